/*
 * Function0 supplier that looks up MiniPianoSettings in the Koin scope of the given
 * ComponentCallbacks owner each time it is invoked. ImmersiveDialogFragment wraps it in a
 * synchronized Lazy, so the lookup runs once. The qualifier and parameters fields are set to null,
 * and the lookup passes null for both.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.dialogs;

import android.content.ComponentCallbacks;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.android.AndroidKoinScopeExtKt;
import org.koin.core.qualifier.Qualifier;

import obnotix.android.shared.minipiano.MiniPianoSettings;

/**
 * Lazily resolves the {@link MiniPianoSettings} from the owner's Koin scope.
 */
public final class KoinLazyInitializer implements Function0 {
    private ComponentCallbacks owner;
    private Qualifier qualifier;
    private Function0 parameters;

    @Override
    public final Object invoke() {
        return AndroidKoinScopeExtKt.getKoinScope(owner)
            .get(Reflection.getOrCreateKotlinClass(MiniPianoSettings.class), null, null);
    }

    public KoinLazyInitializer(ComponentCallbacks owner) {
        this.owner = owner;
        this.qualifier = null;
        this.parameters = null;
    }
}
