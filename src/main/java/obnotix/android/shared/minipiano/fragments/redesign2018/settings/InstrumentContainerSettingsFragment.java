/*
 * Hosts the instrument settings pages in a tabbed ViewPager and remembers which tab was last open.
 * onCreateView inflates the layout, gives the pager an InstrumentsPagerAdapter on the child
 * fragment manager, links the tab strip and restores the tab index from PianoPreferences. onPause
 * stores the current index, so the next visit opens on the tab that was showing when the screen
 * left the foreground.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.android.AndroidKoinScopeExtKt;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.qualifier.Qualifier;

import obnotix.android.shared.minipiano.databinding.SettingsTabInstrumentsBinding;
import obnotix.android.shared.minipiano.preferences.PianoPreferences;

public final class InstrumentContainerSettingsFragment
    extends BaseSettingsFragment
    implements KoinComponent {

    private SettingsTabInstrumentsBinding binding;

    // Preferences are resolved lazily from the Android Koin scope of this fragment
    private final Lazy<PianoPreferences> preferences = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new Function0<PianoPreferences>() {
        // The fragment itself is the ComponentCallbacks used to find its Android Koin scope;
        // qualifier and defaultProvider are not passed to the lookup.
        private ComponentCallbacks callbacks = InstrumentContainerSettingsFragment.this;
        private Qualifier qualifier = null;
        private Function0 defaultProvider = null;

        @Override
        public final PianoPreferences invoke() {
            return AndroidKoinScopeExtKt.getKoinScope(callbacks).
                get(Reflection.getOrCreateKotlinClass(PianoPreferences.class), null, null);
        }
    });

    @Override
    public Koin getKoin() { return KoinComponent.DefaultImpls.getKoin(this); }

    /**
     * The pager pages handle their own layout, so this container reports no scroll view.
     */
    public boolean usesScrollView() { return false; }

    @Override
    public ScrollView getScrollView() { return null; }

    @Override
    public String getScreenName() { return "InstrumentSettingsContainer"; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = SettingsTabInstrumentsBinding.inflate(inflater);

        if (binding != null) {
            Context context = getContext();

            // Without a context no adapter can be built, so it returns getView() instead of the
            // inflated layout.
            if (context == null) {
                return getView();
            }

            ViewPager viewPager = binding.viewPager;

            FragmentManager fm = getChildFragmentManager();

            // The child fragment manager makes the page fragments nested children of this
            // fragment.
            viewPager.setAdapter(new InstrumentsPagerAdapter(context, fm));

            TabLayout tabLayout = binding.tabLayout;

            tabLayout.setupWithViewPager(viewPager);
            // Set after the tabs are linked so the selected tab follows the restored page.
            viewPager.setCurrentItem(preferences.getValue().getInstrumentTab());
        }

        return binding != null ? binding.getRootLayout() : null;
    }

    @Override
    public void onPause() {
        // The binding may be absent if no view was created; then the stored tab is left unchanged.
        if (binding != null) {
            preferences.getValue().setInstrumentTab(binding.viewPager.getCurrentItem());
        }

        super.onPause();
    }
}
