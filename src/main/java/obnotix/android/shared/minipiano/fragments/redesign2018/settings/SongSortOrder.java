package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.content.Context;

import b.i.b.t;
import b.i_2;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.songs.dialog.Option;

/**
 * Song sort choices shown by name in the songs dialog.
 */
public enum SongSortOrder implements Option {
    Title,
    Newest;

    /**
     * The id is the ordinal: Title is 0 and Newest is 1. Reordering or inserting constants changes
     * the ids.
     */
    private final long ordinalId = ordinal();
    private static final b.e.a_2 entriesList = b.e.b_2.a((Enum[]) values());

    @Override
    public final String displayName(Context context) {
        int stringRes;
        t.d((Object)context, "");
        switch (this) {
            case Title: {
                stringRes = R.string.sort_by_title;
                break;
            }
            case Newest: {
                stringRes = R.string.sort_by_newest;
                break;
            }
            // Unreachable while only these two constants exist; a new constant needs its own case.
            default: {
                throw new i_2();
            }
        }
        String string2 = context.getResources().getString(stringRes);
        t.b((Object)string2, "");
        return string2;
    }

    @Override
    public final long getId() {
        return this.ordinalId;
    }

    public static b.e.a_2<SongSortOrder> getEntries() {
        return entriesList;
    }
}
