/*
 * Shows the tour dialog at most once unless forced, keeping the shown flag in PianoPreferences.
 * Separately, it checks the storage write permission needed for recordings. runSetup adds nothing
 * beyond showTour.
 */
package obnotix.android.shared.minipiano.helper

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.preferences.PianoPreferences

/**
 * The app tour of the main screen and the first-run setup that shows it once.
 */
class DeviceUtils(private val activity: Context, private val preferences: PianoPreferences) {

    /** Shows the tour when [force] is set or it has not been shown yet. */
    fun showTour(force: Boolean) {
        if (!force && preferences.hasShownTour()) return
        // The flag is set before the dialog shows, so the tour counts as shown however it is
        // dismissed.
        preferences.markTourShown()
        // An OK button with a null listener just closes the dialog.
        AlertDialog.Builder(activity)
            .setTitle(R.string.tour_title)
            .setMessage(R.string.tour_text)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * First-run setup consists only of the tour, with the same force rule.
     */
    fun runSetup(force: Boolean) = showTour(force)

    companion object {
        /** Whether the app may write recordings to shared storage. */
        @JvmStatic
        fun hasPermission(context: Context): Boolean =
            ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED
    }
}
