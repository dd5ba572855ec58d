/*
 * Wires PianoFragmentActivity's startup work and UI hooks: the volume dialog, the first-run setup,
 * the settings tooltip, instrument loading, the rating prompt, the dark mode dialog and the help
 * menu. Dependencies come from Koin only on first read. The volume view model is tied to the
 * activity's ViewModelStore. Most work runs on the activity's lifecycleScope, so it stops when
 * that lifecycle ends. Exceptions in these coroutines are reported through AnalyticsLog instead of
 * being rethrown. Views are found by id, so the activity's content view must be set before these
 * methods are called.
 */
package obnotix.android.shared.minipiano.fragments

import android.content.Intent
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import com.skydoves.balloon.ArrowOrientation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.mp.KoinPlatformTools
import org.koin.viewmodel.resolveViewModel
import obnotix.android.shared.DarkModeManager
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.darkmode.DarkModeFirstRunDialog
import obnotix.android.shared.minipiano.fragments.feedback.FeedbackActivity
import obnotix.android.shared.minipiano.fragments.pianos.BasePianoFragment
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.ObnotixTheme
import obnotix.android.shared.minipiano.helper.DeviceUtils
import obnotix.android.shared.minipiano.helper.IndonesianPromptHelper
import obnotix.android.shared.minipiano.helper.ToastHelper
import obnotix.android.shared.minipiano.preferences.PianoPreferences
import obnotix.android.shared.minipiano.ratings.RatingHelper
import obnotix.android.shared.minipiano.tooltip.TooltipPrompt
import obnotix.android.shared.minipiano.tooltip.createTooltip
import obnotix.android.shared.minipiano.volume.ManagedVolumeDialog
import obnotix.android.shared.minipiano.volume.VolumeViewModel
import obnotix.android.shared.minipiano.volume.VolumeViewModel.Companion.showDialogWithCloseButton
import obnotix.android.shared.tools.analytics.AnalyticsLog
import obnotix.android.shared.tools.analytics.ReviewPrompt
import obnotix.android.shared.tools.analytics.statsd.AnalyticsTracker

@OptIn(KoinInternalApi::class)
class PianoFragmentActivityDelegate(val activity: PianoFragmentActivity) : KoinComponent {

    /**
     * Nothing is fetched when the delegate is built; each dependency is looked up through Koin the
     * first time its property at the bottom of the class is read.
     */
    private val preferencesLazy = lazy(KoinPlatformTools.defaultLazyMode()) { get<PianoPreferences>() }
    private val analyticsLazy = lazy(KoinPlatformTools.defaultLazyMode()) { get<AnalyticsTracker>() }
    private val darkModeManagerLazy = lazy(KoinPlatformTools.defaultLazyMode()) { get<DarkModeManager>() }

    // Activity-scoped view model, resolved on first use.
    private val volumeViewModelLazy = lazy(LazyThreadSafetyMode.NONE) {
        // Resolving against the activity's viewModelStore and Koin scope means the dialog content
        // and both listeners in setupVolumeDialog get the same instance; with
        // LazyThreadSafetyMode.NONE the first read is not synchronized.
        resolveViewModel(
            VolumeViewModel::class,
            activity.viewModelStore,
            extras = activity.defaultViewModelCreationExtras,
            qualifier = null,
            scope = activity.getKoinScope(),
            parameters = null
        )
    }
    private val reviewPromptLazy = lazy(KoinPlatformTools.defaultLazyMode()) { get<ReviewPrompt>() }

    fun setupVolumeDialog() {
        val view = activity.findViewById<ComposeView>(R.id.cD)

        // This listener only sees key events that no view consumed. Volume keys open the dialog
        // with a close button and mark it as a device interaction.
        ViewCompat.addOnUnhandledKeyEventListener(view) { _, event ->
            when (event.keyCode) {
                KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> {
                    volumeViewModel.showDialogWithCloseButton(deviceInteraction = true)
                }
            }

            // Let the event propagate
            false
        }

        // The dialog is always composed here; whether it is visible depends on the view model's
        // state, which the listeners change.
        view.setContent {
            ObnotixTheme {
                ManagedVolumeDialog(viewModel = volumeViewModel)
            }
        }

        // A tap always opens the dialog, which then has no close button.
        activity.findViewById<View>(R.id.aC).setOnClickListener {
            volumeViewModel.showDialog(
                deviceInteraction = false,
                showCloseButton = false
            )
        }
    }

    fun runInitialSetup() {
        // Runs on lifecycleScope's default dispatcher. If the prompt helper throws, runSetup is
        // skipped and the exception is only reported.
        activity.lifecycleScope.launch {
            try {
                val indonesianPromptHelper = get<IndonesianPromptHelper>()
                // The helper decides whether and when this callback runs; the callback rebuilds
                // the piano fragment.
                indonesianPromptHelper.showPromptIfNeeded(activity) {
                    activity.reloadPianoFragment()
                }
                DeviceUtils(
                    activity = activity,
                    preferences = PianoFragmentActivity.getPreferences()
                ).runSetup(false)
            } catch (e: Exception) {
                AnalyticsLog.reportException(e)
            }
        }
    }

