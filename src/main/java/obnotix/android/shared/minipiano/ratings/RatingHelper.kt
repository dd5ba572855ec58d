package obnotix.android.shared.minipiano.ratings

import android.app.Activity
import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.github.stkent.amplify.prompt.DefaultLayoutPromptView
import com.github.stkent.amplify.tracking.Amplify
import com.github.stkent.amplify.tracking.PromptInteractionEvent
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import obnotix.android.shared.PurchaseLauncher
import obnotix.android.shared.tools.analytics.ReviewPrompt

/**
 * The rating prompt ("do you like the app?") for an activity: a positive answer opens the app's
 * store listing, a critical one the feedback dialog. When it may show is Amplify's business,
 * with the cooldowns that ReviewPrompt sets.
 */
class RatingHelper(private val activity: Activity?) : KoinComponent {
    private val reviewPrompt: ReviewPrompt by inject()

    /** No prompt for an activity that is gone or going. */
    fun isPromptDisabled(): Boolean = activity == null || activity.isFinishing || activity.isDestroyed

    /** Applies the remote cooldowns to Amplify; true when this activity may show the prompt. */
    fun shouldShowRating(): Boolean {
        reviewPrompt.requestReviewPrompt()
        return !isPromptDisabled()
    }

    fun showRating() {
        val activity = activity ?: return
        val amplify = Amplify.getSharedInstance()
        if (!amplify.shouldPrompt()) return
        val promptView = DefaultLayoutPromptView(activity)
        val dialog = AlertDialog.Builder(activity).setView(promptView).create()
        promptView.addPromptEventListener { event ->
            when (event) {
                PromptInteractionEvent.USER_GAVE_POSITIVE_FEEDBACK -> {
                    dialog.dismiss()
                    PurchaseLauncher.launch(activity, "n/a", null)
                }
                PromptInteractionEvent.USER_GAVE_CRITICAL_FEEDBACK -> {
                    dialog.dismiss()
                    // On the back stack, so that the dialog's own popBackStack closes it.
                    (activity as? FragmentActivity)?.supportFragmentManager?.let { manager ->
                        FeedbackFragmentDialog.newNegativeInstance()
                            .show(manager.beginTransaction().addToBackStack(null), "feedback")
                    }
                }
                PromptInteractionEvent.USER_DECLINED_POSITIVE_FEEDBACK,
                PromptInteractionEvent.USER_DECLINED_CRITICAL_FEEDBACK -> dialog.dismiss()
                else -> {}
            }
        }
        dialog.show()
        amplify.promptIfReady(promptView)
    }
}
