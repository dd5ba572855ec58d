/*
 * Supplies the three instrument settings pages to a view pager: the primary slot, the secondary
 * slot, and a dual instrument page. The titles list sets the page count, and getItem must return a
 * fragment for every index that list holds.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import obnotix.android.shared.minipiano.R;

/**
 * A view pager adapter that generates the fragments for the instrument settings pages.
 */
public final class InstrumentsPagerAdapter extends FragmentPagerAdapter {

    private final Context context;
    private final FragmentManager fragmentManager;
    private final List<String> titles;

    public InstrumentsPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        // Each check throws when its argument is null.
        Intrinsics.checkNotNullParameter(context, "");
        Intrinsics.checkNotNullParameter(fragmentManager, "");
        this.context = context;
        this.fragmentManager = fragmentManager;
        // Title order must match the getItem cases, and the three titles give a count of three.
        this.titles = CollectionsKt.listOf(new String[]{context.getString(R.string.gd), context.getString(R.string.gC), context.getString(R.string.gL)});
    }

    public final Context getContext() {
        return context;
    }

    public final int getCount() {
        return titles.size();
    }

    public final CharSequence getPageTitle(int position) {
        // An index outside 0 to 2 throws IndexOutOfBoundsException from the list.
        return titles.get(position);
    }

    /**
     * FragmentPagerAdapter calls this only when it has no fragment for the position yet; the first
     * two pages differ only in the slot passed to newInstance.
     */
    public final Fragment getItem(int position) {
        switch (position) {
            case 0:
                InstrumentSettingsFragment instrumentSettingsFragment = InstrumentSettingsFragment.newInstance(InstrumentSettingsFragment.InstrumentType.PRIMARY);
                Intrinsics.checkNotNullExpressionValue(instrumentSettingsFragment, "");
                return instrumentSettingsFragment;
            case 1:
                InstrumentSettingsFragment instrumentSettingsFragment2 = InstrumentSettingsFragment.newInstance(InstrumentSettingsFragment.InstrumentType.SECONDARY);
                Intrinsics.checkNotNullExpressionValue(instrumentSettingsFragment2, "");
                return instrumentSettingsFragment2;
            case 2:
                return new DualInstrumentSettingsFragment();
            default:
                // Reached only for positions that getCount does not report.
                throw new IllegalArgumentException();
        }
    }
}
