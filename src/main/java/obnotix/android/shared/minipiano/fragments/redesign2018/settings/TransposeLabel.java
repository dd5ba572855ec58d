/*
 * Immutable pair of a display label and an int value, with equality, hashing and text form built
 * from both fields; getValueIndex returns the same number as getValue, with no offset applied.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import kotlin.jvm.internal.Intrinsics;

public final class TransposeLabel {
    private final CharSequence label;
    private final int value;

    public TransposeLabel(CharSequence label, int value) {
        // A null label throws NullPointerException here, so label is never null afterwards and
        // hashCode can call it directly.
        Intrinsics.checkNotNullParameter(label, "");
        this.label = label;
        this.value = value;
    }

    public final CharSequence getLabel() {
        return this.label;
    }

    public final int getValue() {
        return this.value;
    }

    public final int getValueIndex() {
        return this.value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TransposeLabel)) {
            return false;
        }
        TransposeLabel transposeLabel = (TransposeLabel) obj;
        if (!Intrinsics.areEqual(this.label, transposeLabel.label)) {
            return false;
        }
        return this.value == transposeLabel.value;
    }

    @Override
    public final int hashCode() {
        // Example: a String label "A" (hash 65) with value 2 gives 65*31+2 = 2017.
        return (this.label.hashCode() * 31) + Integer.hashCode(this.value);
    }

    @Override
    public final String toString() {
        return "TransposeLabel(label=" + this.label + ", value=" + this.value + ")";
    }
}
