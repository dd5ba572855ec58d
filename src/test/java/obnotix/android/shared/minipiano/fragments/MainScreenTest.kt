/*
 * Robolectric tests of the launcher activity's main features: playing by touch, recording and
 * playback, the metronome, returns from settings, recreation, dual-piano restore and the volume
 * dialog. Each test stores policy acceptance before launching, so no consent dialog gets in the
 * way, and stops Koin afterwards. Results are read from the Koin-provided preferences and audio
 * engine and from the native sampler's note and metronome state. Helpers launch and idle the
 * activity, poll while running the main looper, search view trees by type, and feed results from
 * the folder-permission and settings screens back to the launcher.
 */
package obnotix.android.shared.minipiano.fragments

import android.Manifest
import android.app.Activity
import android.content.res.Configuration
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.leff_shadowed.midi.event.NoteOn
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import nativesampler.NativeSampler
import nl.obnotix.android.shared.miditools.events.MidiInputEvent
import nl.obnotix.android.shared.miditools.events.MidiSource
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.audio.AudioEngine
import obnotix.android.shared.minipiano.fragments.pianos.ChannelChoice
import obnotix.android.shared.minipiano.fragments.pianos.DualInstanceMultiOctaveScrollbarPianoFragment
import obnotix.android.shared.minipiano.fragments.pianos.DualPianoFragment
import obnotix.android.shared.minipiano.fragments.pianos.MultiOctaveAutoscrollPianoFragment
import obnotix.android.shared.minipiano.fragments.pianos.SingleOctavePianoFragment
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.KeyboardLayoutMode
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.PianoSettingsActivity
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.RecordingsFragment
import obnotix.android.shared.minipiano.helper.files.FolderPermissionActivity
import obnotix.android.shared.minipiano.preferences.PianoPreferences
import obnotix.android.shared.minipiano.volume.VolumeType
import obnotix.android.shared.minipiano.volume.VolumeViewModel
import obnotix.android.shared.visualpiano.implementations.pianos.TouchPiano
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog

