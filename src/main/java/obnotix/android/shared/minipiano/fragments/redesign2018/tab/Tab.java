package obnotix.android.shared.minipiano.fragments.redesign2018.tab;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;

/**
 * One tab of a TabbedFragment: a stable id (the remembered selection), its icon and title, and
 * the fragment it shows.
 */
public final class Tab<T extends Fragment> {
    public final int id;
    @DrawableRes
    public final int icon;
    public final String title;
    public final T fragment;
    /** Whether the tab's content scrolls by itself (lists and pagers). */
    public final boolean scrollsItself;

    public Tab(int id, @DrawableRes int icon, String title, T fragment, boolean scrollsItself) {
        this.id = id;
        this.icon = icon;
        this.title = title;
        this.fragment = fragment;
        this.scrollsItself = scrollsItself;
    }
}
