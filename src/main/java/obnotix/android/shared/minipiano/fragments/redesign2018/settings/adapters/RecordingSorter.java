/*
 * Returns a sorted copy of a recording list for the adapters. Title order uses TitleComparator,
 * Newest uses a comparator that puts later modification times first, and any other order keeps the
 * input order. When ascending is false, the result is reversed afterwards.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.adapters;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import obnotix.util.TitleComparator;
import obnotix.android.shared.documents.Recording;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.SongSortOrder;

public final class RecordingSorter {
    static {
        new Companion((byte)0);
    }

    public static final List<Recording> sortRecordings(List<? extends Recording> recordings, SongSortOrder sortOrder, boolean ascending) {
        Intrinsics.checkNotNullParameter(recordings, "");
        Intrinsics.checkNotNullParameter(sortOrder, "");
        // Copied so the caller's list is never reordered.
        List targetList = new ArrayList(recordings);
        Comparator comparator;
        // Collections.sort is stable, so ties such as equal titles or timestamps keep their input
        // order.
        if (sortOrder == SongSortOrder.Title) {
            comparator = (Comparator) TitleComparator.INSTANCE;
            Intrinsics.checkNotNullExpressionValue(comparator, "");
            Intrinsics.checkNotNullParameter(targetList, "");
            Intrinsics.checkNotNullParameter(comparator, "");
            if (targetList.size() > 1) {
                Collections.sort(targetList, comparator);
            }
        } else if (sortOrder == SongSortOrder.Newest) {
            comparator = new Companion.DateDescendingComparator();
            Intrinsics.checkNotNullParameter(targetList, "");
            Intrinsics.checkNotNullParameter(comparator, "");
            if (targetList.size() > 1) {
                Collections.sort(targetList, comparator);
            }
        }

        // Applies to every order: Newest with ascending false lists the oldest first, and an
        // unsorted order simply comes back reversed.
        if (!ascending) {
            Intrinsics.checkNotNullParameter(targetList, "");
            Collections.reverse(targetList);
        }

        return CollectionsKt.toList(targetList);
    }

    public static final class Companion {

        private Companion() {
        }

        public static final class DateDescendingComparator implements Comparator {

            DateDescendingComparator() {
            }

            @Override
            public final int compare(Object first, Object second) {
                Recording firstRecording = (Recording) first;
                Recording secondRecording = (Recording) second;
                // The arguments are swapped for descending order: first 100 and second 200 gives
                // compare(200, 100) = 1, so 200 sorts first; a null recording compares equal to
                // anything.
                return firstRecording != null && secondRecording != null ? Intrinsics.compare(secondRecording.lastModified(), firstRecording.lastModified()) : 0;
            }
        }

        public Companion(byte b) {
            this();
        }

    }

}
