/*
 * Holds the feedback screen state and sends one-shot events to the activity. The state starts as
 * Email when the config says feedback cannot be submitted, and as Initial otherwise.
 * submitFeedback moves it to Submitting and then to Success or Failure. close and sendEmail send
 * events through a Channel that the activity reads as a flow.
 */
package obnotix.android.shared.minipiano.fragments.feedback

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import obnotix.android.shared.minipiano.helper.FeedbackConfig

internal class FeedbackViewModel(
    private val repository: FeedbackSubmitter,
    private val mailer: FeedbackComposer,
    private val config: FeedbackConfig
) : ViewModel(), FeedbackCallbacks {

    sealed interface FeedbackState {
        data object Initial : FeedbackState
        data object Email : FeedbackState
        data object Submitting : FeedbackState
        data object Success : FeedbackState
        data object Failure : FeedbackState
    }

    sealed interface FeedbackEvent {
        data object Finish : FeedbackEvent
        data class SendEmail(val emailContent: EmailContent) : FeedbackEvent
    }

    /**
     * The starting state is chosen once, when the view model is built.
     */
    val uiState = MutableStateFlow(
        if (!config.canSubmitFeedback()) {
            FeedbackState.Email
        } else {
            FeedbackState.Initial
        })
    /**
     * A Channel built with no arguments has no buffer, so each send suspends until the activity's
     * collector receives it.
     */
    val events = Channel<FeedbackEvent>()
    val eventFlow = events.receiveAsFlow()

    override fun submitFeedback(message: String, email: String?) {

        // A blank message is ignored without any state change.
        if (message.isBlank()) {
            return
        }
        uiState.value = FeedbackState.Submitting

        viewModelScope.launch {
            repository.sendFeedback(
                FeedbackSubmitter.FeedbackType.Feedback,
                message = message,
                email = email.orEmpty()
            ).run {

                if (isSuccess) {
                    uiState.value = FeedbackState.Success
                    // The 500 ms pause keeps Success on screen before Finish is sent.
                    delay(500)
                    close()
                }

                if (exceptionOrNull() != null) {
                    uiState.value = FeedbackState.Failure
                }

            }
        }
    }

    override fun close() {
        viewModelScope.launch {
            events.send(FeedbackEvent.Finish)
        }
    }

    override fun sendEmail() {
        // Compose runs at once on the caller's thread. Only the send is launched in a coroutine.
        val content = mailer.compose()

        viewModelScope.launch {
            events.send(FeedbackEvent.SendEmail(emailContent = content))
        }
    }
}
