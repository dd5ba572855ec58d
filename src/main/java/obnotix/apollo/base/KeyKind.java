/*
 * PitchClass maps each semitone onto one of these, using ordinal for numbers.
 */
package obnotix.apollo.base;

/** The letter of a note, which picks the shape of its white key. */
public enum KeyKind {
    c, d, e, f, g, a, b
}
