/*
 * Lists the note-naming schemes and the order they are offered in: declaration order (US, MIDI,
 * NUMERICAL) by default, numbered notation first in the Chinese list.
 */
package obnotix.apollo.base

/** The note-naming scheme of labels and note names (the entries that the code names). */
enum class LocalizedOption {
    /** Letters: C D E F G A B. */
    US,
    /** MIDI note numbers: middle C is 60. */
    MIDI,
    /** Numbered notation: C is 1 up to B as 7. */
    NUMERICAL;

    companion object {
        @JvmStatic
        fun defaultOptions(): Iterable<LocalizedOption> = entries

        /** Numbered notation is the usual one there, so it comes first. */
        @JvmStatic
        fun chineseOptions(): Iterable<LocalizedOption> = listOf(NUMERICAL, US, MIDI)
    }
}
