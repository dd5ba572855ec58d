package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.ColorResources_androidKt;
import androidx.compose.ui.unit.TextUnitKt;

import b.i.a.q;
import b.i.b.t;
import b.u;

/**
 * Row content that draws a "+" at 20 sp in the plus_label colour.
 */
final class PlusLabelComposable implements q {
    public static final PlusLabelComposable INSTANCE = new PlusLabelComposable();

    PlusLabelComposable() {
    }

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        RowScope rowScope = (RowScope) scopeArg;
        Composer composer = (Composer) composerArg;
        int n = ((Number) changedArg).intValue();
        t.d((Object)rowScope, "");
        // Nothing changed and skipping is allowed: reuse the previous output
        if ((n & 0x11) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1545188660, n, -1, "obnotix.android.shared.minipiano.fragments.redesign2018.settings.ComposableSingletons$MidiAdjustmentSettingsActivityKt.lambda$1545188660.<anonymous> (MidiAdjustmentSettingsActivity.kt:283)");
            }
            long fontSize = TextUnitKt.getSp(20);
            TextKt.Text__4IGK_g("+", null, ColorResources_androidKt.colorResource(obnotix.android.shared.minipiano.R.color.plus_label, composer, 0), fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3078, 0, 131058);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return u.a;
    }
}
