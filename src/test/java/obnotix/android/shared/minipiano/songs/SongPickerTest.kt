/*
 * Opens the song picker activity under Robolectric and checks the order of its tabs for several
 * locales and dates. It also covers listing a tab's songs, a reversed order that survives
 * reopening, and the Recordings tab with its storage and folder-permission steps. Tapping a row
 * must end the picker with that song, and the preview must play into the audio engine until the
 * activity pauses. The helpers read tab names and row titles from the real view tree, measuring
 * and laying out the list first so RecyclerView creates its rows. Preferences come from Koin, and
 * Koin is stopped after every test.
 */
package obnotix.android.shared.minipiano.songs

import android.Manifest
import android.app.Activity
import android.os.Environment
import java.io.File
import obnotix.android.shared.minipiano.helper.files.FolderPermissionActivity
import org.robolectric.RuntimeEnvironment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import nl.obnotix.android.shared.miditools.events.MidiInputEvent
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.audio.AudioEngine
import obnotix.android.shared.minipiano.preferences.PianoPreferences
import obnotix.android.shared.minipiano.songs.dialog.SongPlayer
import obnotix.android.shared.minipiano.songs.dialog.TabbedSongListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The song picker as the app opens it: tabs, sorting, preview and picking a song. */
@RunWith(RobolectricTestRunner::class)
class SongPickerTest {
    /**
     * A getter, so each use resolves the preferences from the Koin context of the running test.
     */
    private val preferences get() = KoinJavaComponent.get<PianoPreferences>(PianoPreferences::class.java)

    @After
    fun stopKoinAfterTest() {
        stopKoin()
    }

    /**
     * Runs everything queued on the main looper, such as work the picker posts after a click.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * visible() attaches the window so clicks and layout behave; idle() then lets queued loading
     * finish before the caller looks at tabs.
     */
    private fun open(): TabbedSongListActivity =
        Robolectric.buildActivity(TabbedSongListActivity::class.java).setup().visible().get().also { idle() }

    private fun Activity.tabNames(): List<String> {
        val strip = findViewById<ViewGroup>(R.id.tab_strip)
        // Tab names in strip order, read from each child's tab_name view.
        return (0 until strip.childCount).map { strip.getChildAt(it).findViewById<TextView>(R.id.tab_name).text.toString() }
    }

