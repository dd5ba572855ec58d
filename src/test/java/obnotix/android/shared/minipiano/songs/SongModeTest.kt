/*
 * Drives song mode end to end under Robolectric. A built-in or recorded song is chosen through the
 * picker, its title is shown, and its notes reach the audio engine or the sampler, or scroll the
 * on-screen keys into view. The first test mounts SongsFragment in a bare AppCompat activity; the
 * others launch the real main activity after writing the piano type to the preferences.
 * Robolectric only records activities started for a result, so each picker answer is delivered
 * with receiveResult. Notes arrive asynchronously, so the playback checks poll against a deadline
 * instead of asserting at once.
 */
package obnotix.android.shared.minipiano.songs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import nativesampler.NativeSampler
import nl.obnotix.android.shared.miditools.events.MidiInputEvent
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.audio.AudioEngine
import obnotix.android.shared.minipiano.fragments.PianoFragmentActivity
import obnotix.android.shared.minipiano.fragments.PianoFragmentHost
import obnotix.android.shared.minipiano.preferences.PianoPreferences
import obnotix.android.shared.minipiano.songs.dialog.TabbedSongListActivity
import obnotix.android.shared.minipiano.waitFor
import obnotix.android.shared.minipiano.visualisation.AutoScrollView
import obnotix.android.shared.visualpiano.implementations.pianos.TouchPiano
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Song mode: the song picked in the picker plays on the piano through the audio engine. */
@RunWith(RobolectricTestRunner::class)
class SongModeTest {
    /** Stands in for the main screen, which hosts the piano fragments. */
    class Host : AppCompatActivity(), PianoFragmentHost {
        /**
         * The theme is set before super.onCreate because AppCompatActivity throws when created
         * without an AppCompat theme.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat)
            super.onCreate(savedInstanceState)
        }
    }

    @After
    fun stopKoinAfterTest() {
        // Leaves no Koin context behind for the next test's application.
        stopKoin()
    }

    @Test
    fun theSongPickedInThePickerPlaysIntoTheEngine() {
        // The engine comes from Koin, so the fragment is expected to play into this same instance.
        val engine = KoinJavaComponent.get<AudioEngine>(AudioEngine::class.java)
        // Thread-safe because the collector adds from a Default-dispatcher thread while the test
        // thread reads.
        val notes = CopyOnWriteArrayList<Int>()
        val listening = CoroutineScope(Dispatchers.Default)
        // UNDISPATCHED runs the collector on this thread up to its first suspension, so it is
        // already subscribed before the song can start and the opening notes cannot slip past it.
        listening.launch(start = CoroutineStart.UNDISPATCHED) {
            engine.midiEvents.collect { if (it is MidiInputEvent.NoteOnInputEvent) notes.add(it.midiEvent.noteValue) }
        }
        // setup() takes the activity through create, start, post-create, resume and visible.
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so the choose button exists for the very
        // next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, SongsFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        host.findViewById<View>(R.id.song_choose).performClick()
        // The click is expected to have started the picker for a result; Robolectric records the
        // intent without running the activity.
        val picker = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(TabbedSongListActivity::class.java.name, picker.component!!.className)
        // Answers as the picker does on a tap: RESULT_OK with the song's key under "selected_song"
        // (see SongPickerTest).
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK, Intent().putExtra("selected_song", "song_twinkle"))
        shadowOf(Looper.getMainLooper()).idle()

        // The title shown is the song's full name, not the key that was passed back.
        assertEquals("Twinkle, Twinkle, Little Star", host.findViewById<TextView>(R.id.song_title).text.toString())
        // Polls every 10 ms for up to 5 s; check throws with the message once the deadline passes
        // with fewer than three notes.
        val end = System.currentTimeMillis() + 5_000
        while (notes.size < 3) {
            check(System.currentTimeMillis() < end) { "the song did not reach the engine" }
            Thread.sleep(10)
        }
        // Stops the collector so it does not keep running into later tests.
        listening.cancel()
        // Only the first three are compared, since more notes may arrive before this line.
        assertEquals(listOf(60, 60, 67), notes.take(3)) // C4 C4 G4
    }

    /**
     * A getter, so the sampler is looked up for the current test's application on every read.
     */
    private val sampler get() = NativeSampler.getInstance(RuntimeEnvironment.getApplication())

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The main screen with "Songs" chosen as its keyboard in the settings. */
    private fun launchInSongMode(): PianoFragmentActivity {
        val preferences = KoinJavaComponent.get<PianoPreferences>(PianoPreferences::class.java)
        // Both preferences are written before the activity is built, so they are in place when it
        // starts.
        preferences.acceptPolicy()
        preferences.setPianoType("songs")
        return Robolectric.buildActivity(PianoFragmentActivity::class.java).setup().get().also { idle() }
    }

