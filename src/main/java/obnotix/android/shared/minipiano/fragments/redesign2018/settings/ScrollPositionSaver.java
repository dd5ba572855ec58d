/*
 * Compose disposal callback that saves a ScrollState's current offset under a preference key when
 * its DisposableEffect leaves composition.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.content.SharedPreferences;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.DisposableEffectResult;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollPositionSaver implements DisposableEffectResult {
    private SharedPreferences preferences;
    private String key;
    private ScrollState state;

    public ScrollPositionSaver(SharedPreferences sharedPreferences, String key, ScrollState scrollState) {
        this.preferences = sharedPreferences;
        this.key = key;
        this.state = scrollState;
    }

    @Override
    public final void dispose() {
        SharedPreferences sharedPreferences = this.preferences;
        // Throws NullPointerException if no preferences were supplied.
        Intrinsics.checkNotNull(sharedPreferences);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The int scroll offset is stored as a float, which rememberScrollStateByPref reads back
        // and truncates to int.
        editor.putFloat(this.key, this.state.getValue());
        editor.apply();
    }
}
