/*
 * Draws a feedback form with Compose whose content is picked by a FeedbackViewModel.FeedbackState
 * that the caller passes in. User actions go back out through FeedbackCallbacks as close,
 * sendEmail or submitFeedback calls. The email state shows a single send-email button. Every other
 * state shows message and email fields, a status area and a submit button. The typed text is held
 * only in remembered state inside the screen, so the caller learns it only when submit is pressed.
 * noOpCallbacks gives an implementation that ignores every call.
 */
package obnotix.android.shared.minipiano.fragments.feedback

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.ObnotixTheme

@Composable
internal fun FeedbackScreen(
    state: FeedbackViewModel.FeedbackState,
    callbacks: FeedbackCallbacks
) {
    ObnotixTheme {
        // The back arrow is made tappable by a clickable modifier on a plain Icon. Tapping it
        // calls callbacks.close, which is the only way to leave that the screen itself offers.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { topBarTitle() },
                    navigationIcon = {
                        Icon(
                            imageVector = Icons.AutoMirrored.Default.ArrowBack,
                            contentDescription = null,
                            modifier = Modifier.clickable(onClick = { callbacks.close() }),
                            tint = colorResource(R.color.n),
                        )
                    }
                )
            }
        ) { padding ->
            Box(
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize(),
                contentAlignment = Alignment.TopCenter
            ) {
                // Modifier order matters here. The keyboard inset is applied first, so the column
                // shrinks to the space above the keyboard. The width is then capped at 400dp.
                // Scrolling comes next, so a form taller than the remaining space scrolls. The
                // 16dp padding is added last, inside the scroll area. The enclosing Box centres
                // this column at the top of wide screens.
                Column(
                    modifier = Modifier
                        .windowInsetsPadding(WindowInsets.ime)
                        .widthIn(max = 400.dp)
                        .verticalScroll(rememberScrollState())
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Both fields are declared before the state switch, so they survive a change
                    // from Submitting to Failure and the user can retry without retyping. They use
                    // remember rather than rememberSaveable, so a configuration change clears
                    // them.
                    val message = remember { mutableStateOf("") }
                    val email = remember { mutableStateOf("") }
                    // This intro text sits above the when, so it shows in every state, including
                    // Email.
                    Text(
                        text = stringResource(R.string.di),
                        color = colorResource(R.color.p),
                        fontSize = 16.sp
                    )
                    // Only the Email state replaces the form. Initial, Submitting, Failure,
                    // Success and any other state fall to the else branch and show the fields.
                    when (state) {
                        is FeedbackViewModel.FeedbackState.Email -> {
                            // sendEmail takes no arguments, and no typed text exists in this
                            // branch because the fields are never shown.
                            TextButton(
                                modifier = Modifier.align(Alignment.CenterHorizontally),
                                onClick = callbacks::sendEmail,
                                content = { sendEmailButtonLabel() },
                            )
                        }

                        else -> {
                            // ImeAction.Next moves focus to the email field by default. minLines =
                            // 5 gives the message a multi-line box from the start.
                            TextField(
                                modifier = Modifier.fillMaxWidth(),
                                value = message.value,
                                onValueChange = { message.value = it },
                                label = { messageLabel() },
                                keyboardOptions = KeyboardOptions(
                                    capitalization = KeyboardCapitalization.Sentences,
                                    imeAction = ImeAction.Next,
                                ),
                                minLines = 5,
                            )
                            // No keyboardActions are given, so pressing Done on the keyboard does
                            // not submit. Sending always goes through the button below.
                            TextField(
                                modifier = Modifier.fillMaxWidth(),
                                value = email.value,
                                onValueChange = { email.value = it },
                                label = { emailLabel() },
                                keyboardOptions = KeyboardOptions(
                                    keyboardType = KeyboardType.Email,
                                    imeAction = ImeAction.Done,
                                ),
                                maxLines = 1,
                                minLines = 1,
                            )
                            // The status area shows at most one of a spinner, an error text or a
                            // success text, then the submit button and a note, all centred.
                            Column(
                                modifier = Modifier.fillMaxWidth(),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // Initial and any unlisted state match the empty else branch, so
                                // only the button and the note appear.
                                when (state) {
                                    FeedbackViewModel.FeedbackState.Submitting -> CircularProgressIndicator(color = colorResource(R.color.n))
                                    // Failure shows the error text and also re-enables the submit
                                    // button, so the same fields can be sent again.
                                    FeedbackViewModel.FeedbackState.Failure -> {
                                        Text(
                                            text = stringResource(R.string.df),
                                            color = colorResource(R.color.c),
                                            fontSize = 16.sp
                                        )
                                    }

                                    // Success keeps the fields and their text visible but disables
                                    // the button. The form stays on screen without allowing a
                                    // second send.
                                    FeedbackViewModel.FeedbackState.Success -> {
                                        Text(
                                            text = stringResource(R.string.dj),
                                            color = colorResource(R.color.n),
                                            fontSize = 16.sp
                                        )
                                    }

                                    else -> {}
                                }
                                // The controller can be null when no software keyboard controller
                                // is present, which is why hide is called with a safe call.
                                val controller = LocalSoftwareKeyboardController.current
                                // The keyboard is hidden before submitting. A blank email is sent
                                // as null, and the message is passed exactly as typed, even when
                                // empty. The button is enabled only in Initial or Failure, so
                                // Submitting and Success block a second send.
                                TextButton(
                                    onClick = {
                                        controller?.hide()
                                        callbacks.submitFeedback(message.value, email.value.takeIf { it.isNotBlank() })
                                    },
                                    enabled = state is FeedbackViewModel.FeedbackState.Initial || state is FeedbackViewModel.FeedbackState.Failure,
                                    content = { submitButtonLabel() },
                                )
                                // This smaller 12sp note shows under the button in every form
                                // state, including Success.
                                Text(
                                    text = stringResource(R.string.dh),
                                    color = colorResource(R.color.p),
                                    fontSize = 12.sp
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Holds an object that accepts every FeedbackCallbacks call and does nothing. It can be passed to
 * FeedbackScreen wherever taps should have no effect.
 */
val noOpCallbacks = object: FeedbackCallbacks {
    override fun submitFeedback(message: String, email: String?) {}
    override fun sendEmail() {}
    override fun close() {}
}
