/*
 * Gives DiffUtil its item comparisons for lists of RecordingItem. Each method casts both items, so
 * any other element type throws ClassCastException, and Kotlin's null check rejects a null item
 * with an exception.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.adapters;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

public final class RecordingItemDiffCallback extends DiffUtil.ItemCallback {
    @Override
    public final boolean areItemsTheSame(Object oldItem, Object newItem) {
        RecordingItem recordingItem = (RecordingItem) oldItem;
        RecordingItem otherItem = (RecordingItem) newItem;
        Intrinsics.checkNotNullParameter(recordingItem, "");
        Intrinsics.checkNotNullParameter(otherItem, "");
        throw null;
    }

    @Override
    public final boolean areContentsTheSame(Object oldItem, Object newItem) {
        RecordingItem recordingItem = (RecordingItem) oldItem;
        RecordingItem otherItem = (RecordingItem) newItem;
        Intrinsics.checkNotNullParameter(recordingItem, "");
        Intrinsics.checkNotNullParameter(otherItem, "");
        throw null;
    }

}
