/*
 * Immutable record of a selectable piano mode with an id and a title; all three fields feed
 * equals, hashCode and toString.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.items;

import kotlin.jvm.internal.Intrinsics;

import obnotix.android.shared.minipiano.fragments.PianoFragmentActivity.PianoMode;

public final class PianoTypeChoice {
    private final String id;
    private final PianoMode pianoType;
    private final String title;

    public PianoTypeChoice(String id, PianoMode pianoType, String title) {
        // Each constructor argument is checked, and a null throws NullPointerException, so
        // hashCode can use every field without null checks.
        Intrinsics.checkNotNullParameter(id, "");
        Intrinsics.checkNotNullParameter(pianoType, "");
        Intrinsics.checkNotNullParameter(title, "");
        this.id = id;
        this.pianoType = pianoType;
        this.title = title;
    }

    public final String getId() {
        return this.id;
    }

    public final PianoMode getPianoType() {
        return this.pianoType;
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PianoTypeChoice)) {
            return false;
        }
        PianoTypeChoice pianoTypeChoice = (PianoTypeChoice) obj;
        // pianoType is compared by reference, while id and title go through equals.
        if (!Intrinsics.areEqual(this.id, pianoTypeChoice.id) || this.pianoType != pianoTypeChoice.pianoType) {
            return false;
        }
        return Intrinsics.areEqual(this.title, pianoTypeChoice.title);
    }

    @Override
    public final int hashCode() {
        // Follows the 31-multiplier pattern: with component hashes a, b and c the result is
        // (a*31+b)*31+c, so field order changes the value.
        return (((this.id.hashCode() * 31) + this.pianoType.hashCode()) * 31) + this.title.hashCode();
    }

    @Override
    public final String toString() {
        String id = this.id;
        PianoMode pianoType = this.pianoType;
        String title = this.title;
        return "PianoTypeChoice(id=" + id + ", pianoType=" + pianoType + ", title=" + title + ")";
    }
}
