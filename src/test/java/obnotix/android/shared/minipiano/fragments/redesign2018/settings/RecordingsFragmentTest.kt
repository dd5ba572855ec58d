/*
 * Drives the settings activity's Recordings tab under Robolectric against real files on disk.
 * record() makes each MIDI file with the app's Recorder, fed from the AudioEngine's event flow,
 * and stamps its modification time. showTab() opens the tab, and titles() and choose() read rows
 * and pick popup menu entries. Every UI action is followed by idle() so that main-looper work runs
 * before the next assertion. The activity field is only set by showTab(), so each test calls it
 * before touching activity.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import android.os.Looper
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.leff_shadowed.midi.event.NoteOn
import kotlinx.coroutines.runBlocking
import nl.obnotix.android.shared.miditools.events.MidiInputEvent
import nl.obnotix.android.shared.miditools.events.MidiSource
import nl.obnotix.android.shared.miditools.recording.Recorder
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.audio.AudioEngine
import obnotix.android.shared.minipiano.helper.recordings.RecordingFiles
import obnotix.android.shared.minipiano.preferences.PianoPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The Recordings tab (RecordingsFragment) on recordings made by the app's recorder. */
@RunWith(RobolectricTestRunner::class)
class RecordingsFragmentTest {

    /**
     * RecordingFiles over the test application. record() writes through it, and several assertions
     * read the stored recordings and exports back through it rather than through the UI.
     */
    private val store = RecordingFiles(RuntimeEnvironment.getApplication())
    private lateinit var activity: PianoSettingsActivity

    /**
     * Clears the global Koin context after each test so that it does not carry over into the next
     * test's application.
     */
    @After
    fun tearDown() = stopKoin()

    /**
     * Runs every task queued on the paused main looper. Without it, clicks, dialogs and adapter
     * updates would not show up in the assertions that follow.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Records one note with the app's recorder and keeps it under this name. */
    private fun record(name: String, modified: Long, seconds: Long = 0) {
        // GlobalContext.get() throws if Koin has not been started, so record() relies on the
        // context already being up when the test begins.
        val engine = GlobalContext.get().get<AudioEngine>()
        val recorder = Recorder(0, GlobalContext.get().get<PianoPreferences>().samplerSettings())
        // The recorder listens on the engine's note event source before the note below is emitted.
        recorder.start(engine.getNoteEventSource())
        // A single note-on for key 60 at velocity 127 from the touch keyboard, emitted
        // synchronously through runBlocking.
        runBlocking { engine.midiEvents.emit(MidiInputEvent.NoteOnInputEvent(false, 1f, MidiSource.KeyboardTouch, NoteOn(0, 0, 60, 127))) }
        // Advances the main looper clock by seconds before stopping, which sets the recording's
        // length. The test that records with 30 waits for its row to read 0:30, while the default
        // 0 only runs the tasks that are due.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(seconds))
        recorder.stop()
        // Writes the recorded MIDI into the store's file for name; use closes the stream even if
        // writing fails.
        store.getRecording(name).openOutputStream().use { recorder.write(it) }
        // The modification time is what the date ordering reads. The tests space these values 1e11
        // ms apart, for example 1_000_000_000_000 and 1_100_000_000_000.
        java.io.File(store.getRecording(name).getPath()).setLastModified(modified)
    }

