package obnotix.android.shared.minipiano.navigation

import android.app.Activity
import kotlinx.coroutines.flow.Flow
import obnotix.android.shared.minipiano.consent.ConsentState
import obnotix.android.shared.minipiano.settings.AdPlacement

/**
 * Screens and dialogs that the host activities hand off to the build's policy handler.
 */
interface Navigator {
    fun onHostCreate(activity: Activity)

    fun onHostDestroy(activity: Activity)

    fun onHostPause(activity: Activity)

    fun onHostResume(activity: Activity)

    fun showRemoveAds(activity: Activity, placement: AdPlacement)

    fun openChinaPrivacyPolicy(activity: Activity)

    fun openChinaUserAgreement(activity: Activity)

    /** Where the user stands on the privacy policy, for the work that waits on consent. */
    fun observeConsentState(): Flow<ConsentState>
}
