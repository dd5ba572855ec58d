/*
 * Settings screen that shows the tabbed settings fragment and keeps its window style in line with
 * the theme preference. A coroutine re-applies the style each time the theme-override preference
 * emits. A night-mode switch recreates the activity, and the copy saved in onCreate is what that
 * change is compared against.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import android.content.res.Configuration
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.java.KoinJavaComponent
import obnotix.android.shared.minipiano.darkmode.ThemeChangeHandler
import obnotix.android.shared.minipiano.fragments.redesign2018.tab.TabbedActivity
import obnotix.android.shared.minipiano.fragments.redesign2018.tab.TabbedFragment
import obnotix.android.shared.minipiano.helper.ToastHelper
import obnotix.android.shared.minipiano.preferences.PianoPreferences

class PianoSettingsActivity : TabbedActivity() {
    override fun createFragment(): TabbedFragment {
        return PianoSettingsTabbedFragment()
    }

    private val preferences by inject<PianoPreferences>()
    private val configComparator by inject<ThemeChangeHandler>()
    /**
     * Set in onCreate before any configuration change can arrive.
     */
    private lateinit var lastConfiguration: Configuration

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Baseline for the night-mode comparison in onConfigurationChanged: a copy, as Resources
        // updates its own configuration in place before onConfigurationChanged runs.
        lastConfiguration = Configuration(resources.configuration)

        // The collection is cancelled when the activity's lifecycle is destroyed.
        lifecycleScope.launch {
            preferences.themeOverridePreference().asFlow()
                .collectLatest {
                    // Reads the current override from the preferences object instead of using the
                    // emitted value.
                    val theme = KoinJavaComponent.get<PianoPreferences>(PianoPreferences::class.java).themeOverride
                    if (window != null) ToastHelper.applyWindowStyle(window, false, theme)
                }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (configComparator.didNightModeChange(newConfig, lastConfiguration)) {
            // The baseline is not updated here, because the recreated activity takes a new copy in
            // its own onCreate.
            recreate()
        }
    }
}
