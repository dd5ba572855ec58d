package obnotix.apollo.tools

import obnotix.apollo.base.Note

/** Runs of notes on the keyboard. */
object NoteRange {
    /** Every note from the first to the last, both included, lowest first. */
    @JvmStatic
    fun between(first: Note, last: Note): Iterable<Note> =
        (first.index..last.index).map { Note.of(it) }
}
