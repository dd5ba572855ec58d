/*
 * Drives GeneralSettingsComposeFragment inside a bare FragmentActivity and checks what each row
 * changes. Rows are found in the Compose semantics tree by their merged text and clicked by
 * invoking OnClick; idle advances the looper by 500 ms so that recomposition and dialogs settle.
 * The effects are read from PianoPreferences, Robolectric shadows (started activities, dialogs, UI
 * mode, audio manager), NativeSampler state, or a PianoFragmentActivity built afterwards. Several
 * tests change process-wide state (SDK_INT, the default night mode, tooltip objects, the sampler
 * singleton), and the code either restores or overrides it. Koin is stopped after each test.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import android.app.UiModeManager
import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import com.skydoves.balloon.ArrowOrientation
import java.time.Duration
import nativesampler.NativeSampler
import obnotix.android.shared.DarkModeManager
import obnotix.android.shared.DarkModeThemeOption
import obnotix.android.shared.minipiano.audio.AudioEngine
import obnotix.android.shared.minipiano.fragments.PianoFragmentActivity
import obnotix.android.shared.minipiano.preferences.PianoPreferences
import obnotix.android.shared.minipiano.tooltip.TooltipPrompt
import obnotix.android.shared.minipiano.tooltip.createTooltip
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.viewmodels.GeneralSettingsViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import obnotix.android.shared.minipiano.about.AboutActivity
import obnotix.android.shared.minipiano.preferences.ScreenOrientation
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowUIModeManager
import org.robolectric.util.ReflectionHelpers

/** The General tab (GeneralSettingsComposeFragment) as the settings screen hosts it. */
@RunWith(RobolectricTestRunner::class)
class GeneralSettingsTest {

