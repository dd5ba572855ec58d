/*
 * Bounds are checked in increasing order and the first bound above bpm wins. For example, 100 is
 * under 108, giving Andante, and 168 or more gives Presto.
 */
package obnotix.android.shared.minipiano.helper

/** The Italian tempo marking of a tempo in beats per minute. */
class TempoFormatter {
    fun format(bpm: Int): CharSequence = when {
        bpm < 40 -> "Grave"
        bpm < 60 -> "Largo"
        bpm < 66 -> "Larghetto"
        bpm < 76 -> "Adagio"
        bpm < 108 -> "Andante"
        bpm < 120 -> "Moderato"
        bpm < 168 -> "Allegro"
        else -> "Presto"
    }
}
