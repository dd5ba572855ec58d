package obnotix.android.shared.minipiano

import androidx.appcompat.app.AppCompatActivity
import obnotix.android.shared.minipiano.helper.ScreenTrackable
import obnotix.android.shared.tools.analytics.AnalyticsLog

/**
 * An activity whose showing is logged under its screen name, like TrackedFragment.
 */
open class TrackedMiniPianoActivity : AppCompatActivity() {
    override fun onResume() {
        super.onResume()
        val name = (this as? ScreenTrackable)?.screenName ?: javaClass.simpleName
        AnalyticsLog.logBreadcrumb("Screen: $name")
    }
}
