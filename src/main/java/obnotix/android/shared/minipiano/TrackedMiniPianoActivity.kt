/*
 * Logs a breadcrumb with the screen's name each time an activity of this kind comes to the
 * foreground.
 */
package obnotix.android.shared.minipiano

import obnotix.android.shared.minipiano.helper.ScreenTrackable
import obnotix.android.shared.tools.analytics.AnalyticsLog

/**
 * An app screen whose showing is logged under its screen name, like TrackedFragment.
 */
open class TrackedMiniPianoActivity : MiniPianoActivity() {
    override fun onResume() {
        super.onResume()
        // Activities that are not ScreenTrackable are logged under their simple class name.
        val name = (this as? ScreenTrackable)?.screenName ?: javaClass.simpleName
        AnalyticsLog.logBreadcrumb("Screen: $name")
    }
}
