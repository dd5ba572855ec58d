/*
 * Lists the song sort options offered through Option, each with a numeric id and a display name
 * looked up from string resources. Ids come from ordinal(), so reordering the constants changes
 * them.
 */
package obnotix.android.shared.minipiano.songs;

import android.content.Context;

import androidx.annotation.NonNull;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.songs.dialog.Option;

public enum SongSort implements Option {
    Title,
    Composer,
    Popularity,
    Difficulty,
    Newest;

    private final long sortId;

    private SongSort() {
        sortId = ordinal();
    }

    @Override
    public long getId() {
        return sortId;
    }

    @NonNull @Override
    public String displayName(@NonNull Context context) {
        var textId = switch (this) {
            case Title -> R.string.gX;
            case Composer -> R.string.gT;
            case Popularity -> R.string.gW;
            case Difficulty -> R.string.gU;
            case Newest -> R.string.gV;
        };
        return context.getResources().getString(textId);
    }

    /**
     * Built once from values() and returned as the same Kotlin EnumEntries list on every call.
     */
    private static final kotlin.enums.EnumEntries<SongSort> entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<SongSort> getEntries() {
        return entries;
    }
}
