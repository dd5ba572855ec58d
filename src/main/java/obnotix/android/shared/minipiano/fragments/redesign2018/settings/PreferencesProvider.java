/*
 * Supplies the piano preferences on demand. Each call to invoke asks the Koin scope tied to the
 * given component callbacks for the PianoPreferences instance, so it can back a lazy property that
 * resolves the preferences only on first access.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.content.ComponentCallbacks;

import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.android.AndroidKoinScopeExtKt;
import org.koin.core.qualifier.Qualifier;

import obnotix.android.shared.minipiano.preferences.PianoPreferences;

public final class PreferencesProvider implements kotlin.jvm.functions.Function0 {
    private ComponentCallbacks callbacks;
    private Qualifier qualifier;
    private kotlin.jvm.functions.Function0 parameters;

    @Override
    public final Object invoke() {
        // The lookup uses only the callbacks passed at construction, with null for both the
        // qualifier and the parameters.
        return AndroidKoinScopeExtKt.getKoinScope(this.callbacks)
                .get(Reflection.getOrCreateKotlinClass(PianoPreferences.class), null, null);
    }

    public PreferencesProvider(ComponentCallbacks callbacks) {
        this.callbacks = callbacks;
        this.qualifier = null;
        this.parameters = null;
    }
}
