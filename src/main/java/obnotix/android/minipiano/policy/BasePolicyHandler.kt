/*
 * Base for a Navigator. Subclasses supply the page openers and the consent state, and may override
 * showConsentDialog, which runs from onHostCreate. The China entry points reuse the general pages,
 * and remove-ads requests go to the injected ActivityHandler.
 */
package obnotix.android.minipiano.policy

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.Flow
import obnotix.android.minipiano.state.ActivityHandler
import obnotix.android.minipiano.state.StateProvider
import obnotix.android.shared.minipiano.consent.ConsentState
import obnotix.android.shared.minipiano.navigation.Navigator
import obnotix.android.shared.minipiano.settings.AdPlacement

/**
 * Maps the Navigator calls of the host screens onto the policy pages, the consent dialog and the
 * remove-ads handler.
 */
abstract class BasePolicyHandler(
    protected val stateProvider: StateProvider,
    protected val activityHandler: ActivityHandler,
) : Navigator {

    abstract fun openPrivacyPolicy(activity: Activity)

    abstract fun openUserAgreement(activity: Activity)

    abstract override fun observeConsentState(): Flow<ConsentState>

    /**
     * Does nothing by default, so a subclass without a consent dialog shows nothing when a host is
     * created.
     */
    open fun showConsentDialog(activity: Activity) {
    }

    override fun onHostCreate(activity: Activity) {
        showConsentDialog(activity)
    }

    override fun onHostDestroy(activity: Activity) {
    }

    override fun onHostPause(activity: Activity) {
    }

    override fun onHostResume(activity: Activity) {
    }

    override fun showRemoveAds(activity: Activity, placement: AdPlacement) {
        // The activity must be a FragmentActivity; any other Activity makes this cast throw
        // ClassCastException.
        activityHandler.show(activity as FragmentActivity, placement)
    }

    /**
     * The China variants open the same pages as the general ones, so a subclass overrides only
     * openPrivacyPolicy and openUserAgreement.
     */
    override fun openChinaPrivacyPolicy(activity: Activity) {
        openPrivacyPolicy(activity)
    }

    override fun openChinaUserAgreement(activity: Activity) {
        openUserAgreement(activity)
    }
}
