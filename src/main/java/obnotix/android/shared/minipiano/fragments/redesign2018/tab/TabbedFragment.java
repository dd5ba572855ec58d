package obnotix.android.shared.minipiano.fragments.redesign2018.tab;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import java.util.List;

import obnotix.android.shared.minipiano.R;

/**
 * A header (a close button, then one button per tab) over the selected tab's fragment. The
 * selected tab's id is kept under getPreferenceKey() in the default shared preferences.
 */
public abstract class TabbedFragment extends Fragment {

    private List<? extends Tab> tabs;

    public abstract List<? extends Tab> loadTabs(Context context);

    public abstract String getPreferenceKey();

    public abstract void onHeaderButtonClicked();

    public abstract void bindHeader(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        tabs = loadTabs(context);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setId(R.id.tab_header);
        Button close = new Button(context);
        close.setId(R.id.tab_header_button);
        close.setText(R.string.tab_close);
        close.setOnClickListener(v -> onHeaderButtonClicked());
        header.addView(close);
        for (Tab tab : tabs) {
            Button button = new Button(context);
            button.setText(tab.title);
            button.setCompoundDrawablesWithIntrinsicBounds(tab.icon, 0, 0, 0);
            button.setOnClickListener(v -> select(tab));
            header.addView(button);
        }
        root.addView(header);
        bindHeader(header);

        FrameLayout content = new FrameLayout(context);
        content.setId(R.id.tab_content);
        root.addView(content, new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A restored fragment manager brings back the shown tab by itself.
        if (savedInstanceState == null && !tabs.isEmpty()) {
            int selectedId = preferences().getInt(getPreferenceKey(), tabs.get(0).id);
            Tab selected = tabs.get(0);
            for (Tab tab : tabs) {
                if (tab.id == selectedId) {
                    selected = tab;
                }
            }
            select(selected);
        }
    }

    private void select(Tab tab) {
        preferences().edit().putInt(getPreferenceKey(), tab.id).apply();
        getChildFragmentManager().beginTransaction()
            .replace(R.id.tab_content, tab.fragment)
            .commitAllowingStateLoss();
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(requireContext());
    }
}
