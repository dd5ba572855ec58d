/*
 * Supplies a base RecyclerView adapter that shows song items, re-sorts them whenever the sort
 * option or direction flow emits, and parses each song's midi file on a shared four-thread pool
 * into a concurrent map keyed by song name. The constructor starts three things in order: a
 * lifecycle-scoped coroutine that combines the two StateFlows, background parsing jobs for the
 * initial list, and an observer on the player's now-playing value that redraws every row. All
 * ordering goes through sortSongs, whose descending branches break ties by title before reversing
 * the list.
 */
package obnotix.android.shared.minipiano.songs.dialog

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import nl.obnotix.android.shared.miditools.MidiSequence
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import obnotix.util.TitleComparator
import obnotix.android.shared.minipiano.songs.Song
import obnotix.android.shared.minipiano.songs.SongSort
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Base class for adapters that display songs.
 *
 * The midi files of the songs are converted to `MidiSequence` instances
 * in background threads.
 */
abstract class BaseAdapter(
    val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    songs: List<@JvmWildcard SongItem>,
    val sortOptionFlow: StateFlow<@JvmWildcard SongSort>,
    val ascendingFlow: StateFlow<Boolean>,
) : RecyclerView.Adapter<AbstractSongViewHolder>(), KoinComponent
{
    private val songs: List<SongItem>
    // Rows are bound from this list, and only setSongs replaces it.
    var visibleSongs: List<SongItem>
        private set

    /** Parsed midi data per song name, filled in the background. */
    val midiFiles: ConcurrentHashMap<String, MidiSequence> = ConcurrentHashMap()

    var clickListener: SongClickListener? = null

    // Resolved through Koin on first access, which happens during init.
    private val songPlayer: SongPlayer by inject()

    init {
        this.songs = songs
        this.visibleSongs = songs.toList()

        lifecycleOwner.lifecycleScope.launch {
            // A StateFlow always holds a value, so combine fires once at start and again on each
            // change. Each pass re-sorts the current visibleSongs and runs on the lifecycle
            // scope's main dispatcher, so notifyDataSetChanged is called from the UI thread.
            sortOptionFlow.combine(ascendingFlow) { sortOption, isAscending ->
                setSongs(sortSongs(visibleSongs.toList(), sortOption, isAscending))
                notifyDataSetChanged()
            }.collect()
        }

        // Load midi files in background threads.
        for (songItem in visibleSongs.toList()) {
            // The pool is static and shared by every adapter instance. A row can bind before its
            // song's entry exists in midiFiles.
            executor.submit {
                cacheMidi(songItem, this)
            }
        }

        // The observer follows the owner's lifecycle. Any change, including one to null, redraws
        // every row regardless of which song changed.
        songPlayer.getNowPlaying().observe(lifecycleOwner) { currentSong: Song? ->
            onNowPlayingChanged(this, currentSong)
        }
    }

    companion object {
        // Thread pool for processing midi files.
        private val executor: ExecutorService = Executors.newFixedThreadPool(4)

        // Sorts songs without a composer last.
        private const val UNKNOWN_COMPOSER_SORT_KEY = "\uffff"

        private fun displaySortKey(songItem: SongItem): String {
            val originalComposer = songItem.song.artist
            return if (originalComposer.isNullOrEmpty()) UNKNOWN_COMPOSER_SORT_KEY else originalComposer
        }

        private fun cacheMidi(songItem: SongItem, songAdapter: BaseAdapter) {
            val midiSequence = MidiSequence(songItem.song.midiFile)
            // Songs that share a name overwrite each other, so the job that finishes last wins.
            songAdapter.midiFiles[songItem.name] = midiSequence
        }

        private fun onNowPlayingChanged(songAdapter: BaseAdapter, newSong: Song?) {
            songAdapter.notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: AbstractSongViewHolder, pos: Int) {
        holder.bind(visibleSongs[pos], clickListener)
    }

    override fun getItemCount(): Int {
        return visibleSongs.size
    }

    fun setSongs(songs: List<SongItem>) {
        this.visibleSongs = songs
    }

    // Locks on the adapter instance and returns a new list, leaving the input unchanged.
    @Synchronized
    fun sortSongs(songs: List<SongItem>, sort: SongSort?, ascending: Boolean): List<SongItem> {
        return when (sort)
        {
            SongSort.Composer ->
            {
                if (ascending) {
                    songs.sortedWith(
                        compareBy<SongItem>({ item -> displaySortKey(item) },
                        { item -> item.song.title }))
                } else {
                    // On a composer tie the titles compare in reverse, and the final reversal
                    // restores them. Sorting Bach "B", Bach "A", Chopin gives Bach B, Bach A,
                    // Chopin, which reverses to Chopin, Bach A, Bach B.
                    songs.sortedWith(TitleTieBreaker(ComposerComparator()))
                        .reversed()
                }
            }
            SongSort.Difficulty ->
            {
                if (ascending) {
                    songs.sortedWith(compareBy({ s: SongItem -> s.song.difficulty }, { s: SongItem -> s.song.title }))
                } else {
                    // Uses the same trick as the composer branch, so songs of equal difficulty
                    // keep ascending titles after the reversal.
                    songs.sortedWith(ReverseTitleTieBreaker(DifficultyComparator())).reversed()
                }
            }
            else ->
                {
                    // Title order comes entirely from TitleComparator, and descending simply
                    // reverses that stable result.
                    val songs =  songs.sortedWith { a: SongItem, b: SongItem ->
                        TitleComparator.compare(
                            a.song.title,
                            b.song.title
                        )
                    }
                    if (ascending) songs else songs.reversed()
                }
        }
    }

    internal class ComposerComparator : Comparator<SongItem> {
        override fun compare(o1: SongItem, o2: SongItem): Int {
            return compareValues(displaySortKey(o1), displaySortKey(o2))
        }
    }

    internal class DifficultyComparator : Comparator<SongItem> {
        override fun compare(o1: SongItem, o2: SongItem): Int {
            return compareValues(o1.song.difficulty, o2.song.difficulty)
        }
    }

    internal class TitleTieBreaker(private val delegate: Comparator<SongItem>) :
        Comparator<SongItem> {
        override fun compare(o1: SongItem, o2: SongItem): Int {
            val compare = delegate.compare(o1, o2)
            return when {
                compare != 0 -> compare
                else -> compareValues(o2.song.title, o1.song.title)
            }
        }
    }

    internal class ReverseTitleTieBreaker(private val delegate: Comparator<SongItem>) :
        Comparator<SongItem> {
        override fun compare(o1: SongItem, o2: SongItem): Int {
            val compare = delegate.compare(o1, o2)
            return if (compare != 0) compare else compareValues(o2.song.title, o1.song.title)
        }
    }
}
