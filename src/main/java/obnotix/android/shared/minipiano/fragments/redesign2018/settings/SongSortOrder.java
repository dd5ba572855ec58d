/*
 * Song sort choices, Title and Newest, exposed as dialog Options with a localized display name and
 * a numeric id.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.songs.dialog.Option;

public enum SongSortOrder implements Option {
    Title,
    Newest;

    /**
     * The id is the ordinal, so Title is 0 and Newest is 1; reordering the constants changes their
     * ids.
     */
    private final long ordinalId = ordinal();
    private static final kotlin.enums.EnumEntries<SongSortOrder> entriesList = kotlin.enums.EnumEntriesKt.enumEntries(values());

    @Override
    public final String displayName(Context context) {
        int stringRes;
        Intrinsics.checkNotNullParameter(context, "");
        switch (this) {
            case Title: {
                stringRes = R.string.sort_by_title;
                break;
            }
            case Newest: {
                stringRes = R.string.sort_by_newest;
                break;
            }
            // Not reached with the two current constants; a new constant without a case throws
            // here.
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
        // Looked up through the context's resources, so the name follows the current locale.
        String name = context.getResources().getString(stringRes);
        Intrinsics.checkNotNullExpressionValue(name, "");
        return name;
    }

    @Override
    public final long getId() {
        return this.ordinalId;
    }

    public static kotlin.enums.EnumEntries<SongSortOrder> getEntries() {
        return entriesList;
    }
}
