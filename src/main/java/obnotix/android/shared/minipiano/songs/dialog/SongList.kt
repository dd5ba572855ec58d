/*
 * Shows the songs of one category in a vertical list, taking the category name from the fragment
 * arguments and the songs from the injected repository. A click goes through
 * SongSelectionListener, which posts the song to an activity-scoped SongSelectionViewModel and
 * then reports the selection for analytics. The reporting runs on a background IO scope held by
 * the companion object. Until onCreateView sets the category, getScreenName uses its fallback
 * name.
 */
package obnotix.android.shared.minipiano.songs.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import obnotix.android.shared.minipiano.databinding.SongsListBinding
import obnotix.android.shared.minipiano.fragments.TrackedFragment
import obnotix.android.shared.minipiano.settings.Customization
import obnotix.android.shared.minipiano.songs.Song
import obnotix.android.shared.minipiano.songs.dialog.category.SongCategory
import obnotix.android.shared.tools.analytics.statsd.AnalyticsTracker

class SongList : TrackedFragment() {
    private var category: SongCategory? = null
    private val songRepository by inject<SongRepository>()
    private val settings by inject<Customization>()

    override fun getScreenName(): String {
        // With a null category the name is "SongList_SongList"; otherwise the enum constant name
        // follows the prefix.
        return "SongList_${category?.name ?: "SongList"}"
    }

    companion object SelectionTracker : KoinComponent {
        private val analytics by lazy { get<AnalyticsTracker>() }
        /**
         * SupervisorJob keeps one failed tracking coroutine from cancelling the scope, so later
         * selections are still reported.
         */
        private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        fun trackSelection(screen: String, song: Song) {
            ioScope.launch {
                // All user recordings share one fixed identifier instead of their songId; other
                // songs are skipped when songId is null.
                val identifier = if (song.type == Song.SongSource.UserRecorded) {
                    "user_recording"
                } else {
                    song.songId
                }
                if (identifier != null) {
                    // Only "select" is handled, and within it only RawResource and UserRecorded
                    // songs are tracked; every other case does nothing.
                    when (screen) {
                        "select" -> {
                            if (song.type == Song.SongSource.RawResource) {
                                analytics.trackSongSelection(song.title, identifier, song.arrangement, song.difficulty.toString(), song.artist)
                            } else if (song.type == Song.SongSource.UserRecorded) {
                                analytics.trackSongSelection(identifier, identifier, "", "", "user")
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = SongsListBinding.inflate(inflater, container)
        // With no attached activity or no category argument, the view is returned with an empty
        // RecyclerView that has no adapter.
        activity?.let {
            val key = arguments?.getString("key_songs_category")
            // Scoping to the activity gives every fragment of that activity the same instance, so
            // sort, enabled state and selection are shared.
            val viewModel = ViewModelProvider(it).get(SongSelectionViewModel::class.java)
            if (key != null) {
                // valueOf throws IllegalArgumentException when the key is not a SongCategory
                // constant name.
                category = SongCategory.valueOf(key)
                val songs = songRepository.songsFor(category!!)
                val adapter = SongAdapter(
                    it,
                    this,
                    songs,
                    viewModel.selectedSort,
                    viewModel.enabled
                )
                adapter.clickListener = SongSelectionListener(viewModel)
                binding.recyclerView.adapter = adapter
                binding.recyclerView.layoutManager = LinearLayoutManager(
                    context,
                    LinearLayoutManager.VERTICAL,
                    false
                )
            }
        }

        return binding.rootLayout
    }

    class SongSelectionListener(private val viewModel: SongSelectionViewModel) : obnotix.android.shared.minipiano.songs.dialog.SongClickListener {
        override fun onSongClick(item: SongItem) {
            // postValue may be called from any thread and delivers the value on the main thread.
            viewModel.selection.postValue(item.song)
            trackSelection("select", item.song)
        }
    }
}
