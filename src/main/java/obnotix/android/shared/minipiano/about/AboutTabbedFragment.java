/*
 * Wraps the about page in the shared tabbed-fragment frame, with exactly one tab that holds a new
 * AboutFragment titled from a string resource. The header button closes the hosting activity, and
 * the header view itself is left unchanged.
 */
package obnotix.android.shared.minipiano.about;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.fragments.redesign2018.tab.TabbedFragment;
import obnotix.android.shared.minipiano.fragments.redesign2018.tab.Tab;

public final class AboutTabbedFragment extends TabbedFragment {

    @Override
    public final String getPreferenceKey() {
        // The base TabbedFragment uses this key to tell this tabbed screen apart from others.
        return "about_tab";
    }

    @Override
    public final List<Tab<Fragment>> loadTabs(Context context) {
        Intrinsics.checkNotNullParameter(context, "");

        String title = getString(R.string.b);
        Intrinsics.checkNotNullExpressionValue(title, "");
        return CollectionsKt.listOf(
            new Tab[] {
                new Tab<>(
                    0,
                    R.drawable.m,
                    title,
                    new AboutFragment(),
                    true
                )
            }
        );
    }

    @Override
    public final void onHeaderButtonClicked() {
        // If the fragment is no longer attached, getActivity returns null and the click does
        // nothing.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public final void bindHeader(View view) {
        Intrinsics.checkNotNullParameter(view, "");
    }
}