    /** Opens the settings activity and its Recordings tab through the tab strip. */
    private fun showTab(): RecyclerView {
        // setup() takes a new activity to the resumed state on every call, which is how the first
        // test checks that the sort choice survives reopening.
        activity = Robolectric.buildActivity(PianoSettingsActivity::class.java).setup().get()
        idle()
        // Picks the tab by its label rather than its position: first() clicks the strip child
        // whose tab_name text equals the string gh, and throws if no tab matches.
        val strip = activity.findViewById<ViewGroup>(R.id.tab_strip)
        (0 until strip.childCount).map { strip.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tab_name).text == activity.getString(R.string.gh) }.performClick()
        // Runs the tab switch, then dismisses any dialog that came up while opening. The nullable
        // cast lets this step pass when no dialog was shown.
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog?)?.dismiss()
        val list = activity.findViewById<RecyclerView>(R.id.bh)
        // An explicit measure and layout into a 1000 by 2000 pixel box makes the RecyclerView bind
        // its rows. Only rows that fit become children, which is plenty for the two or three
        // recordings used here.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return list
    }

    /**
     * Lays the list out again first so the rows reflect the latest adapter data. Then it reads the
     * be text of every laid-out child in on-screen order.
     */
    private fun titles(list: RecyclerView): List<String> {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.be).text.toString() }
    }

    /** Opens a row's menu and chooses the entry with this label. */
    private fun choose(list: RecyclerView, row: Int, label: Int) =
        choose(list, row, RuntimeEnvironment.getApplication().getString(label))

    /**
     * The row click is expected to open a popup window. Its entries live in their own
     * RecyclerView, which needs a layout before any rows exist. first() throws when no entry
     * carries the text, which fails the test.
     */
    private fun choose(list: RecyclerView, row: Int, text: String) {
        list.getChildAt(row).performClick()
        idle()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val items = popup.contentView.findViewById<RecyclerView>(R.id.bj)
        items.measure(0, 0)
        items.layout(0, 0, 1000, 2000)
        (0 until items.childCount).map { items.getChildAt(it)!! }
            .first { it.findViewById<TextView>(R.id.`as`).text == text }.performClick()
        idle()
    }

    @Test
    fun listsRecordingsSortedByTitleAndDateBothWaysAndKeepsTheChoice() {
        // The times are chosen so that title order and time order differ: b is oldest at 1.0e12, c
        // is at 1.1e12 and a is newest at 1.2e12.
        record("b.mid", 1_000_000_000_000)
        record("a.mid", 1_200_000_000_000)
        record("c.mid", 1_100_000_000_000)
        val list = showTab()
        // With nothing chosen yet, rows come in ascending title order.
        assertEquals(listOf("a.mid", "b.mid", "c.mid"), titles(list))

        // The assertion below expects the title order reversed after this click on z.
        activity.findViewById<android.view.View>(R.id.z).performClick()
        idle()
        assertEquals(listOf("c.mid", "b.mid", "a.mid"), titles(list))

        // Opening the dropdown puts up the scrim; a tap on it closes both.
        val spinner = activity.findViewById<android.widget.Spinner>(R.id.bM)
        val scrim = activity.findViewById<android.view.View>(R.id.bn)
        spinner.performClick()
        idle()
        assertEquals(android.view.View.VISIBLE, scrim.visibility)
        scrim.performClick()
        idle()
        assertEquals(android.view.View.GONE, scrim.visibility)

        // Index 1 then orders by modification time. With the direction still flipped by the
        // earlier click, it lists b (1.0e12), c (1.1e12), a (1.2e12), oldest first.
        spinner.setSelection(1)
        idle()
        assertEquals(listOf("b.mid", "c.mid", "a.mid"), titles(list))
        // Flipping the direction again gives newest first: a, c, b.
        activity.findViewById<android.view.View>(R.id.z).performClick()
        idle()
        assertEquals(listOf("a.mid", "c.mid", "b.mid"), titles(list))

        // A freshly built activity shows the same order, so both the spinner choice and the
        // direction persist across activity instances.
        assertEquals(listOf("a.mid", "c.mid", "b.mid"), titles(showTab()))
    }

    @Test
    fun renameRefusesEmptyAndTakenNames() {
        record("first.mid", 1_000_000_000_000)
        record("second.mid", 1_100_000_000_000)
        // Row 0 is first.mid, because the default order is by title.
        val list = showTab()

        // Both blank text and the name of an existing recording are refused and leave the stored
        // names unchanged. "second" is typed without an extension yet collides with second.mid, so
        // the extension is added to what is typed.
        for (name in listOf("  ", "second")) {
            choose(list, 0, R.string.gn)
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            dialog.findViewById<EditText>(R.id.bl)!!.setText(name)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idle()
            assertEquals(listOf("first.mid", "second.mid"), store.getRecordings().map { it.getName() }.sorted())
        }

        // A free name renames first.mid to third.mid. Both the files and the rows show the change,
        // with the rows still in title order.
        choose(list, 0, R.string.gn)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.bl)!!.setText("third")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(listOf("second.mid", "third.mid"), store.getRecordings().map { it.getName() }.sorted())
        assertEquals(listOf("second.mid", "third.mid"), titles(list))
    }

    @Test
    fun deleteRemovesTheRecordingOnlyAfterConfirmation() {
        record("keep.mid", 1_000_000_000_000)
        record("drop.mid", 1_100_000_000_000)
        // Row 0 is drop.mid, since d sorts before k.
        val list = showTab()

        // The gn entry's counterpart here is cD, which puts up a confirmation dialog; its negative
        // button leaves both files and both rows in place.
        choose(list, 0, R.string.cD)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(listOf("drop.mid", "keep.mid"), titles(list))

        choose(list, 0, R.string.cD)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // Checking the store as well as the rows shows that the file itself is gone, not just its
        // row.
        assertEquals(listOf("keep.mid"), store.getRecordings().map { it.getName() })
        assertEquals(listOf("keep.mid"), titles(list))
    }

    @Test
    fun shareStartsAChooserWithTheFileUriAndMimeType() {
        record("song.mid", 1_000_000_000_000)
        val list = showTab()
        // The gM entry opens a dialog whose neutral button starts the share.
        choose(list, 0, R.string.gM)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        idle()

        // nextStartedActivity returns the intent the shadow activity recorded. It is a chooser
        // wrapping the send intent, which carries the MIDI type and the stream URI.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
        assertEquals("audio/midi", send.type)
        val uri = send.getParcelableExtra<android.net.Uri>(android.content.Intent.EXTRA_STREAM)!!
        // The URI's authority must equal the string do__2, and its last segment must be the file
        // name.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.do__2), uri.authority)
        assertEquals("song.mid", uri.lastPathSegment)
    }

    @Test
    fun convertWritesAnExportThatTheExportsPageLists() {
        record("tune.mid", 1_000_000_000_000)
        val list = showTab()
        // The menu label is the string da formatted with "MP3/AAC/WAV", and choose() needs it to
        // match exactly.
        choose(list, 0, String.format(RuntimeEnvironment.getApplication().getString(R.string.da), "MP3/AAC/WAV"))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Selects the first entry of spinner R and types "tune" into field N.
        dialog.findViewById<android.widget.Spinner>(R.id.R)!!.setSelection(0)
        dialog.findViewById<EditText>(R.id.N)!!.setText("tune")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The export appears asynchronously. The loop polls the store every 50 ms for up to 10
        // seconds, idling the looper so that posted results land; single() then fails on zero
        // exports or on more than one.
        val deadline = System.currentTimeMillis() + 10_000
        while (store.getExports().isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            idle()
        }
        idle()
        val export = store.getExports().single()
        // stripExtension drops the extension, so the export keeps the name typed in the dialog
        // whichever format was chosen.
        assertEquals("tune", RecordingFiles.stripExtension(export.getName()))
        // The exports list bg in the same activity must show the new file as its only row.
        val exports = activity.findViewById<RecyclerView>(R.id.bg)
        assertEquals(listOf(export.getName()), titles(exports))
    }

    @Test
    fun aRowOfAFileThatIsNoMidiShowsItsIconAndATapStopsThePlayback() {
        // a.mid holds plain text rather than MIDI, and its modification time is left as it is.
        store.getRecording("a.mid").openOutputStream().use { it.write("not midi".toByteArray()) }
        record("b.mid", 1_000_000_000_000, 30)
        val list = showTab()
        val deadline = System.currentTimeMillis() + 10_000
        // Under title order, row 1 is b.mid. The loop polls for up to 10 seconds until its bb text
        // reads 0:30, the 30 seconds of looper time recorded above.
        while (list.getChildAt(1).findViewById<TextView>(R.id.bb).text != "0:30" && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            idle()
        }
        // Sorting sets the adapter again, so both rows are bound anew from the parsed files.
        activity.findViewById<android.view.View>(R.id.z).performClick()
        idle()
        assertEquals(listOf("b.mid", "a.mid"), titles(list))
        // RecordingsFragment is found as a child of the activity's single top-level fragment so
        // that its nowPlaying can be read.
        val fragment = activity.supportFragmentManager.fragments.single().childFragmentManager.fragments
            .filterIsInstance<RecordingsFragment>().single()
        // Tapping aR on row 0, which is now b.mid, must set nowPlaying to b.mid.
        list.getChildAt(0).findViewById<android.view.View>(R.id.aR).performClick()
        idle()
        assertEquals("b.mid", fragment.nowPlaying?.getName())
        val row = list.getChildAt(1)
        // Row 1 is a.mid, and its aT image must have a drawable.
        assertEquals(true, row.findViewById<android.widget.ImageView>(R.id.aT).drawable != null)
        // Tapping a.mid's aR must leave nowPlaying no longer at b.mid.
        row.findViewById<android.view.View>(R.id.aR).performClick()
        idle()
        assertEquals(false, fragment.nowPlaying?.getName() == "b.mid")
    }

    @Test
    fun tapOnTheRowPlaysAndTapAgainStops() {
        record("song.mid", 1_000_000_000_000, 30)
        val list = showTab()
        val fragment = activity.supportFragmentManager.fragments.single().childFragmentManager.fragments
            .filterIsInstance<RecordingsFragment>().single()
        // The second round checks that a row can play again after it was stopped: the first tap
        // sets nowPlaying and the second clears it to null.
        for (round in 1..2) {
            list.getChildAt(0).findViewById<android.view.View>(R.id.aR).performClick()
            idle()
            assertEquals("song.mid", fragment.nowPlaying?.getName())
            list.getChildAt(0).findViewById<android.view.View>(R.id.aR).performClick()
            idle()
            assertEquals(null, fragment.nowPlaying)
        }
    }
}
