/*
 * Turns MIDI numbers and names such as "F#3" into notes, and notes back into names in several
 * schemes. A note keeps its number, a flat flag and an optional list of spellings; its octave and
 * PitchClass are derived from the number. PitchClass does the naming within the octave, and Note
 * adds the octave or joins several spellings. parse sets the flag from a written 'b', transpose
 * sets it from the allowed accidentals, and format(LocalizedOption) builds a short-lived note per
 * spelling to name a black key several ways.
 */
package obnotix.apollo.base;

import java.util.List;

import obnotix.android.shared.visualpiano.NoteLabelStyle;

/**
 * A note of the keyboard, known by its MIDI number (the index): C4 is 60, A0 is 21, C8 is 108.
 */
public final class Note implements Comparable<Note> {
    /**
     * Each letter sits at its semitone above C and spaces fill the black keys, so indexOf gives
     * the semitone: 'F' is 5, 'B' is 11.
     */
    private static final String LETTERS = "C D EF G A B";

    private final int index;
    /** Whether a black key is written as a flat (the note above with 'b') rather than a sharp. */
    private final boolean flat;
    /** The spellings that format(LocalizedOption) shows together, or null for this note's own. */
    private final List<NoteSpelling> spellings;

    private Note(int index) {
        this(index, false);
    }

    private Note(int index, boolean flat) {
        this(index, flat, null);
    }

    private Note(int index, boolean flat, List<NoteSpelling> spellings) {
        this.index = index;
        this.flat = flat;
        this.spellings = spellings;
    }

    public static Note of(int index) {
        return new Note(index);
    }

    /** The note of a MIDI number, to be named in each of the given spellings. */
    public static Note of(int index, List<NoteSpelling> spellings) {
        return new Note(index, false, spellings);
    }

    /** A note named without an octave ("A", "F#") lies in octave 4, the one of middle C. */
    public static Note of(String name) {
        String trimmed = name.trim();
        // Only a trailing digit counts as an octave, so "Bb" becomes "Bb4" while "Bb2" is read as
        // is.
        return parse(Character.isDigit(trimmed.charAt(trimmed.length() - 1)) ? trimmed : trimmed + "4");
    }

    /** The note of a MIDI number, spelled the default way (sharps) whatever the label type. */
    public static Note fromMidi(int index, LabelType labelType) {
        return new Note(index);
    }

    /** Reads names such as "C4", "F#3" or "Bb2"; octave 4 holds middle C. */
    public static Note parse(String name) {
        String upper = name.trim().toUpperCase();
        int semitone = LETTERS.indexOf(upper.charAt(0));
        // A space would be found in LETTERS (at 1), so it is refused along with any character that
        // is not a letter there.
        if (semitone < 0 || upper.charAt(0) == ' ') {
            throw new IllegalArgumentException("Not a note: " + name);
        }
        int position = 1;
        boolean flat = false;
        if (position < upper.length() && upper.charAt(position) == '#') {
            semitone++;
            position++;
        } else if (position < upper.length() && upper.charAt(position) == 'B') {
            semitone--;
            position++;
            flat = true;
        }
        // parseInt accepts a minus sign, so "C-1" is 0; an octave that is not a whole number, or
        // no octave at all, throws NumberFormatException.
        int octave = Integer.parseInt(upper.substring(position));
        // Octave 4 starts at (4 + 1) × 12 = 60, so "F#3" is 4 × 12 + 6 = 54.
        return new Note((octave + 1) * 12 + semitone, flat);
    }

    public int getIndex() {
        return index;
    }

    public int getOctave() {
        // floorDiv keeps octaves right below zero: 11 gives −1, and −1 gives −2.
        return Math.floorDiv(index, 12) - 1;
    }

    public PitchClass getPitchClass() {
        return new PitchClass(Math.floorMod(index, 12));
    }

    /**
     * The note the given number of semitones away, its black keys spelled with the allowed
     * accidentals: flats only when sharps are not allowed and flats are.
     */
    public Note transpose(int semitones, List<Accidental> allowed) {
        // [SHARP, FLAT] and an empty list both give sharps; only [FLAT] without SHARP gives flats,
        // so 60 up 1 becomes "Db4".
        boolean flats = !allowed.contains(Accidental.SHARP) && allowed.contains(Accidental.FLAT);
        return new Note(index + semitones, flats);
    }

    /**
     * The name in a note-naming scheme ("C#4", "#1", "61"), with '#' and 'b' for the signs. Only
     * letter names add the octave when asked: MIDI numbers carry it, numbered notation marks it
     * with dots that a label does not draw.
     */
    public String format(LocalizedOption option, boolean withOctave) {
        if (option == LocalizedOption.MIDI) {
            // The number names the key outright, so the flat flag and the octave request play no
            // part.
            return String.valueOf(index);
        }
        String name = getPitchClass().name(option, flat);
        return withOctave && option == LocalizedOption.US ? name + getOctave() : name;
    }

    /**
     * The name with its octave in each spelling given to of(int, List), joined by " / " ("C#4 /
     * Db4"); a white key has one name.
     */
    public String format(LocalizedOption option) {
        // A white key has one name in every spelling, and without a list the note's own flag
        // decides.
        if (spellings == null || !getPitchClass().isSharp()) {
            return format(option, true);
        }
        StringBuilder names = new StringBuilder();
        for (NoteSpelling spelling : spellings) {
            if (names.length() > 0) {
                names.append(" / ");
            }
            // Index 61 with [Sharp, Flat] in US gives "C#4" and then "Db4"; the short-lived notes
            // carry no list, so they take the plain branch.
            names.append(new Note(index, spelling == NoteSpelling.Flat).format(option, true));
        }
        return names.toString();
    }

    /** The name in standard letters. */
    public String format(NoteLabelStyle style, boolean withOctave) {
        return format(LocalizedOption.US, withOctave);
    }

    /** The Do-Re-Mi name (fixed Do), spelled like this note. */
    public String solfegeName() {
        return getPitchClass().solfegeName(flat);
    }

    @Override
    public int compareTo(Note other) {
        return Integer.compare(index, other.index);
    }

    @Override
    public boolean equals(Object other) {
        // Only the number counts, so "C#4" and "Db4" are equal and hash alike, whatever their flag
        // or spellings.
        return other instanceof Note && ((Note) other).index == index;
    }

    @Override
    public int hashCode() {
        return index;
    }

    @Override
    public String toString() {
        PitchClass pitchClass = getPitchClass();
        // Uses the sharp spelling for any black key, so 61 prints "C#4" whether it was parsed from
        // "C#4" or from "Db4".
        return pitchClass.getLetter().name().toUpperCase() + (pitchClass.isSharp() ? "#" : "") + getOctave();
    }
}
