/*
 * Names the Carnatic swaras as enum constants, each holding a PitchClass built from a Western
 * note-name string with S given "C". Some swaras share a spelling, so two constants can hold the
 * same pitch. Each swara has a primary display name and an alternate one that renumbers the G and
 * N variants.
 */
package obnotix.apollo.localized.india;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import obnotix.apollo.base.PitchClass;

public enum CarnaticNote {
    S(PitchClass.d("C")),
    R1(PitchClass.d("Db")),
    R2(PitchClass.d("D")),
    /**
     * G1 passes the same "D" as R2, and N1 the same "A" as D2.
     */
    G1(PitchClass.d("D")),
    R3(PitchClass.d("D#")),
    G2(PitchClass.d("Eb")),
    G3(PitchClass.d("E")),
    M1(PitchClass.d("F")),
    M2(PitchClass.d("F#")),
    P(PitchClass.d("G")),
    D1(PitchClass.d("Ab")),
    D2(PitchClass.d("A")),
    N1(PitchClass.d("A")),
    D3(PitchClass.d("A#")),
    N2(PitchClass.d("Bb")),
    N3(PitchClass.d("B"));

    private final PitchClass pitchClass;

    private CarnaticNote(PitchClass pitchClass) {
        this.pitchClass = pitchClass;
    }

    public final PitchClass getPitchClass() {
        return pitchClass;
    }

    public final String getDisplayName() {
        return this.name();
    }

    /**
     * G and N variants drop one number (G3 becomes "G2", N1 becomes "N0"), so G2's alternate name
     * equals G1's primary name.
     */
    public final String getAltDisplayName() {
        switch (this) {
            case N1:
                return "N0";
            case N2:
                return "N1";
            case N3:
                return "N2";
            case G1:
                return "G0";
            case G2:
                return "G1";
            case G3:
                return "G2";
            default:
                return getDisplayName();
        }
    }

    /**
     * Entries follow declaration order, as built by $values.
     */
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final /* synthetic */ CarnaticNote[] $values() {
        return new CarnaticNote[]{S, R1, R2, G1, R3, G2, G3, M1, M2, P, D1, D2, N1, D3, N2, N3};
    }

    private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesKt.enumEntries($values());
}
