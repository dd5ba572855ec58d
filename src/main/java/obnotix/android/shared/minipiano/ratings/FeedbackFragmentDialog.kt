package obnotix.android.shared.minipiano.ratings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.fragments.feedback.FeedbackSubmitter
import obnotix.android.shared.minipiano.helper.ToastHelper
import obnotix.android.shared.tools.analytics.AnalyticsLog

/**
 * Dialog that collects a free-text feedback message. It sends positive feedback unless it was
 * created through newNegativeInstance.
 */
class FeedbackFragmentDialog : DialogFragment(), KoinComponent {

    private val submitter: FeedbackSubmitter by inject()

    /**
     * True if this feedback fragment should be used for negative
     * feedback as opposed to positive feedback.
     */
    private var negative: Boolean = false

    /**
     * The button we'll click to perform the feedback send action.
     */
    private var submitButton: Button? = null

    /**
     * A progress bar shown while the feedback is being submitted.
     */
    private var progressBar: ProgressBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment has no arguments, so construct it through
        // newNegativeInstance or set arguments yourself.
        negative = requireArguments().getBoolean("negative")
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.j, container, false) as ViewGroup
        view.findViewById<View>(R.id.T).setOnClickListener { parentFragmentManager.popBackStack() }
        val feedbackMessageEditText = view.findViewById<EditText>(R.id.U)
        submitButton = view.findViewById(R.id.W)

        // User clicks submit.
        submitButton!!.setOnClickListener(SubmitClickListener(feedbackMessageEditText, this))

        // submitFeedback dereferences this and submitButton with !!, so it must only run after
        // onCreateView.
        progressBar = view.findViewById(R.id.V)
        return view
    }

    /**
     * User clicks submit button.
     */
    class SubmitClickListener(
            private val feedbackMessageEditText: EditText,
            private val feedbackFragmentDialog: FeedbackFragmentDialog
    ) : View.OnClickListener {
        override fun onClick(view: View) { // Send feedback if it is not blank.
            // Trims spaces and control characters at both ends, so a whitespace-only message is
            // silently ignored.
            val message = feedbackMessageEditText.text.toString().trim { it <= ' ' }
            if (message.isNotEmpty())
                // No email address is collected here, so it is always sent empty.
                submitFeedback(feedbackFragmentDialog, feedbackFragmentDialog.negative, message, "")
        }

    }

    companion object {

        /**
         * Set up arguments and create a new instance of this Feedback Fragment Dialog.
         */
        fun newNegativeInstance(): FeedbackFragmentDialog {
            val args = Bundle()
            args.putBoolean("negative", true)

            val fragment = FeedbackFragmentDialog()
            fragment.arguments = args
            return fragment
        }

        /**
         * Shows the progress bar and submits the feedback message.
         * On success the dialog is closed, on failure the submit button is shown again.
         *
         * @param feedback feedback message
         */
        fun submitFeedback(dialog: FeedbackFragmentDialog, isNegative: Boolean, feedback: String, email: String) {
            // The catch only covers the code before launch; exceptions thrown inside the coroutine
            // do not reach it.
            try {
                dialog.progressBar!!.visibility = View.VISIBLE
                // Hiding the button blocks repeat submissions while the request is pending; the
                // failure branch shows it again.
                dialog.submitButton!!.visibility = View.GONE
                // lifecycleScope cancels the request when the fragment is destroyed, so no
                // callback runs on a dead view.
                dialog.lifecycleScope.launch {
                    dialog.submitter.sendFeedback(if (isNegative) FeedbackSubmitter.FeedbackType.Negative else FeedbackSubmitter.FeedbackType.Positive, feedback, email)
                    .onSuccess {
                        dialog.progressBar!!.visibility = View.GONE
                        // The context is null once the fragment is detached, and then the toast is
                        // skipped.
                        dialog.context?.let { ctx -> ToastHelper.show(ctx, ctx.getString(R.string.dj)) }
                        dialog.parentFragmentManager.popBackStack()
                    }.onFailure {
                        dialog.progressBar!!.visibility = View.GONE
                        dialog.submitButton!!.visibility = View.VISIBLE
                        ToastHelper.show(dialog.context, dialog.getString(R.string.df))
                    }
                }
            } catch (ex: Exception) {
                AnalyticsLog.reportException(ex)
            }

        }

    }
}
