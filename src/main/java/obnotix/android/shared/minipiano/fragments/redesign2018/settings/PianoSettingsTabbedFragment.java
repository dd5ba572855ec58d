/*
 * Builds the settings screen's tabs for TabbedFragment, each with a fixed numeric id, an icon, a
 * title, and its page fragment. The tab order in loadTabs is the display order. Ids come from
 * tabId, and saveSelectedTab writes one into default shared preferences under the same key that
 * getPreferenceKey returns, so code outside the screen can choose which tab is stored.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.fragments.PianoFragmentActivity;
import obnotix.android.shared.minipiano.fragments.redesign2018.tab.Tab;
import obnotix.android.shared.minipiano.fragments.redesign2018.tab.TabbedFragment;

public class PianoSettingsTabbedFragment extends TabbedFragment {

    @Override
    public final List<Tab<Fragment>> loadTabs(Context context) {
        // Tabs are added in display order; each id comes from tabId so a stored id maps back to
        // the same tab.
        List<Tab<Fragment>> tabs = new ArrayList<>();

        PianoTypeFragment pianoTypeFragment = new PianoTypeFragment();

        tabs.add(new Tab<>(
                tabId(SettingsTab.Instrument),
                R.drawable.r,
                getString(R.string.dK),
                new InstrumentContainerSettingsFragment(),
                true
        ));

        tabs.add(new Tab<>(
                tabId(SettingsTab.Keyboard),
                R.drawable.t,
                getString(R.string.bt),
                pianoTypeFragment,
                false
        ));

        tabs.add(new Tab<>(
                tabId(SettingsTab.Keys),
                R.drawable.s,
                getString(R.string.eQ),
                new LabelSettingsFragment(),
                false
        ));

        // This title is a literal string rather than a string resource.
        tabs.add(new Tab<>(
                tabId(SettingsTab.Midi), R.drawable.o,
                "MIDI",
                new MidiSettingsFragment(),
                false
        ));

        tabs.add(new Tab<>(
                tabId(SettingsTab.Recordings),
                R.drawable.u,
                getString(R.string.gh),
                new RecordingsFragment(),
                true
        ));

        tabs.add(new Tab<>(
                tabId(SettingsTab.General),
                R.drawable.v,
                getString(R.string.fZ),
                new GeneralSettingsComposeFragment(),
                false
        ));

        return tabs;
    }

    /**
     * Ids are fixed numbers rather than enum ordinals, so reordering SettingsTab does not change
     * values already saved; e.g. Midi is always 4. The default branch is reached only by a
     * constant missing from this switch.
     */
    private static int tabId(SettingsTab tab) {
        switch (tab) {
            case Instrument: return 1;
            case Keyboard: return 2;
            case Keys: return 3;
            case Midi: return 4;
            case Recordings: return 5;
            case General: return 6;
            case About: return 999;
            default: return 0;
        }
    }

    @Override
    public final String getPreferenceKey() {
        return "key_settings_tab_id";
    }

    @Override
    public final void onHeaderButtonClicked() {
        // The header button closes the whole hosting activity, not just this tab.
        this.getActivity().finish();
    }

    @Override
    public final void bindHeader(View view) {

    }

    public enum SettingsTab {
        Instrument, Keyboard, Keys, Midi, Recordings, General, About
    }

    public static void saveSelectedTab(PianoFragmentActivity activity, SettingsTab settingsTab) {
        int tabId = tabId(settingsTab);

        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(activity);
        // The key must match getPreferenceKey; apply writes asynchronously.
        sharedPreferences.edit().putInt("key_settings_tab_id", tabId).apply();
    }
}
