package obnotix.android.minipiano.cn;

import android.content.ComponentCallbacks;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.coroutines.flow.Flow;

import obnotix.android.minipiano.MiniPianoLiteSharedApplication;
import obnotix.android.shared.minipiano.preferences.PianoPreferences;

public final class MiniPianoLiteAICApplication extends MiniPianoLiteSharedApplication {

    @Override
    public final Flow<Boolean> createEnabledFlow() {
        ComponentCallbacks callbacks = this;
        // Resolves PianoPreferences through PreferencesLoader from Koin, so Koin must be started
        // before this runs.
        PianoPreferences preferences = (PianoPreferences) LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED,
                new PreferencesLoader(callbacks)).getValue();
        // The enabled setting's flow is exposed as Flow<Boolean> through an unchecked cast.
        return (Flow) preferences.getConsentPreference().asFlow();
    }
}
