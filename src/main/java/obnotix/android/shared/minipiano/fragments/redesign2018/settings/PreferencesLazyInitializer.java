package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.content.ComponentCallbacks;

import b.i.b.ah;

import org.koin.android.ext.android.AndroidKoinScopeExtKt;
import org.koin.core.qualifier.Qualifier;

import obnotix.android.shared.minipiano.preferences.PianoPreferences;

/**
 * Supplier for the fragment's lazy preferences: it resolves PianoPreferences from the owner's Koin
 * scope when invoked.
 */
public final class PreferencesLazyInitializer
implements b.i.a.a_2 {
    private ComponentCallbacks owner;
    private Qualifier qualifier;
    private b.i.a.a_2 defaultParams;

    public PreferencesLazyInitializer(ComponentCallbacks componentCallbacks) {
        this.owner = componentCallbacks;
        // Both stay null; the lookup passes null for qualifier and parameters.
        this.qualifier = null;
        this.defaultParams = null;
    }

    @Override
    public final Object invoke() {
        return AndroidKoinScopeExtKt.getKoinScope((ComponentCallbacks)this.owner).get(ah.b(PianoPreferences.class), null, null);
    }
}
