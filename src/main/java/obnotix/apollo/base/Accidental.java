/*
 * Note.transpose reads a list of these to choose sharp or flat spelling.
 */
package obnotix.apollo.base;

/** The signs a note name may carry; a list of them says how black keys are spelled. */
public enum Accidental {
    NATURAL, SHARP, FLAT
}
