package obnotix.android.shared.minipiano.preferences

import android.content.Context
import android.content.pm.ActivityInfo
import obnotix.android.shared.minipiano.R

/**
 * The orientation that the General tab can force; intId is the value for
 * Activity.requestedOrientation. The dialog lists the entries in this order.
 */
enum class ScreenOrientation(val intId: Int, private val nameId: Int) {
    Auto(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, R.string.screen_orientation_auto),
    Landscape(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, R.string.screen_orientation_landscape),
    Portrait(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, R.string.screen_orientation_portrait);

    fun localizedName(context: Context): String = context.getString(nameId)
}
