/*
 * Declares what the feedback screen needs from its host and provides the screen's fixed labels.
 * Each label is a composable that shows one string resource as Text.
 */
package obnotix.android.shared.minipiano.fragments.feedback

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import obnotix.android.shared.minipiano.R

/**
 * What the feedback screen asks of its host: [submitFeedback] gets the message and the optional
 * reply address.
 */
interface FeedbackCallbacks {
    /**
     * Called with the typed message. email is nullable, so the host has to handle a send without a
     * reply address.
     */
    fun submitFeedback(message: String, email: String?)
    fun sendEmail()
    fun close()
}

@Composable
fun topBarTitle() = Text(stringResource(R.string.feedback_title))

@Composable
fun sendEmailButtonLabel() = Text(stringResource(R.string.feedback_send_email))

@Composable
fun messageLabel() = Text(stringResource(R.string.feedback_message))

@Composable
fun emailLabel() = Text(stringResource(R.string.feedback_email))

@Composable
fun submitButtonLabel() = Text(stringResource(R.string.feedback_submit))
