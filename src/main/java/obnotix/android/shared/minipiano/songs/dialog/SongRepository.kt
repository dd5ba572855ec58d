/*
 * Serves the app's built-in songs by category and finds a song by id across them and the user's
 * recordings. The static catalogue maps each category to resource entries. songsFor turns a
 * category into SongItem objects the first time it is asked and caches the result. songById
 * searches those cached lists first and only then the recording files.
 */
package obnotix.android.shared.minipiano.songs.dialog

import android.content.Context
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.helper.recordings.RecordingFiles
import obnotix.android.shared.minipiano.songs.Song
import obnotix.android.shared.minipiano.songs.dialog.category.SongCategory

/**
 * The songs the app ships as raw MIDI files, by category. Each song is read once, on first use of
 * its category.
 */
class SongRepository(private val context: Context) {
    /**
     * raw and title are resource ids; difficulty runs 1 to 3 in this catalogue, the same count of
     * dots DotIndicatorView draws.
     */
    private class Entry(val raw: Int, val title: Int, val artist: String, val difficulty: Int)

    /**
     * A category with no key here, such as Basuri, yields an empty list through orEmpty.
     */
    private val catalogue = mapOf(
        SongCategory.Classical to listOf(
            Entry(R.raw.song_ode_to_joy, R.string.song_ode_to_joy, "Ludwig van Beethoven", 1),
            Entry(R.raw.song_minuet_in_g, R.string.song_minuet_in_g, "Christian Petzold", 3),
        ),
        SongCategory.Various to listOf(
            Entry(R.raw.song_twinkle, R.string.song_twinkle, "Traditional", 1),
            Entry(R.raw.song_frere_jacques, R.string.song_frere_jacques, "Traditional", 1),
            Entry(R.raw.song_mary_lamb, R.string.song_mary_lamb, "Lowell Mason", 2),
        ),
        SongCategory.Japanese to listOf(
            Entry(R.raw.song_sakura, R.string.song_sakura, "Traditional", 2),
            Entry(R.raw.song_kagome, R.string.song_kagome, "Traditional", 1),
        ),
        SongCategory.Christmas to listOf(
            Entry(R.raw.song_jingle_bells, R.string.song_jingle_bells, "James Lord Pierpont", 2),
            Entry(R.raw.song_silent_night, R.string.song_silent_night, "Franz Xaver Gruber", 2),
        ),
    )

    /**
     * Cache of built lists per category, filled only by songsFor.
     */
    private val loaded = mutableMapOf<SongCategory, List<SongItem>>()

    /**
     * Synchronized because getOrPut on a plain mutable map is not atomic, and two threads could
     * otherwise both build and store a category.
     */
    @Synchronized
    fun songsFor(category: SongCategory): List<SongItem> = loaded.getOrPut(category) {
        catalogue[category].orEmpty().map { entry ->
            SongItem(Song(context, entry.raw, entry.title, entry.artist, "", entry.difficulty, category.name, false))
        }
    }

    /** The built-in song or the user's recording with this id ("selected_song" of the song picker), or null. */
    fun songById(id: String): Song? =
        SongCategory.values().asSequence().flatMap { songsFor(it).asSequence() }.map { it.song }.firstOrNull { it.id == id }
            ?: RecordingFiles(context).recordings.firstOrNull { it.name == id }?.let { Song(context, it, it.name, "", "", "") }
}
