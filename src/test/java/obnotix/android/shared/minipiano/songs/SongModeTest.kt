package obnotix.android.shared.minipiano.songs

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import nl.obnotix.android.shared.miditools.events.MidiInputEvent
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.audio.AudioEngine
import obnotix.android.shared.minipiano.fragments.PianoFragmentHost
import obnotix.android.shared.minipiano.songs.dialog.TabbedSongListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Song mode: the song picked in the picker plays on the piano through the audio engine. */
@RunWith(RobolectricTestRunner::class)
class SongModeTest {
    /** Stands in for the main screen, which hosts the piano fragments. */
    class Host : AppCompatActivity(), PianoFragmentHost {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat)
            super.onCreate(savedInstanceState)
        }
    }

    @After
    fun stopKoinAfterTest() {
        stopKoin()
    }

    @Test
    fun theSongPickedInThePickerPlaysIntoTheEngine() {
        val engine = KoinJavaComponent.get<AudioEngine>(AudioEngine::class.java)
        val notes = CopyOnWriteArrayList<Int>()
        val listening = CoroutineScope(Dispatchers.Default)
        listening.launch(start = CoroutineStart.UNDISPATCHED) {
            engine.midiEvents.collect { if (it is MidiInputEvent.NoteOnInputEvent) notes.add(it.midiEvent.noteValue) }
        }
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, SongsFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        host.findViewById<View>(R.id.song_choose).performClick()
        val picker = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(TabbedSongListActivity::class.java.name, picker.component!!.className)
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK, Intent().putExtra("selected_song", "song_twinkle"))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Twinkle, Twinkle, Little Star", host.findViewById<TextView>(R.id.song_title).text.toString())
        val end = System.currentTimeMillis() + 5_000
        while (notes.size < 3) {
            check(System.currentTimeMillis() < end) { "the song did not reach the engine" }
            Thread.sleep(10)
        }
        listening.cancel()
        assertEquals(listOf(60, 60, 67), notes.take(3)) // C4 C4 G4
    }
}
