/*
 * Initializer for a Kotlin Lazy: invoke looks up the PianoPreferences instance from the Koin scope
 * of the ComponentCallbacks owner passed in.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.content.ComponentCallbacks;

import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.android.AndroidKoinScopeExtKt;
import org.koin.core.qualifier.Qualifier;

import obnotix.android.shared.minipiano.preferences.PianoPreferences;

public final class PreferencesLazyInitializer
implements kotlin.jvm.functions.Function0 {
    private ComponentCallbacks owner;
    private Qualifier qualifier;
    private kotlin.jvm.functions.Function0 defaultParams;

    public PreferencesLazyInitializer(ComponentCallbacks componentCallbacks) {
        this.owner = componentCallbacks;
        this.qualifier = null;
        this.defaultParams = null;
    }

    @Override
    public final Object invoke() {
        // Resolves by class alone, with no qualifier and no parameters; the Lazy in
        // TuningSelectionFragment caches the first result it returns.
        return AndroidKoinScopeExtKt.getKoinScope(this.owner).get(Reflection.getOrCreateKotlinClass(PianoPreferences.class), null, null);
    }
}
