package obnotix.apollo.base;

/** A note within the octave: its letter and whether it is raised by a sharp (a black key). */
public final class PitchClass {
    private static final KeyKind[] LETTERS = {
            KeyKind.c, KeyKind.c, KeyKind.d, KeyKind.d, KeyKind.e, KeyKind.f,
            KeyKind.f, KeyKind.g, KeyKind.g, KeyKind.a, KeyKind.a, KeyKind.b};
    private static final boolean[] SHARP = {
            false, true, false, true, false, false, true, false, true, false, true, false};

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
}
