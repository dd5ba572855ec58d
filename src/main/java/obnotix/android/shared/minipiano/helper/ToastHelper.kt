/*
 * Static helpers for activities. One sets system-bar visibility and swipe behaviour through
 * WindowInsetsControllerCompat. The others show short toasts, including one that looks an
 * instrument id up in two parallel resource arrays.
 */
package obnotix.android.shared.minipiano.helper

import android.content.Context
import android.view.Window
import android.widget.Toast
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import obnotix.android.shared.minipiano.R

/**
 * Window helpers shared by the activities.
 */
object ToastHelper {

    /**
     * Hides the system bars while [isNewDesignEnabled] is set and shows them otherwise. Hidden
     * bars come back for a moment on a swipe, unless [isSilent] keeps them away.
     */
    @JvmStatic
    fun applyWindowStyle(window: Window, isSilent: Boolean, isNewDesignEnabled: Boolean) {
        // The compat controller acts on the window's decor view across API levels.
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        if (isNewDesignEnabled) {
            // The behaviour is set before hide, so it governs how these hidden bars react to
            // swipes.
            controller.systemBarsBehavior = if (isSilent) {
                WindowInsetsControllerCompat.BEHAVIOR_DEFAULT
            } else {
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
            controller.hide(WindowInsetsCompat.Type.systemBars())
        } else {
            // With the new design off, bars are shown again, undoing an earlier hide on the same
            // window.
            controller.show(WindowInsetsCompat.Type.systemBars())
        }
    }

    /** A short toast; nothing when the screen is already gone ([context] null). */
    @JvmStatic
    fun show(context: Context?, message: String) {
        context ?: return
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /** The name of an instrument id in the instrument list, or "" for an id it doesn't hold. */
    @JvmStatic
    fun instrumentName(context: Context, instrument: Int): String {
        // The id and name arrays are read in parallel. The name of the id at index 2 is
        // instrument_names[2], so both arrays must keep the same order.
        val index = context.resources.getIntArray(R.array.instrument_ids).indexOf(instrument)
        // An unknown id gives index -1; the guard returns "" instead of indexing the names array
        // with it.
        return if (index < 0) "" else context.resources.getStringArray(R.array.instrument_names)[index]
    }

    /** A toast with the instrument's name. */
    @JvmStatic
    fun showInstrument(context: Context, instrument: Int) {
        // An id missing from the list shows an empty toast.
        show(context, instrumentName(context, instrument))
    }
}
