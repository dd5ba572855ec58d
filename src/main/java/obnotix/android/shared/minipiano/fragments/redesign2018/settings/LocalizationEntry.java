/*
 * Immutable value holder pairing a LocalizedOption with a label and a description, with equality,
 * hashing and text form all taken over these three fields.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import kotlin.jvm.internal.Intrinsics;

import obnotix.apollo.base.LocalizedOption;

public final class LocalizationEntry {
    private final LocalizedOption localizedOption;
    private final String label;
    private final String description;

    public LocalizationEntry(LocalizedOption localizedOption, String label, String description) {
        Intrinsics.checkNotNullParameter(localizedOption, "");
        // The option and description must be non-null, but label is not checked and may be null.
        Intrinsics.checkNotNullParameter(description, "");
        this.localizedOption = localizedOption;
        this.label = label;
        this.description = description;
    }

    public final LocalizedOption getLocalizedOption() {
        return this.localizedOption;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getDescription() {
        return this.description;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof LocalizationEntry)) {
            return false;
        }
        LocalizationEntry localizationEntry = (LocalizationEntry)object;
        // Fields are compared in turn with null-aware equality, and the first mismatch ends the
        // check.
        if (!Intrinsics.areEqual(this.localizedOption, localizationEntry.localizedOption)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.label, localizationEntry.label)) {
            return false;
        }
        return Intrinsics.areEqual(this.description, localizationEntry.description);
    }

    @Override
    public final int hashCode() {
        int n = this.localizedOption.hashCode();
        n *= 31;
        // Standard 31-based combination: (optionHash * 31 + labelHash) * 31 + descriptionHash,
        // where a null label adds 0; with option hash 1, a null label and description hash 2 this
        // gives 31 * 31 + 2 = 963.
        return (n + (this.label == null ? 0 : this.label.hashCode())) * 31 + this.description.hashCode();
    }

    @Override
    public final String toString() {
        return "LocalizationEntry(localizedOption=" + this.localizedOption + ", label=" + this.label + ", description=" + this.description + ")";
    }
}
