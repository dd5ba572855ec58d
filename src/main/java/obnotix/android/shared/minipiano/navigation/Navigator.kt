package obnotix.android.shared.minipiano.navigation

import android.app.Activity
import obnotix.android.shared.minipiano.settings.AdPlacement

/**
 * Screens and dialogs that the host activities hand off to the build's policy handler.
 */
interface Navigator {
    fun onHostCreate(activity: Activity)

    fun onHostDestroy(activity: Activity)

    fun showRemoveAds(activity: Activity, placement: AdPlacement)

    fun openChinaPrivacyPolicy(activity: Activity)

    fun openChinaUserAgreement(activity: Activity)
}
