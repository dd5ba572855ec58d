/*
 * Reacts to configuration changes by passing the new night flag to a NightModeController and
 * clearing the Glide memory cache when the controller reports a change. It then tells the caller
 * whether the night bit differs between the new and the last configuration. The three
 * collaborators are injected through the constructor, and the class is also a Koin component.
 * didNightModeChange holds the instance lock, so calls on one handler run one at a time.
 */
package obnotix.android.shared.minipiano.darkmode;

import android.content.res.Configuration;

import kotlin.jvm.internal.Intrinsics;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

import obnotix.android.shared.DarkModeManager;
import obnotix.android.shared.visualpiano.implementations.nightmode.NightModeController;

public final class ThemeChangeHandler implements KoinComponent
{
    private final NightModeController nightModeController;
    private final com.bumptech.glide.Glide imageLoader;
    private final DarkModeManager darkModeManager;

    public ThemeChangeHandler(NightModeController nightModeController, com.bumptech.glide.Glide imageLoader, DarkModeManager darkModeManager)
    {
        Intrinsics.checkNotNullParameter(nightModeController, "");
        Intrinsics.checkNotNullParameter(imageLoader, "");
        Intrinsics.checkNotNullParameter(darkModeManager, "");
        this.nightModeController = nightModeController;
        this.imageLoader = imageLoader;
        this.darkModeManager = darkModeManager;
    }

    @Override
    public final Koin getKoin()
    {
        // Uses the interface's default implementation to supply the Koin instance.
        return KoinComponent.DefaultImpls.getKoin(this);
    }


    // Applies the night mode of the new configuration and returns whether it differs from the last configuration.
    public final boolean didNightModeChange(Configuration configuration, Configuration lastConfiguration)
    {
        boolean updateNightMode;
        // Locking on this keeps the controller update, cache clearing and comparison of one call
        // from interleaving with another call on the same handler.
        synchronized (this)
        {
            Intrinsics.checkNotNullParameter(configuration, "");
            Intrinsics.checkNotNullParameter(lastConfiguration, "");
            // When isBeforeAndroid12 returns true, the controller and the cache are left alone and
            // false is returned.
            if (!DarkModeManager.isBeforeAndroid12())
            {
                NightModeController nightModeController = this.nightModeController;
                Intrinsics.checkNotNullParameter(configuration, "");
                // The mask keeps the night bits of uiMode. For example, uiMode 0x21 masks to 0x20
                // (UI_MODE_NIGHT_YES), which counts as night.
                updateNightMode = nightModeController.updateNightMode((configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);
                // Glide's memory cache is cleared only when updateNightMode returns true; a false
                // result leaves the cache as it is.
                if (updateNightMode)
                {
                    this.imageLoader.clearMemory();
                }
                Intrinsics.checkNotNullParameter(configuration, "");
                // The controller's result only decides the cache clearing above. The variable is
                // then reused for the comparison, so the returned value never reflects that
                // result.
                updateNightMode = false;
                if ((configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
                {
                    updateNightMode = true;
                }
                Intrinsics.checkNotNullParameter(lastConfiguration, "");
                boolean otherIsNight = false;
                if ((lastConfiguration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
                {
                    otherIsNight = true;
                }
                // True exactly when one night bit is set and the other is not. For example, new
                // uiMode 0x21 against last 0x11 gives true != false, so the method returns true.
                updateNightMode = updateNightMode != otherIsNight;
            }
            else
            {
                updateNightMode = false;
            }
        }
        return updateNightMode;
    }
}