    private fun Activity.selectTab(name: String) {
        val strip = findViewById<ViewGroup>(R.id.tab_strip)
        (0 until strip.childCount).map { strip.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tab_name).text == name }.performClick()
        // first throws NoSuchElementException when no tab carries that name.
        idle()
    }

    private fun Activity.rows(): List<View> {
        val list = findViewById<ViewGroup>(R.id.tab_content).findViewById<RecyclerView>(R.id.bj)
        // Exactly 1000 by 3000 px; only rows that fit in 3000 px are created, so a much longer
        // list would be cut short here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 3000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Reads the al view of each row as text.
     */
    private fun Activity.titles() = rows().map { it.findViewById<TextView>(R.id.al).text.toString() }

    private val inSeason: Boolean
        get() = Calendar.getInstance().let { it.get(Calendar.MONTH) == Calendar.DECEMBER && it.get(Calendar.DAY_OF_MONTH) <= 26 }

    @Test
    fun christmasLeadsInSeasonForEnglishAndIsGoneOutOfSeasonWhenHidden() {
        // With out-of-season songs hidden, whether Christmas appears depends on today's date, so
        // the expected list is worked out by the same rule.
        preferences.setHideOutOfSeasonSongs(true)
        // The China build has no Japanese tab.
        val base = listOf("Classical", "Various", "Basuri")
        val expected = if (inSeason) listOf("Christmas") + base else base
        // Recordings always closes the list, whatever the season.
        assertEquals(expected + "Recordings", open().tabNames())
    }

    @Test
    @Config(qualifiers = "in-rID")
    fun basuriComesFirstForIndonesianAndChristmasLastWhenNotHidden() {
        // Nothing is hidden here, so Christmas is listed whatever the date, after the other song
        // tabs.
        assertEquals(listOf("Basuri", "Classical", "Various", "Christmas", "Recordings"), open().tabNames())
    }

    @Test
    @Config(qualifiers = "ar")
    fun arabicGetsNoChristmas() {
        // For Arabic no Christmas tab appears, whatever the date or setting.
        assertEquals(listOf("Classical", "Various", "Basuri", "Recordings"), open().tabNames())
    }

    @Test
    fun aTabListsItsSongsAndTheArrowReversesTheOrderForGood() {
        val picker = open()
        picker.selectTab("Various")
        // At first the titles are in ascending alphabetical order.
        assertEquals(listOf("Frère Jacques", "Mary Had a Little Lamb", "Twinkle, Twinkle, Little Star"), picker.titles())

        picker.findViewById<View>(R.id.z).performClick()
        // Lets the reordering that the click queued reach the list before the titles are read.
        idle()
        assertEquals(listOf("Twinkle, Twinkle, Little Star", "Mary Had a Little Lamb", "Frère Jacques"), picker.titles())

        // The order and the last tab are kept for the next time.
        val again = open()
        // The second picker is never told to select Various, so these titles also show it reopened
        // on the last tab.
        assertEquals(listOf("Twinkle, Twinkle, Little Star", "Mary Had a Little Lamb", "Frère Jacques"), again.titles())
    }

    @Test
    fun theRecordingsTabListsTheUsersRecordingsOnceStorageIsAllowed() {
        val app = RuntimeEnvironment.getApplication()
        // As in SongModeTest: storage is granted and the bundled Twinkle MIDI is copied in as "My
        // take.mid".
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val folder = File(Environment.getExternalStorageDirectory(), "MiniPiano").apply { mkdirs() }
        app.resources.openRawResource(R.raw.song_twinkle).use { input ->
            File(folder, "My take.mid").outputStream().use { input.copyTo(it) }
        }
        val picker = open()
        picker.selectTab("Recordings")
        // Selecting Recordings is expected to ask for folder access before listing anything.
        val request = shadowOf(picker).nextStartedActivityForResult
        assertEquals(FolderPermissionActivity::class.java.name, request.intent.component!!.className)
        // A RESULT_OK answer with no data is enough for the tab to load the folder.
        shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK, null)
        idle()
        // Recordings are listed by file name, extension included.
        assertEquals(listOf("My take.mid"), picker.titles())
    }

    @Test
    fun tappingARowEndsThePickerWithThatSong() {
        val picker = open()
        picker.selectTab("Classical")
        picker.rows().first { it.findViewById<TextView>(R.id.al).text == "Minuet in G" }.performClick()
        idle()
        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // The song comes back as its resource-style key, the form SongModeTest feeds to the main
        // screen.
        assertEquals("song_minuet_in_g", shadowOf(picker).resultIntent.getStringExtra("selected_song"))
    }

    @Test
    fun thePreviewButtonPlaysTheSongIntoTheEngineUntilThePickerPauses() {
        val engine = KoinJavaComponent.get<AudioEngine>(AudioEngine::class.java)
        val notes = CopyOnWriteArrayList<Int>()
        val listening = CoroutineScope(Dispatchers.Default)
        // UNDISPATCHED subscribes the collector before the preview can start, as in SongModeTest.
        listening.launch(start = CoroutineStart.UNDISPATCHED) {
            engine.midiEvents.collect { if (it is MidiInputEvent.NoteOnInputEvent) notes.add(it.midiEvent.noteValue) }
        }
        // The controller is kept so the test can pause the activity later.
        val controller = Robolectric.buildActivity(TabbedSongListActivity::class.java).setup().visible()
        idle()
        val picker = controller.get()
        picker.selectTab("Classical")
        // A view inside the row is clicked, not the row itself; tapping the row would end the
        // picker, as the test above shows.
        picker.rows().first { it.findViewById<TextView>(R.id.al).text == "Ode to Joy" }.findViewById<View>(R.id.aR).performClick()
        idle()
        val end = System.currentTimeMillis() + 5_000
        // Polls every 10 ms for up to 5 s for two notes.
        while (notes.size < 2) {
            check(System.currentTimeMillis() < end) { "no notes reached the engine" }
            Thread.sleep(10)
        }
        assertEquals(listOf(64, 64), notes.take(2)) // E4 E4: the song's first notes

        controller.pause()
        idle()
        // The count is taken after pausing, then held for 1.2 s; any note played after the pause
        // would raise it.
        val heard = notes.size
        Thread.sleep(1_200)
        listening.cancel()
        assertEquals(heard, notes.size)
        // After the pause the player reports nothing as playing.
        assertNull(KoinJavaComponent.get<SongPlayer>(SongPlayer::class.java).nowPlaying.value)
    }
}
