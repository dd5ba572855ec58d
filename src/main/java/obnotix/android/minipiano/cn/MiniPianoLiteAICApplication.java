/*
 * Application subclass whose enabled flow follows the consent preference. It resolves
 * PianoPreferences through PreferencesLoader and returns that preference's flow.
 */
package obnotix.android.minipiano.cn;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.coroutines.flow.Flow;

import obnotix.android.minipiano.MiniPianoLiteSharedApplication;
import obnotix.android.shared.minipiano.preferences.PianoPreferences;

public final class MiniPianoLiteAICApplication extends MiniPianoLiteSharedApplication {

    @Override
    public final Flow<Boolean> createEnabledFlow() {
        // The Kotlin lazy is local and read immediately, so the loader runs on every call to
        // createEnabledFlow instead of caching the preferences.
        PianoPreferences preferences = (PianoPreferences) LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED,
                new PreferencesLoader(this)).getValue();
        // The consent setting's flow is the enabled flow.
        return preferences.getConsentPreference().asFlow();
    }
}