    fun showTourIfNeeded() {
        activity.lifecycleScope.launch {
            val view = activity.findViewById<View>(R.id.aQ)

            launch {
                // The tooltip is shown only while the dark mode flag is unset. If the flag is
                // already set, collection keeps waiting for a later change.
                preferences.darkModeHandledPreference().asFlow().collectLatest { hasHandled ->
                    if (!hasHandled) {
                        // createTooltip may return null, in which case nothing is shown, but
                        // collection is still cancelled below.
                        val balloon = createTooltip(
                            prompt = TooltipPrompt.MainSettingsIconPopup,
                            view = view,
                            arrowOrientation = ArrowOrientation.TOP
                        )

                        if (balloon != null) {
                            // Posting to the view's queue delays showing until pending layout has
                            // run, so the balloon aligns under the view's measured position.
                            view.post { balloon.balloon().showAlignBottom(view) }
                        }

                        // `this` is the scope of the inner launch, not the collectLatest lambda,
                        // so cancelling it ends collection after one unhandled value.
                        this.cancel()
                    }
                }
            }
        }
    }

    fun loadInstruments(fragment: BasePianoFragment) {
        // The instruments are applied synchronously on the caller's thread before any analytics
        // work starts.
        fragment.setInstruments(
            preferences.getPrimaryInstrument(),
            preferences.getSecondaryInstrument()
        )

        // Preferences are read again on the IO thread only to build the event labels, so a logging
        // failure never affects the instruments already set.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            // Log the instrument choice
            try {
                analytics.logEvent(
                    "Piano",
                    "Load Primary Instrument",
                    ToastHelper.instrumentName(activity, preferences.getPrimaryInstrument())
                )
                analytics.logEvent(
                    "Piano",
                    "Load Secondary Instrument",
                    ToastHelper.instrumentName(activity, preferences.getSecondaryInstrument())
                )
            } catch (e: Exception) {
                AnalyticsLog.reportException(e)
            }
        }
    }

    fun syncMinipianoFlag() {
        activity.lifecycleScope.launch(Dispatchers.IO) {
            try {
                var toSetMinipianoFlag = false
                // The property is true only on the call that first marks the default as set.
                // Example: first call with permission sends true; every later call sees
                // isDefaultSet() and sends false. Without permission, false is sent and the check
                // repeats on the next call.
                if (!preferences.isDefaultSet()) {
                    if (DeviceUtils.hasPermission(activity)) {
                        preferences.markDefaultSet()
                        toSetMinipianoFlag = true
                    }
                }

                analytics.setUserProperty("minipiano", toSetMinipianoFlag)
            } catch (e: Exception) {
                AnalyticsLog.reportException(e)
            }
        }
    }

    fun requestRating() {
        activity.lifecycleScope.launch {
            try {
                val ratingHelper = RatingHelper(activity)
                // The prompt appears only if both RatingHelper's own check and Amplify's
                // shouldPrompt() agree.
                if (ratingHelper.shouldShowRating()) {
                    com.github.stkent.amplify.tracking.Amplify.getSharedInstance().shouldPrompt()
                        .also { result ->
                            if (result) {
                                ratingHelper.showRating()
                            }
                        }
                }
            } catch (e: Exception) {
                AnalyticsLog.reportException(e)
            }
        }
    }

    fun handleDarkModeDialog() {
        // When dark mode is disabled, this ComposeView gets no content at all.
        if (darkModeManager.isEnabled()) {
            val view = activity.findViewById<ComposeView>(R.id.B)
            view.setContent {
                ObnotixTheme {
                    // collectAsState recomposes on every change to the stored flag, so marking it
                    // handled passes the new value straight into the dialog.
                    val hasHandled by preferences.darkModeHandledPreference().asFlow().collectAsState()
                    DarkModeFirstRunDialog(
                        hasHandled = hasHandled,
                        onDismiss = {
                            dismissDarkModeDialog()
                        }
                    )
                }
            }
        }
    }

    private fun dismissDarkModeDialog() {
        // This same flag also gates the settings tooltip in showTourIfNeeded.
        preferences.markDarkModeHandled()
    }

    fun showHelpMenu(view: View) {
        // The wrapper applies the given style to the popup without changing the activity's theme.
        val contextWrapper = ContextThemeWrapper(activity, R.style.b)
        val popupMenu = PopupMenu(contextWrapper, view)
        popupMenu.inflate(R.menu.a)

        // Item aq is always removed. The feedback item is removed only when the review prompt
        // disables it, so its click branch below can only fire when enabled.
        popupMenu.menu.removeItem(R.id.aq)
        if (!reviewPrompt.isFeedbackOptionEnabled())
            popupMenu.menu.removeItem(R.id.ar)

        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.at -> {
                    // The view that opened the menu is also the anchor for the tour.
                    activity.showTour(view)
                }
                R.id.ar -> {
                    // Open the feedback screen
                    activity.startActivity(
                        Intent(
                            activity,
                            FeedbackActivity::class.java
                        )
                    )
                }
            }

            // Every click is reported as handled, including ids with no branch above.
            true
        }

        popupMenu.show()
    }

    // Lazy
    private val preferences by preferencesLazy
    /**
     * These delegates read the Lazy fields declared at the top, which are initialized earlier in
     * declaration order; the underlying objects are still created only on first access.
     */
    private val analytics by analyticsLazy
    private val darkModeManager by darkModeManagerLazy
    private val volumeViewModel by volumeViewModelLazy
    private val reviewPrompt by reviewPromptLazy
}
