/*
 * Checks RecordingSorter.sortRecordings on three real files in the cache directory with different
 * modification times, comparing the returned names for each order and direction.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.adapters

import java.io.File
import obnotix.android.shared.documents.FileRecording
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.SongSortOrder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RecordingSorterTest {
    @Test
    fun playbackListIsNewestFirstAndTitlesIgnoreCase() {
        val dir = RuntimeEnvironment.getApplication().cacheDir
        val recordings = listOf("Banana" to 3000L, "apple" to 1000L, "cherry" to 2000L).map { (name, time) ->
            FileRecording(File(dir, "$name.mid").apply { writeText(name); setLastModified(time) })
        }
        val names = { order: SongSortOrder, ascending: Boolean ->
            RecordingSorter.sortRecordings(recordings, order, ascending).map { it.getName() }
        }
        // Newest with ascending true puts the largest time first (Banana 3000, cherry 2000, apple
        // 1000), and false reverses that.
        assertEquals(listOf("Banana.mid", "cherry.mid", "apple.mid"), names(SongSortOrder.Newest, true))
        assertEquals(listOf("apple.mid", "cherry.mid", "Banana.mid"), names(SongSortOrder.Newest, false))
        // Case is ignored: a plain String comparison would put "Banana" before "apple", because
        // 'B' sorts below 'a'.
        assertEquals(listOf("apple.mid", "Banana.mid", "cherry.mid"), names(SongSortOrder.Title, true))
    }
}