    @Test
    fun aRecordingPickedInThePickerPlaysOnTheMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        // Storage access is granted first so the recording can be written and listed.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Copies the bundled Twinkle MIDI into the MiniPiano folder as "My take.mid", the file the
        // Recordings tab should list.
        val folder = File(Environment.getExternalStorageDirectory(), "MiniPiano").apply { mkdirs() }
        app.resources.openRawResource(R.raw.song_twinkle).use { input ->
            File(folder, "My take.mid").outputStream().use { input.copyTo(it) }
        }
        val main = launchInSongMode()
        main.findViewById<View>(R.id.song_choose).performClick()
        val request = shadowOf(main).nextStartedActivityForResult.intent
        // This time the picker is actually built from the recorded request, so its own tab and
        // list code runs.
        val picker = Robolectric.buildActivity(TabbedSongListActivity::class.java, request).setup().visible().get()
        idle()
        // Clicks the tab named Recordings; first throws NoSuchElementException if there is none.
        val strip = picker.findViewById<ViewGroup>(R.id.tab_strip)
        (0 until strip.childCount).map { strip.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tab_name).text == "Recordings" }.performClick()
        idle()
        // The Recordings tab asks for folder access through another activity; answering RESULT_OK
        // with no data lets it go on to load the files.
        shadowOf(picker).receiveResult(shadowOf(picker).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        idle()
        val list = picker.findViewById<ViewGroup>(R.id.tab_content).findViewById<RecyclerView>(R.id.bj)
        // A RecyclerView creates no child rows until it is measured and laid out, here at exactly
        // 1000 by 1000 px.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 1000)
        list.getChildAt(0).performClick()
        idle()

        // Hands the picker's own result code and intent back to the main screen as the answer to
        // its request.
        shadowOf(main).receiveResult(request, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        idle()
        assertEquals("My take.mid", main.findViewById<TextView>(R.id.song_title).text.toString())
        // waitFor repeats the check; idling inside it lets queued main-thread steps of playback
        // run between checks until isNoteOn(0, 60) is true.
        waitFor { idle(); sampler.isNoteOn(0, 60) } // C4, the recording's first note
    }

    @Test
    fun theKeysScrollToTheNotesTheSongPresses() {
        val main = launchInSongMode()
        // The keyboard and the scroll view are found by id, not by type.
        val piano = main.findViewById<TouchPiano>(R.id.aP)
        val scroll = main.findViewById<AutoScrollView>(R.id.aL)
        // A key is in view only when its bounds lie wholly within the visible span [scrollX,
        // scrollX + width]; partly visible keys count as out.
        fun inView(note: Int) = piano.findKey(note)!!.bounds.let { it.left >= scroll.scrollX && it.right <= scroll.scrollX + scroll.width }
        // Before any song, C4 starts off screen, so the later check proves the keys scrolled.
        assertTrue(!inView(60))

        main.findViewById<View>(R.id.song_choose).performClick()
        val request = shadowOf(main).nextStartedActivityForResult.intent
        // The picker is skipped and answered directly with the song key.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, Intent().putExtra("selected_song", "song_twinkle"))
        waitFor { idle(); inView(60) } // C4, the song's first note
    }
}
