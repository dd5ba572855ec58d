/*
 * Note.format(LocalizedOption) builds one name per entry, in list order.
 */
package obnotix.apollo.base;

/** How a black key is named: after the white key below it (sharp) or above it (flat). */
public enum NoteSpelling {
    Sharp, Flat
}
