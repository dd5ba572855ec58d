package obnotix.apollo.base;

/**
 * A note of the keyboard, known by its MIDI number (the index): C4 is 60, A0 is 21, C8 is 108.
 */
public final class LocalizedOptionFormatter implements Comparable<LocalizedOptionFormatter> {
    private static final String LETTERS = "C D EF G A B";

    private final int index;

    private LocalizedOptionFormatter(int index) {
        this.index = index;
    }

    public static LocalizedOptionFormatter of(int index) {
        return new LocalizedOptionFormatter(index);
    }

    /** Reads names such as "C4", "F#3" or "Bb2"; octave 4 holds middle C. */
    public static LocalizedOptionFormatter parse(String name) {
        String upper = name.trim().toUpperCase();
        int semitone = LETTERS.indexOf(upper.charAt(0));
        if (semitone < 0 || upper.charAt(0) == ' ') {
            throw new IllegalArgumentException("Not a note: " + name);
        }
        int position = 1;
        if (position < upper.length() && upper.charAt(position) == '#') {
            semitone++;
            position++;
        } else if (position < upper.length() && upper.charAt(position) == 'B') {
            semitone--;
            position++;
        }
        int octave = Integer.parseInt(upper.substring(position));
        return new LocalizedOptionFormatter((octave + 1) * 12 + semitone);
    }

    public int getIndex() {
        return index;
    }

    public int getOctave() {
        return Math.floorDiv(index, 12) - 1;
    }

    public PitchClass getPitchClass() {
        return new PitchClass(Math.floorMod(index, 12));
    }

    @Override
    public int compareTo(LocalizedOptionFormatter other) {
        return Integer.compare(index, other.index);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LocalizedOptionFormatter && ((LocalizedOptionFormatter) other).index == index;
    }

    @Override
    public int hashCode() {
        return index;
    }

    @Override
    public String toString() {
        PitchClass pitchClass = getPitchClass();
        return pitchClass.getLetter().name().toUpperCase() + (pitchClass.isSharp() ? "#" : "") + getOctave();
    }
}