/** The launcher's jobs, from its buttons. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * These are getters, so each read resolves from the Koin context of the current test.
     */
    private val preferences get() = KoinJavaComponent.get<PianoPreferences>(PianoPreferences::class.java)
    private val engine get() = KoinJavaComponent.get<AudioEngine>(AudioEngine::class.java)
    /**
     * The sampler is fetched through getInstance with the application, the same way for every
     * read.
     */
    private val sampler get() = NativeSampler.getInstance(RuntimeEnvironment.getApplication())

    @Before
    fun acceptPolicy() = preferences.acceptPolicy()

    @After
    fun tearDown() = stopKoin()

    private fun launch(): PianoFragmentActivity =
        Robolectric.buildActivity(PianoFragmentActivity::class.java).setup().get().also { idle() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Unlike the shared waitFor, this one idles the main looper on each pass, since conditions
     * here can wait on main-thread work as well as on other threads.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            idle()
            Thread.sleep(10)
        }
    }

    /**
     * Depth-first search that returns the view itself if it matches, otherwise the first match
     * among its children in order, or null when nothing matches.
     */
    private fun <T : View> View.find(type: Class<T>): T? =
        if (type.isInstance(this)) type.cast(this)
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(type) } }

    private inline fun <reified T : View> View.find(): T? = find(T::class.java)

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        // Down time and event time are the same instant, and meta state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
    }

    @Test
    fun aTouchedKeyPlaysItsNoteUntilLifted() {
        val piano = launch().findViewById<View>(R.id.ap).find<TouchPiano>()!!
        val x = piano.width / 2f
        // The point is the horizontal middle, 5 px above the bottom edge. The key hit there is
        // found by containment among non-black keys, so the expected note is whatever white key
        // sits under that point.
        val y = piano.height - 5f
        val note = piano.keyContainer!!.keys.first { it.contains(x.toInt(), y.toInt()) && !it.isBlack }.note.index
        touch(piano, MotionEvent.ACTION_DOWN, x, y)
        // Polls sampler channel 0 until the note sounds, and after the release below until it
        // stops.
        waitFor { sampler.isNoteOn(0, note) }
        touch(piano, MotionEvent.ACTION_UP, x, y)
        waitFor { !sampler.isNoteOn(0, note) }
    }

    @Test
    fun aRecordingIsSavedUnderItsNameAndPlaysBackIntoTheEngine() {
        // The storage permission is granted before launch so the recording path does not ask for
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = launch()
        grantFolder(activity) { activity.findViewById<View>(R.id.ba).performClick() }
        // After the folder grant, the view clicked later to save the recording is shown.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.bU).visibility)

        // Notes 60 and 64 each go through the engine's event flow as on then off. runBlocking is
        // needed because emit suspends.
        for (note in listOf(60, 64)) runBlocking {
            engine.midiEvents.emit(MidiInputEvent.NoteOnInputEvent(false, 1f, MidiSource.KeyboardTouch, NoteOn(0, 0, note, 100)))
            engine.midiEvents.emit(MidiInputEvent.NoteOffInputEvent(MidiSource.KeyboardTouch, com.leff_shadowed.midi.event.NoteOff(0, 0, note, 0)))
        }
        // Moves the main-looper clock on by 100 ms so the recorded events are handled before
        // saving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        activity.findViewById<View>(R.id.bU).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The name is typed into the dialog's field before confirming, and the saved entry is then
        // expected under it.
        dialog.findViewById<TextView>(R.id.Y)!!.text = "My song"
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()

        grantFolder(activity) { activity.findViewById<View>(R.id.aR).performClick() }
        // The recordings list lives in a popup window. It is measured and laid out by hand so that
        // its first row exists as a child.
        val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView.find<RecyclerView>()!!
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        val row = list.getChildAt(0)
        assertEquals("My song", row.find<TextView>()!!.text.toString())

        // A thread-safe list, because the collector adds from a Default-dispatcher thread while
        // the test reads.
        val heard = CopyOnWriteArrayList<Int>()
        val scope = CoroutineScope(Dispatchers.Default)
        // UNDISPATCHED runs the coroutine on this thread up to its first suspension, so collection
        // is subscribed before the row is clicked.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            engine.midiEvents.collect { if (it is MidiInputEvent.NoteOnInputEvent) heard.add(it.midiEvent.noteValue) }
        }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.bn).visibility)
        row.performClick()
        // The click hides that view at once, before any playback is heard.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.bn).visibility)
        waitFor { heard.size >= 2 }
        scope.cancel()
        // Playback must repeat the recorded notes in order: 60 then 64.
        assertEquals(listOf(60, 64), heard.toList())
    }

    /** Runs the folder permission screen that [click] starts and hands its result back. */
    private fun grantFolder(activity: Activity, click: () -> Unit) {
        click()
        // Holds the intent the click started for a result. Its component must be the folder
        // permission screen.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(FolderPermissionActivity::class.java.name, started.intent.component!!.className)
        val screen = Robolectric.buildActivity(FolderPermissionActivity::class.java, started.intent).setup().get()
        idle()
        // The screen's own result code is handed back with no data, as when it finishes, and the
        // following idle lets the launcher act on it.
        shadowOf(activity).receiveResult(started.intent, shadowOf(screen).resultCode, null)
        idle()
    }

    @Test
    fun theMetronomeTicksAtTheTempoOfItsSeekBar() {
        val activity = launch()
        activity.findViewById<View>(R.id.aw).performClick()
        assertTrue(sampler.isMetronomeRunning)
        val seek = activity.findViewById<SeekBar>(R.id.cl)
        // The listener is called directly with fromUser true. The asserted values pair progress
        // 110 with tempo 120 and a 500 ms interval, which is 60 000 / 120.
        shadowOf(seek).onSeekBarChangeListener.onProgressChanged(seek, 110, true)
        assertEquals(120, preferences.getTempo())
        assertEquals(500, sampler.metronomeInterval)
        activity.findViewById<View>(R.id.aw).performClick()
        assertTrue(!sampler.isMetronomeRunning)
    }

    @Test
    fun theStoredPianoModeIsBuiltOnReturnFromSettings() {
        val activity = launch()
        activity.findViewById<View>(R.id.aQ).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PianoSettingsActivity::class.java.name, started.intent.component!!.className)
        // The piano type is changed while settings are open. On RESULT_OK the launcher builds the
        // fragment from the stored value.
        preferences.setPianoType("single")
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)
        idle()
        assertTrue(activity.currentFragment is SingleOctavePianoFragment)
        // Both the activity's own reference and the fragment container must hold the new fragment.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.ap) is SingleOctavePianoFragment)
    }

    @Test
    fun inTheScrollBarOnTopModeATapOnSettingsOpensTheSettings() {
        preferences.setPianoType("multi_scrollbar_top")
        // The first start's dark-mode dialog holds every tap until it is answered.
        preferences.markDarkModeHandled()
        val activity = launch()
        val settings = activity.findViewById<View>(R.id.aQ)
        // The tap goes to the centre of the settings view in window coordinates, dispatched
        // through the decor view so it meets every view laid over it in this mode.
        val at = IntArray(2).also { settings.getLocationInWindow(it) }
        val x = at[0] + settings.width / 2f
        val y = at[1] + settings.height / 2f
        touch(activity.window.decorView, MotionEvent.ACTION_DOWN, x, y)
        touch(activity.window.decorView, MotionEvent.ACTION_UP, x, y)
        idle()
        val started = shadowOf(activity).nextStartedActivityForResult
        // Safe calls make a missing start fail as a null mismatch instead of a
        // NullPointerException.
        assertEquals(PianoSettingsActivity::class.java.name, started?.intent?.component?.className)
    }

    @Test
    fun theRecordingsButtonOpensTheSettingsOnTheRecordingsTab() {
        val activity = launch()
        activity.findViewById<View>(R.id.av).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        val settings = Robolectric.buildActivity(PianoSettingsActivity::class.java, started.intent).setup().get()
        idle()
        // Tab pages are children of the settings screen's fragments, so child fragment managers
        // are flattened before searching.
        assertTrue(settings.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.any { it is RecordingsFragment })
    }

    @Test
    fun aNightModeChangeRecreatesTheScreen() {
        val controller = Robolectric.buildActivity(PianoFragmentActivity::class.java).setup()
        idle()
        val before = controller.get()
        val night = Configuration(before.resources.configuration)
        // Only the night bits of uiMode are cleared and set to NIGHT_YES; the other bits are kept.
        night.uiMode = (night.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or Configuration.UI_MODE_NIGHT_YES
        controller.configurationChange(night)
        idle()
        // A different activity instance shows the change caused a recreation rather than being
        // handled in place.
        assertNotSame(before, controller.get())
    }

    @Test
    fun aRestoredDualPianoRoutesThroughItsRestoredTopHalf() {
        preferences.setPianoType("dual")
        preferences.setDualKeyboardLayoutMode(KeyboardLayoutMode.PerKeyboard)
        val controller = Robolectric.buildActivity(PianoFragmentActivity::class.java).setup()
        idle()
        // recreate saves and restores state, so the fragments come back through the fragment
        // manager instead of being built again.
        controller.recreate()
        idle()
        // The fragment manager brings the dual piano back (first), with the two halves it held.
        val restored = controller.get().supportFragmentManager.fragments.filterIsInstance<DualPianoFragment>().first()
        val top = restored.childFragmentManager.findFragmentById(R.id.aM) as DualInstanceMultiOctaveScrollbarPianoFragment
        val key = (top.getTouchPiano() as TouchPiano).keyContainer!!.keys.first()
        // With the PerKeyboard layout mode, a key on the restored top half must route to single
        // channel 0.
        assertEquals(ChannelChoice.SingleChannel(0), restored.getKeyboardTarget(key))
    }

    @Test
    fun theVolumeButtonOpensTheVolumeDialog() {
        val activity = launch()
        // Compose's Popup (the tooltip) polls its place on every frame while it shows, and an
        // unpaused Choreographer would run those frames forever: run them only as the clock moves.
        ShadowChoreographer.setPaused(true)
        // The choreographer is paused before the click so that the tooltip's frames run only while
        // idleFor moves the clock one second.
        activity.findViewById<View>(R.id.aC).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val store = activity.viewModelStore
        // single() requires exactly one VolumeViewModel in the activity's store, and its current
        // state must be showing.
        val state = store.keys().mapNotNull { store[it] as? VolumeViewModel }.single().getState().value
        assertTrue(state.show)
        // The system slider runs from the stream's minimum (0) up to its maximum.
        assertEquals(0, state.items.first { it.type == VolumeType.System }.min)
    }
}
