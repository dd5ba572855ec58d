package obnotix.android.shared.minipiano.helper

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.LabelSettingsFragment
import obnotix.android.shared.minipiano.preferences.PianoPreferences
import obnotix.android.shared.minipiano.settings.Customization
import obnotix.android.shared.tools.analytics.statsd.AnalyticsTracker
import obnotix.apollo.base.LocalizedOption
import java.util.Locale

/**
 * Offers users with an Indonesian locale a one-time dialog that applies numerical key labels.
 */
class IndonesianPromptHelper(
    private val preferences: PianoPreferences,
    private val featureFlags: Customization,
    private val analytics: AnalyticsTracker
) {

    /**
     * onDone runs only when one of the two applying buttons is pressed. The early returns and the
     * negative button never call it.
     */
    fun showPromptIfNeeded(activity: AppCompatActivity, onDone: () -> Unit) {
        if (featureFlags.isChina) return
        if (!DeviceCheck.isSupported(activity)) return
        if (!isIndonesianLocale()) return
        // Check if already shown
        if (preferences.hasShownPrompt()) return

        // The collection is tied to the activity's lifecycle scope, so it stops if the activity is
        // destroyed before the dialog shows.
        activity.lifecycleScope.launch {
            preferences.darkModeSettings.asFlow()
                .collectLatest { isShowDarkMode ->
                    if (isShowDarkMode) return@collectLatest

                    // collectLatest cancels this wait if the dark-mode value changes within 500
                    // ms, so the dialog shows only after the value stays false that long.
                    delay(500L)

                    showLabelsDialog(activity, onDone)
                    // Stops the outer collection once the dialog has been handled
                    cancel("showDarkModeDialogItem !showDarkDialog")
                }
        }
    }

    /**
     * Checks if the device's language settings indicate Indonesian locale.
     *
     * This method checks for Indonesian language in three ways:
     * - Standard Indonesian locale (id-ID)
     * - Legacy Indonesian language code (in-ID)
     * - Indonesian country setting regardless of language
     *
     * @return true if the Indonesian language is detected in any of the checked locale settings
     */
    fun isIndonesianLocale(): Boolean {
        val targetLocale = Locale("id", "ID")
        // Older Java runtimes report Indonesian as "in" rather than "id", so both codes are
        // compared.
        val legacyLocale = Locale("in", "ID")
        // The country check also matches other languages used in Indonesia, such as en-ID.
        return Locale.getDefault().language == targetLocale.language ||
                Locale.getDefault().language == legacyLocale.language ||
                Locale.getDefault().country == targetLocale.country
    }

    private suspend fun showLabelsDialog(
        activity: AppCompatActivity,
        onDone: () -> Unit
    ): Boolean = withContext(Dispatchers.Main) {

        // Marked before the dialog appears, so the prompt counts as shown even if the process dies
        // while it is open.
        preferences.markPromptShown()
        analytics.trackEvent("Basuri Dialog")
        // Suspends until a button is pressed. setCancelable(false) keeps back presses and outside
        // taps from closing the dialog without resuming, and the isCompleted checks stop a second
        // resume.
        val applied = suspendCancellableCoroutine<Boolean> { continuation ->

            AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.v))
                .setMessage(activity.getString(R.string.u))
                .setPositiveButton(R.string.fM) { _, _ ->
                    // Apply default settings, then proceed
                    applyDefaultSettings()
                    onDone()
                    if (continuation.isCompleted.not()) {
                        continuation.resume(true)
                    }
                }.setNeutralButton(R.string.gR) { _, _ ->
                    // Apply default settings and navigate to songs tab
                    applyDefaultSettings()
                    preferences.setPianoType("songs")

                    onDone()
                    if (continuation.isCompleted.not()) {
                        continuation.resume(true)
                    }
                }.setNegativeButton(R.string.bq)
                { _, _ -> if (continuation.isCompleted.not()) continuation.resume(false) }
                .setCancelable(false)
                .show()
        }
        // Runs only after a button resumes the coroutine. The result is true for both applying
        // buttons and false for the negative one.
        analytics.trackEvent("Basuri Dialog", true)
        applied
    }

    private fun applyDefaultSettings() {
        preferences.setLabelStyle(56)
        preferences.setLocalizedOption(LocalizedOption.NUMERICAL)
        preferences.setLabelsEnabled(true)
        preferences.setHighlight(false)
        LabelSettingsFragment.PreferenceApplier.applyPreferences()
    }
}
