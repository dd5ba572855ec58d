/*
 * Hosts the feedback screen. It may lock the orientation, then collects one-shot events from
 * FeedbackViewModel and renders FeedbackScreen from the view model's state flow. The view model is
 * also the screen's callbacks object. User actions therefore go into the view model and come back
 * either as a new state or as an event that this activity handles by finishing or by opening an
 * email chooser.
 */
package obnotix.android.shared.minipiano.fragments.feedback

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import obnotix.android.shared.minipiano.MiniPianoSettings
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.TrackedMiniPianoActivity
import obnotix.android.shared.minipiano.helper.ScreenTrackable

internal class FeedbackActivity : TrackedMiniPianoActivity(), KoinComponent, ScreenTrackable {
    override val screenName = "Feedback"
    override val isBackEnabled = true

    private val viewModel by viewModel<FeedbackViewModel>()
    private val settings by inject<MiniPianoSettings>()

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()

        // The portrait lock is requested before super.onCreate and before content is set, and only
        // when the setting forbids rotation.
        if (!settings.allowRotation) {
            // Lock screen orientation to portrait mode
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }

        super.onCreate(savedInstanceState)

        // The collector runs in lifecycleScope, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            viewModel.eventFlow.collect { event ->
                when (event) {
                    FeedbackViewModel.FeedbackEvent.Finish -> finish()
                    is FeedbackViewModel.FeedbackEvent.SendEmail -> {
                        val intent = event.emailContent.toIntent()
                        // The intent is wrapped in a chooser so the user picks which app handles
                        // it.
                        startActivity(Intent.createChooser(intent, application.getString(R.string.gI)))
                    }
                }
            }
        }

        setContent {
            val uiState by viewModel.uiState.collectAsState()

            // Passing the view model as callbacks sends every screen action straight to its
            // methods.
            FeedbackScreen(state = uiState, callbacks = viewModel)
        }

    }
}
