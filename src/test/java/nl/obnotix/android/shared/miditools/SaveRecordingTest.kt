/*
 * Checks that a take written by RecordingFiles can be named, saved, flagged as a duplicate or
 * discarded through SaveRecordingDialogFragment, and that a stored recording can be renamed.
 * recordTake leaves a one-note temporary recording and returns its proposed file name. showDialog
 * opens the fragment for that name on a fresh activity, and notesOf reads a stored file back as
 * MIDI. The dialog's buttons post their work, so each click is followed by idling the main looper
 * before the store is checked.
 */
package nl.obnotix.android.shared.miditools

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.leff_shadowed.midi.MidiFile
import com.leff_shadowed.midi.event.NoteOn
import kotlinx.coroutines.runBlocking
import nl.obnotix.android.shared.miditools.events.MidiInputEvent
import nl.obnotix.android.shared.miditools.events.MidiSource
import nl.obnotix.android.shared.miditools.recording.Recorder
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.audio.AudioEngine
import obnotix.android.shared.minipiano.fragments.redesign2018.dialogs.SaveRecordingDialogFragment
import obnotix.android.shared.minipiano.helper.recordings.RecordingFiles
import obnotix.android.shared.minipiano.preferences.PianoPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SaveRecordingTest {
    private lateinit var context: Context

    @Before
    fun setUp() {
        context = RuntimeEnvironment.getApplication()
    }

    @After
    fun tearDown() = stopKoin()

    /** Records one note and writes it to the temporary recording, as the stop button does. */
    private fun recordTake(store: RecordingFiles, note: Int): String {
        val engine = GlobalContext.get().get<AudioEngine>()
        // Instrument 0; only the note value matters to these tests.
        val recorder = Recorder(0, GlobalContext.get().get<PianoPreferences>().samplerSettings())
        recorder.start(engine.getNoteEventSource())
        runBlocking { engine.midiEvents.emit(MidiInputEvent.NoteOnInputEvent(false, 1f, MidiSource.KeyboardTouch, NoteOn(0, 0, note, 127))) }
        recorder.stop()
        // The proposed name of the saved take; a null here fails the test at the !!.
        return store.saveRecording(recorder)!!
    }

    private fun showDialog(fileName: String): AlertDialog {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The appcompat AlertDialog needs an AppCompat theme on its context.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        val dialog = SaveRecordingDialogFragment()
        // The fragment reads the proposed name from its "filename" argument.
        dialog.arguments = Bundle().apply { putString("filename", fileName) }
        dialog.show(activity.supportFragmentManager, "dialog")
        // show() commits the fragment asynchronously, so the looper must run before the dialog
        // exists.
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun notesOf(store: RecordingFiles, name: String): List<Int> =
        MidiFile(store.getRecording(name).openInputStream()).tracks.single().events
            .filterIsInstance<NoteOn>().map { it.noteValue }

    @Test
    fun savedRecordingIsListedUnderTheChosenName() {
        val store = RecordingFiles(context)
        assertTrue(store.isStorageAvailable())
        val proposed = recordTake(store, 60)
        assertTrue(proposed.endsWith(".mid"))

        val dialog = showDialog(proposed)
        val title = dialog.findViewById<EditText>(R.id.Y)!!
        // The field starts with the proposed name minus its ".mid" ending.
        assertEquals(proposed.removeSuffix(".mid"), title.text.toString())
        title.setText("First take")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The typed title gets ".mid" added, and it is the only stored recording.
        assertEquals(listOf("First take.mid"), store.getRecordings().map { it.getName() })
        assertEquals(listOf(60), notesOf(store, "First take.mid"))
        // Saving leaves no temporary take behind.
        assertFalse(RecordingFiles.getTempRecording()!!.exists())
    }

    @Test
    fun usedNameIsFlaggedAndDiscardKeepsNothing() {
        val store = RecordingFiles(context)
        val first = recordTake(store, 60)
        // Stores the first take, note 60, as "Take.mid".
        showDialog(first).apply {
            findViewById<EditText>(R.id.Y)!!.setText("Take")
            getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        shadowOf(Looper.getMainLooper()).idle()

        val second = recordTake(store, 62)
        val dialog = showDialog(second)
        val warning = dialog.findViewById<View>(R.id.X)!!
        // The warning stays hidden until the typed name matches a stored one.
        assertEquals(View.GONE, warning.visibility)
        dialog.findViewById<EditText>(R.id.Y)!!.setText("Take")
        // The check runs as the text changes; no click is needed.
        assertEquals(View.VISIBLE, warning.visibility)

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Discarding deletes the temporary take.
        assertFalse(RecordingFiles.getTempRecording()!!.exists())
        // The stored "Take.mid" still holds 60, not the 62 of the discarded take.
        assertEquals(listOf(60), notesOf(store, "Take.mid"))
        assertNotNull(RecordingFiles.getRecordingsFolder())
    }

    @Test
    fun forbiddenCharactersAreDroppedFromATypedTitle() {
        val title = showDialog("Take.mid").findViewById<EditText>(R.id.Y)!!
        title.setText("Take/1")
        // The field filters what is typed, so the '/' never reaches the name.
        assertEquals("Take1", title.text.toString())
    }

    @Test
    fun renamedRecordingIsReadUnderItsNewName() {
        // The recording need not exist yet; opening it for output and writing one byte gives it
        // size 1.
        val take = RecordingFiles(context).getRecording("Take.mid")
        take.openOutputStream().use { it.write(1) }
        take.rename("Other.mid")
        // The same object answers with the new name and still reaches the data.
        assertEquals("Other.mid", take.getName())
        assertEquals(1L, take.size())
    }
}
