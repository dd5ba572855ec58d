package obnotix.android.shared.minipiano.helper

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import obnotix.android.shared.minipiano.preferences.PianoPreferences

/**
 * Helper class for applying screen orientation based on user preferences.
 * Activities implementing ScreenTrackable are left unchanged.
 */
class ScreenOrientationHelper : KoinComponent {

    val preferences by inject<PianoPreferences>()

    fun applyScreenOrientation(activity: Activity) {
        // ScreenTrackable activities keep their own orientation.
        if (activity is ScreenTrackable) return
        // Any Throwable from the setter, including Errors, is swallowed, and the current
        // orientation stays in place.
        try {
            activity.requestedOrientation = preferences.getScreenOrientation().intId
        } catch (_: Throwable) {
            // Failures to set the orientation are ignored.
        }
    }

    fun applyScreenOrientationWhenFlow(activity: AppCompatActivity) {
        if (activity is ScreenTrackable) return
        // Applied synchronously so the orientation is set before the coroutine starts collecting.
        applyScreenOrientation(activity)
        // Collection stops when the activity's lifecycle scope is cancelled on destroy.
        activity.lifecycleScope.launch {
            preferences.screenOrientationPreference().asFlow().collectLatest {
                try {
                    activity.requestedOrientation = it.intId
                } catch (_: Throwable) {
                    // Failures to set the orientation are ignored.
                }
            }
        }
    }
}
