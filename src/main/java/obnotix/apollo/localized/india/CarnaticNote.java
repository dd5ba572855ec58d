package obnotix.apollo.localized.india;

import obnotix.apollo.base.e;

import unnamed.hp0;
import unnamed.kt3;

public enum CarnaticNote {
    S(e.d("C")),
    R1(e.d("Db")),
    R2(e.d("D")),
    /**
     * G1 takes the same note name as R2, and N1 the same as D2, so two notes can share a pitch
     * class; don't look a note up by pitch class alone.
     */
    G1(e.d("D")),
    R3(e.d("D#")),
    G2(e.d("Eb")),
    G3(e.d("E")),
    M1(e.d("F")),
    M2(e.d("F#")),
    P(e.d("G")),
    D1(e.d("Ab")),
    D2(e.d("A")),
    N1(e.d("A")),
    D3(e.d("A#")),
    N2(e.d("Bb")),
    N3(e.d("B"));

    private final e pitchClass;

    private CarnaticNote(e pitchClass) {
        this.pitchClass = pitchClass;
    }

    public final e getPitchClass() {
        return pitchClass;
    }

    public final String getDisplayName() {
        return this.name();
    }

    /**
     * The alternate names number G and N from zero, so G1 to G3 show as G0 to G2 and N1 to N3 as
     * N0 to N2. All other notes keep their usual name.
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

    public static hp0 getEntries() {
        return $ENTRIES;
    }

    private static final /* synthetic */ CarnaticNote[] $values() {
        return new CarnaticNote[]{S, R1, R2, G1, R3, G2, G3, M1, M2, P, D1, D2, N1, D3, N2, N3};
    }

    private static final /* synthetic */ hp0 $ENTRIES = kt3.u($values());
}
