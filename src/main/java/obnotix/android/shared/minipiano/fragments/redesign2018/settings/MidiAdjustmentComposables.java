package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import b.i.a.q;
import b.u;

public final class MidiAdjustmentComposables {
    public static final MidiAdjustmentComposables Instance = new MidiAdjustmentComposables();
    /**
     * Created once, so every row using the "+" label shares the same composable lambda instance.
     */
    private static q<RowScope, Composer, Integer, u> plusLabel = (q) ComposableLambdaKt.composableLambdaInstance(1545188660, false, PlusLabelComposable.INSTANCE);

    public static q<RowScope, Composer, Integer, u> getPlusLabel() {
        return plusLabel;
    }
}
