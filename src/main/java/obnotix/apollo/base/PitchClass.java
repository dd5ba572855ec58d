/*
 * Names one of the twelve semitones of the octave in letters, numbers or solfège. Two tables
 * indexed by semitone give the white-key letter at or below it and whether it is a black key. The
 * naming methods step a black key to its neighbour above or below, depending on the flat flag.
 */
package obnotix.apollo.base;

/** A note within the octave: its letter and whether it is raised by a sharp (a black key). */
public final class PitchClass {
    /**
     * A black key shares the letter of the white key below it (1 is c), which name and solfegeName
     * correct by stepping.
     */
    private static final KeyKind[] LETTERS = {
            KeyKind.c, KeyKind.c, KeyKind.d, KeyKind.d, KeyKind.e, KeyKind.f,
            KeyKind.f, KeyKind.g, KeyKind.g, KeyKind.a, KeyKind.a, KeyKind.b};
    private static final boolean[] SHARP = {
            false, true, false, true, false, false, true, false, true, false, true, false};

    private static final String[] SOLFEGE = {"Do", "Re", "Mi", "Fa", "Sol", "La", "Si"};

    /**
     * Must be 0–11 or the tables throw; Note only passes floorMod results.
     */
    private final int semitone;

    /** semitone: 0 for C up to 11 for B. */
    PitchClass(int semitone) {
        this.semitone = semitone;
    }

    public KeyKind getLetter() {
        return LETTERS[semitone];
    }

    public boolean isSharp() {
        return SHARP[semitone];
    }

    public int getSemitone() {
        return semitone;
    }

    /** Natural notes have a name in both label types; a sharp or flat one takes its neighbour's. */
    public LabelType labelType() {
        return isSharp() ? LabelType.DEFAULTS : LabelType.BOTH;
    }

    /** The name in the given scheme, spelled with sharps; a pitch class has no octave to add. */
    public String noteName(LocalizedOption option, boolean withOctave) {
        return name(option, false);
    }

    /** The name in the given scheme; a black key as the note below with '#' or above with 'b'. */
    String name(LocalizedOption option, boolean flat) {
        if (option == LocalizedOption.MIDI) {
            // Only the semitone 0–11 comes back here, not a note number; Note.format answers MIDI
            // itself before calling this.
            return String.valueOf(semitone);
        }
        // Black keys lie between 1 and 10, so ±1 stays in range: semitone 1 gives 2 (D) when flat
        // and 0 (C) when sharp.
        int natural = isSharp() ? (flat ? semitone + 1 : semitone - 1) % 12 : semitone;
        KeyKind letter = LETTERS[natural];
        String sign = isSharp() ? (flat ? "b" : "#") : "";
        if (option == LocalizedOption.NUMERICAL) {
            // Numbered notation writes the sign before the number.
            return sign + (letter.ordinal() + 1);
        }
        return letter.name().toUpperCase() + sign;
    }

    /** The Do-Re-Mi name (fixed Do), with '#' or 'b' after it on a black key. */
    public String solfegeName(boolean flat) {
        if (!isSharp()) {
            return SOLFEGE[LETTERS[semitone].ordinal()];
        }
        int natural = (flat ? semitone + 1 : semitone - 1) % 12;
        // Semitone 6 gives "Solb" when flat and "Fa#" when sharp.
        return SOLFEGE[LETTERS[natural].ordinal()] + (flat ? "b" : "#");
    }
}
