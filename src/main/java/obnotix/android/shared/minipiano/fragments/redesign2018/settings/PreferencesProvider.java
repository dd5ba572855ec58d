package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.content.ComponentCallbacks;

import b.i.b.ah;

import org.koin.android.ext.android.AndroidKoinScopeExtKt;
import org.koin.core.qualifier.Qualifier;

import obnotix.android.shared.minipiano.preferences.PianoPreferences;

/**
 * Resolves PianoPreferences from the Koin scope of the given component on every invoke call. No
 * qualifier or parameters are passed; both fields stay null.
 */
public final class PreferencesProvider implements b.i.a.a_2 {
    private ComponentCallbacks callbacks;
    private Qualifier qualifier;
    private b.i.a.a_2 parameters;

    @Override
    public final Object invoke() {
        return AndroidKoinScopeExtKt.getKoinScope(this.callbacks)
                .get(ah.b(PianoPreferences.class), null, null);
    }

    public PreferencesProvider(ComponentCallbacks callbacks) {
        this.callbacks = callbacks;
        this.qualifier = null;
        this.parameters = null;
    }
}
