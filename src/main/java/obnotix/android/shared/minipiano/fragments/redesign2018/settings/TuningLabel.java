/*
 * Immutable pair of a display label and an int value; equals, hashCode and toString all use both
 * fields, and getValueIndex returns value unchanged.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import kotlin.jvm.internal.Intrinsics;

public final class TuningLabel {
    private final CharSequence label;
    private final int value;

    public TuningLabel(CharSequence label, int value) {
        // Rejects a null label with NullPointerException, which lets hashCode dereference label
        // without a check.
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
        if (!(obj instanceof TuningLabel)) {
            return false;
        }
        TuningLabel tuningLabel = (TuningLabel) obj;
        // Labels compare through the label's own equals, so a String label does not match another
        // CharSequence type holding the same characters.
        if (!Intrinsics.areEqual(this.label, tuningLabel.label)) {
            return false;
        }
        return this.value == tuningLabel.value;
    }

    @Override
    public final int hashCode() {
        return (this.label.hashCode() * 31) + Integer.hashCode(this.value);
    }

    @Override
    public final String toString() {
        return "TuningLabel(label=" + this.label + ", value=" + this.value + ")";
    }
}
