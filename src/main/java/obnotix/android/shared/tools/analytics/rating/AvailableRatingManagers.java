/*
 * A value holder around a list; its equality, hash and text come from that list alone.
 */
package obnotix.android.shared.tools.analytics.rating;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AvailableRatingManagers {
    private final List<Object> sorted;

    public AvailableRatingManagers(List<? extends Object> sorted) {
        Intrinsics.checkNotNullParameter(sorted, "");
        // The reference is stored without copying, so later changes to the list show through here.
        this.sorted = (List<Object>) sorted;
    }

    @Override
    public String toString() {
        return "AvailableRatingManagers(sorted=" + this.sorted + ")";
    }

    @Override
    public int hashCode() {
        return this.sorted.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        // Equal when both lists are equal element by element, in order, as List.equals defines.
        if (this != other) {
            if (other instanceof AvailableRatingManagers) {
                AvailableRatingManagers that = (AvailableRatingManagers) other;
                if (Intrinsics.areEqual(this.sorted, that.sorted)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
