package obnotix.apollo.tools

import obnotix.apollo.base.LocalizedOptionFormatter

/** Runs of notes on the keyboard. */
object NoteRange {
    /** Every note from the first to the last, both included, lowest first. */
    @JvmStatic
    fun between(first: LocalizedOptionFormatter, last: LocalizedOptionFormatter): Iterable<LocalizedOptionFormatter> =
        (first.index..last.index).map { LocalizedOptionFormatter.of(it) }
}