    /**
     * Both fields are set when the test instance is created, so the preferences object is the one
     * the fragment resolves unless Koin restarts mid-test.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val preferences = GlobalContext.get().get<PianoPreferences>()

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * commitNow adds the fragment synchronously; the idle then lets its Compose content lay out
     * before nodes() is read.
     */
    private fun showGeneralTab() {
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, GeneralSettingsComposeFragment())
            .commitNow()
        idle()
    }

    @Test
    fun aboutRowOpensAboutAndOrientationRowStoresTheChoice() {
        showGeneralTab()
        click(node("About"))
        // The About row is checked by the class name of the started component.
        assertEquals(AboutActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        click(node("Screen orientation"))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Position 1 must map to ScreenOrientation.entries[1], which holds when the dialog lists
        // the entries in declaration order.
        dialog.listView.performItemClick(null, 1, 1)
        idle()
        assertEquals(ScreenOrientation.entries[1], preferences.getScreenOrientation())
        // Picking an item also dismisses the dialog.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun orientationDialogStoresTheRowTappedInTheOrderOffered() {
        val fragment = GeneralSettingsComposeFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The list is reversed, so row 0 is the last enum entry. Storing offered[0] proves the
        // stored value follows the offered list, not the enum index.
        val offered = ScreenOrientation.entries.reversed()
        fragment.getViewModel<GeneralSettingsViewModel>().events
            .tryEmit(GeneralSettingsViewModel.SettingsEvent.ScreenOrientationDialog(offered, offered[1]))
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        idle()
        assertEquals(offered[0], preferences.getScreenOrientation())
    }

    /** A view made anew (back from the back stack) handles a tap once, not once per view made. */
    @Test
    fun recreatedViewOpensAboutOnce() {
        val fragment = GeneralSettingsComposeFragment()
        val manager = activity.supportFragmentManager
        manager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Detaching and reattaching destroys and rebuilds the fragment's view while the fragment
        // itself survives.
        manager.beginTransaction().detach(fragment).commitNow()
        manager.beginTransaction().attach(fragment).commitNow()
        idle()
        click(node("About"))
        assertEquals(AboutActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // A second started activity would mean the first view's event handling was still active.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun keepScreenOnRowSetsTheWindowFlagOnTheMainScreen() {
        showGeneralTab()
        click(node("Keep screen on"))
        // The row's switch is a child node that carries the ToggleableState.
        val switch = node("Keep screen on").children.first { SemanticsProperties.ToggleableState in it.config }
        assertEquals(ToggleableState.On, switch.config[SemanticsProperties.ToggleableState])

        // The main activity is built after the change, so it reads the stored choice during setup.
        val main = Robolectric.buildActivity(PianoFragmentActivity::class.java).setup().get()
        // Infix calls bind tighter than !=, so this tests (flags and FLAG_KEEP_SCREEN_ON) != 0.
        assertTrue(main.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
    }

    @Test
    fun fullScreenRowHidesTheSystemBarsOfTheMainScreen() {
        showGeneralTab()
        click(node("Full screen"))
        val main = Robolectric.buildActivity(PianoFragmentActivity::class.java).setup()
        val bars = WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars()
        // 0 after masking means both the status bars and the navigation bars were requested
        // hidden.
        assertEquals(0, main.get().window.insetsController!!.requestedVisibleTypes and bars)

        click(node("Full screen"))
        // Pause and resume make the main screen reapply the now-cleared setting, so both bar types
        // are requested visible again.
        main.pause().resume()
        assertEquals(bars, main.get().window.insetsController!!.requestedVisibleTypes and bars)
    }

    @Test
    fun audioEngineRowSwitchesTheEngineAndShowsItsInfo() {
        showGeneralTab()
        assertTrue(texts(node("Audio engine")).last().endsWith("Hz, 0 frames"))
        assertEquals(ToggleableState.Off, node("Use new audio engine").children.first().config[SemanticsProperties.ToggleableState])
        click(node("Use new audio engine"))
        // Waits for both the stored preference and the info row gaining a second text, because the
        // engine restarts asynchronously.
        awaitTrue { preferences.isUseNewAudioEngine() && texts(node("Audio engine")).size == 2 }
        assertEquals(ToggleableState.On, node("Use new audio engine").children.first().config[SemanticsProperties.ToggleableState])
        // The restarted sampler runs the new engine, and the info row shows what it reports.
        assertTrue(NativeSampler.getInstance(activity).settings.useNewAudioEngine)
        assertTrue(texts(node("Audio engine")).last().startsWith("stand-in, new engine"))
    }

    @Test
    fun choosingDarkStoresItAppliesNightModeAndClosesTheDialog() {
        showGeneralTab()
        click(node("Dark mode"))
        click(node("Dark"))
        assertEquals(DarkModeThemeOption.Dark, preferences.getDarkModeTheme())
        val uiModeManager = activity.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        // The shadow records the night mode the app applied to UiModeManager.
        assertEquals(UiModeManager.MODE_NIGHT_YES, Shadow.extract<ShadowUIModeManager>(uiModeManager).applicationNightMode)
        // No node labelled exactly Light remains, so the choice dialog is gone.
        assertTrue(nodes().none { texts(it) == listOf("Light") })
        // The row's label follows the stored choice.
        assertEquals(listOf("Dark mode", "Dark"), texts(node("Dark mode")))
    }

    @Test
    fun autoFollowsTheSystemBeforeAndroid12() {
        val sdk = Build.VERSION.SDK_INT
        val mode = AppCompatDelegate.getDefaultNightMode()
        // Build.VERSION_CODES.R is Android 11. Both the SDK level and the default night mode are
        // static, process-wide values, so they are saved first.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)
        try {
            // Auto is the stored option until another is chosen.
            GlobalContext.get().get<DarkModeManager>().applyNightMode()
            assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
        } finally {
            // The finally block restores both, even if the assertion fails, so later tests in the
            // same process see the real values.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
            ReflectionHelpers.setStaticField(AppCompatDelegate::class.java, "sDefaultNightMode", mode)
        }
    }

    @Test
    fun volumeSlidersAndMuteReachTheSamplerAndAudioManager() {
        // The engine is initialized first so the sampler exists before the volume dialog drives
        // it.
        GlobalContext.get().get<AudioEngine>().ensureInitialized()
        val sampler = NativeSampler.getInstance(activity)
        // The tooltip over the dialog's settings icon is a Popup, which Robolectric's looper never
        // lets settle; dismissed, it stays away.
        TooltipPrompt.VolumeScreenSettingsPopup.markDismissed()
        showGeneralTab()
        click(node("Volume"))
        // System, App, Metronome, in this order.
        val sliders = nodes().filter { SemanticsActions.SetProgress in it.config }
        assertEquals(3, sliders.size)
        // The App slider maps percent to gain: 50 is stored as 50 and reaches the sampler as 0.5,
        // while 150 on the metronome slider gives 1.5.
        sliders[1].config[SemanticsActions.SetProgress].action!!.invoke(50f)
        idle()
        assertEquals(50, preferences.appVolumePreference().current())
        awaitTrue { sampler.volume == 0.5f }
        sliders[2].config[SemanticsActions.SetProgress].action!!.invoke(150f)
        awaitTrue { sampler.metronomeVolume == 1.5f }
        // The System slider sets the music stream's volume directly, with no scaling: 3 becomes 3.
        sliders[0].config[SemanticsActions.SetProgress].action!!.invoke(3f)
        val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        assertEquals(3, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))

        // The card's buttons without text follow Reset: close, mute, settings.
        val all = nodes()
        // Skips every node up to and including Reset, keeps the clickable nodes without text and
        // takes index 1. If Reset were missing, indexOfFirst gives -1 and drop(0) keeps every
        // node.
        val mute = all.drop(all.indexOfFirst { texts(it) == listOf("Reset") } + 1)
            .filter { SemanticsActions.OnClick in it.config && texts(it).isEmpty() }[1]
        click(mute)
        awaitTrue { sampler.volume == 0f && sampler.metronomeVolume == 0f }
        // node() throws when nothing matches, so this line fails the test if the Muted label is
        // not shown.
        assertNotNull(node("Muted"))
        click(node("Reset"))
        // Reset brings both gains back to 1.
        awaitTrue { sampler.volume == 1f && sampler.metronomeVolume == 1f }

    }

    @Test
    fun deviceButtonsOpenTheVolumeDialogOnlyWhenChosen() {
        val viewModel = activity.getViewModel<obnotix.android.shared.minipiano.volume.VolumeViewModel>()
        viewModel.showDialog(deviceInteraction = true, showCloseButton = true)
        // With the device-button option off, a showDialog call with deviceInteraction set leaves
        // the dialog hidden.
        assertFalse(viewModel.getState().value.show)
        viewModel.toggleDialogOnInteraction()
        viewModel.showDialog(deviceInteraction = true, showCloseButton = true)
        assertTrue(viewModel.getState().value.show)
    }

    @Test
    fun settingsTooltipShowsUntilDismissedAndStaysDismissed() {
        val anchor = View(activity)
        (activity.window.decorView as ViewGroup).addView(anchor)
        val prompt = TooltipPrompt.MainSettingsIconPopup
        // The prompts are process-wide objects that keep the preferences of the first test that
        // asked them (a main screen started before); this test's Application has its own.
        TooltipPrompt::class.java.getDeclaredField("preferences\$delegate").apply { isAccessible = true }
            .set(prompt, lazyOf(preferences))
        val holder = createTooltip(prompt, anchor, ArrowOrientation.TOP)
        // The first request returns a tooltip, but once the prompt is dismissed createTooltip
        // returns null.
        assertNotNull(holder)
        prompt.markDismissed()
        assertNull(createTooltip(prompt, anchor, ArrowOrientation.TOP))
        // Stored: a fresh read of the preferences still holds the dismissal.
        assertTrue(PianoPreferences(activity).dismissedToolTipsPreference().current().contains(prompt.toolTipId))
    }

    @Test
    fun autoDarkModeRowNamesTheThemeItFollows() {
        // The night qualifier is set before the tab is shown, so the Auto option resolves to the
        // dark theme.
        RuntimeEnvironment.setQualifiers("+night")
        showGeneralTab()
        assertEquals(listOf("Dark mode", "Auto - Dark"), texts(node("Dark mode")))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    private fun root(): ViewRootForTest {
        fun find(view: View): ViewRootForTest? = when (view) {
            is ViewRootForTest -> view
            is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        // The !! fails the test when the fragment's Compose content has not been attached yet.
        return find(activity.window.decorView)!!
    }

    private fun nodes(): List<SemanticsNode> = root().semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /** The clickable node whose text includes [text]. */
    private fun node(text: String): SemanticsNode =
        nodes().first { SemanticsActions.OnClick in it.config && text in texts(it) }

    private fun click(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /**
     * Unlike the feedback test's helper, this one idles before sleeping, so main-thread work runs
     * as soon as a check fails.
     */
    private fun awaitTrue(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!condition()) {
            assertTrue("condition not met in time", System.currentTimeMillis() < deadline)
            idle()
            Thread.sleep(20)
        }
    }
}
