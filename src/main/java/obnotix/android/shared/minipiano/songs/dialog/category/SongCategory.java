/*
 * Lists the song categories, each with an icon and a display name held as resource ids. The name
 * is resolved against a Context on each call.
 */
package obnotix.android.shared.minipiano.songs.dialog.category;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import obnotix.android.shared.minipiano.R;

/**
 * The collections of built-in songs, one tab each in the song picker. Ordinals are the tab ids, so
 * they stay below the Recordings tab's id 99.
 */
public enum SongCategory {
    /**
     * Declaration order fixes the ordinals, so reordering or inserting constants changes the tab
     * ids.
     */
    Classical(R.drawable.song_category_classical, R.string.song_category_classical),
    Various(R.drawable.song_category_various, R.string.song_category_various),
    Japanese(R.drawable.song_category_japanese, R.string.song_category_japanese),
    /**
     * SongRepository has no catalogue entry for this category, so songsFor returns an empty list
     * for it.
     */
    Basuri(R.drawable.song_category_basuri, R.string.song_category_basuri),
    Christmas(R.drawable.song_category_christmas, R.string.song_category_christmas);

    @DrawableRes
    private final int icon;
    @StringRes
    private final int name;

    SongCategory(@DrawableRes int icon, @StringRes int name) {
        this.icon = icon;
        this.name = name;
    }

    @DrawableRes
    public int icon() {
        return icon;
    }

    @NonNull
    public String displayName(@NonNull Context context) {
        // Resolved on every call, so the text follows the locale of the given context.
        return context.getString(name);
    }
}
