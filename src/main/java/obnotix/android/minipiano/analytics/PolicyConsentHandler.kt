/*
 * Supplies the policy side of BasePolicyHandler: opening the privacy policy and user agreement
 * screens, showing the consent dialog, and turning the stored consent flag into a stream of
 * ConsentState. The dialog is given a listener that finishes the showing activity if the user
 * declines; agreeing does nothing here.
 */
package obnotix.android.minipiano.analytics

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import obnotix.android.minipiano.cn.policy.PolicyDialogHelper
import obnotix.android.minipiano.cn.policy.PolicyListener
import obnotix.android.minipiano.cn.policy.PrivacyPolicyActivity
import obnotix.android.minipiano.cn.policy.UserAgreementActivity
import obnotix.android.minipiano.policy.BasePolicyHandler
import obnotix.android.minipiano.state.ActivityHandler
import obnotix.android.minipiano.state.StateProvider
import obnotix.android.shared.minipiano.consent.ConsentState
import obnotix.android.shared.minipiano.preferences.PianoPreferences

class PolicyConsentHandler(
    private val policyManager: PolicyDialogHelper,
    private val preferences: PianoPreferences,
    stateProvider: StateProvider,
    activityHandler: ActivityHandler,
) : BasePolicyHandler(stateProvider, activityHandler) {
    override fun openPrivacyPolicy(activity: Activity) {
        // Open the PrivacyPolicyActivity.
        val intent = Intent(activity, PrivacyPolicyActivity::class.java)
        activity.startActivity(intent)
    }

    override fun openUserAgreement(activity: Activity) {
        // Open the UserAgreementActivity.
        val intent = Intent(activity, UserAgreementActivity::class.java)
        activity.startActivity(intent)
    }

    /**
     * The base handler's version runs before the dialog appears. The cast means the activity
     * passed in must be a FragmentActivity, or a ClassCastException is thrown.
     */
    override fun showConsentDialog(activity: Activity) {
        super.showConsentDialog(activity)
        val listener = ActivityCloser(activity)
        policyManager.showPolicy(activity as FragmentActivity, listener)
    }

    /**
     * Each call wraps the preference's flow in a new cold ConsentFlow; every collector starts its
     * own collection of that preference.
     */
    override fun observeConsentState(): Flow<ConsentState> {
        return ConsentFlow(preferences.getConsentPreference().asFlow())
    }

    /**
     * Keeps a strong reference to the activity for as long as the policy helper keeps this
     * listener.
     */
    private class ActivityCloser(private val activity: Activity) : PolicyListener {
        override fun onAgree() {
            // Nothing to do when the policy is accepted.
        }

        override fun onDecline() {
            // User doesn't agree to policy. Close activity.
            activity.finish()
        }
    }

    /**
     * Maps each consent value: true becomes Delayed(500), false becomes Ready. A source emitting
     * true then false yields Delayed(500) then Ready.
     */
    private class ConsentFlow(private val source: Flow<Boolean>) : Flow<ConsentState> {
        override suspend fun collect(collector: FlowCollector<ConsentState>) {
            // Emits exactly one state per source value, in order, and completes when the source
            // completes.
            source.collect { agreed ->
                collector.emit(
                    when {
                        agreed -> ConsentState.Delayed(500)

                        else -> ConsentState.Ready
                    }
                )
            }
        }
    }
}
