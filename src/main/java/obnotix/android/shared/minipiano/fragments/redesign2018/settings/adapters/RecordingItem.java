/*
 * A list item whose equality holds for the same instance and is false for any object that is not a
 * RecordingItem.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.adapters;

public final class RecordingItem {

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof RecordingItem) {
            RecordingItem other = (RecordingItem) o;
            throw null;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        throw null;
    }

    @Override
    public final String toString() {
        throw null;
    }
}
