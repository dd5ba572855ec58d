package obnotix.android.shared.minipiano.darkmode;

import android.content.res.Configuration;

import kotlin.jvm.internal.Intrinsics;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

import obnotix.android.shared.DarkModeManager;
import obnotix.android.shared.visualpiano.implementations.nightmode.NightModeController;

/**
 * Keeps the night mode controller in step with system configuration changes, but only on Android
 * 12 and later.
 */
public final class ThemeChangeHandler implements KoinComponent
{
    private final NightModeController nightModeController;
    private final com.bumptech.glide.Glide imageLoader;
    private final DarkModeManager appState;

    public ThemeChangeHandler(NightModeController nightModeController, com.bumptech.glide.Glide imageLoader, DarkModeManager appState)
    {
        Intrinsics.checkNotNullParameter(nightModeController, "");
        Intrinsics.checkNotNullParameter(imageLoader, "");
        Intrinsics.checkNotNullParameter(appState, "");
        this.nightModeController = nightModeController;
        this.imageLoader = imageLoader;
        this.appState = appState;
    }

    @Override
    public final Koin getKoin()
    {
        return KoinComponent.DefaultImpls.getKoin(this);
    }


    // Applies the night mode of the new configuration and returns whether it differs from the other configuration.
    public final boolean didNightModeChange(Configuration configuration, Configuration configuration2)
    {
        boolean updateNightMode;
        // Locks on this instance, so concurrent calls update the controller and the image loader
        // one at a time.
        synchronized (this)
        {
            Intrinsics.checkNotNullParameter(configuration, "");
            Intrinsics.checkNotNullParameter(configuration2, "");
            // Before Android 12 nothing is applied and the method always reports no change.
            if (!DarkModeManager.isBeforeAndroid12())
            {
                NightModeController nightModeController = this.nightModeController;
                Intrinsics.checkNotNullParameter(configuration, "");
                // uiMode & 48 keeps the night bits (UI_MODE_NIGHT_MASK, 0x30), and 32 is
                // UI_MODE_NIGHT_YES. For example, uiMode 0x21 masks to 0x20, which counts as
                // night.
                updateNightMode = nightModeController.updateNightMode((configuration.uiMode & 48) == 32);
                if (updateNightMode)
                {
                    // Runs only when the controller reports that its mode actually changed.
                    this.imageLoader.clearMemory();
                }
                Intrinsics.checkNotNullParameter(configuration, "");
                updateNightMode = false;
                if ((configuration.uiMode & 48) == 32)
                {
                    updateNightMode = true;
                }
                Intrinsics.checkNotNullParameter(configuration2, "");
                boolean otherIsNight = false;
                if ((configuration2.uiMode & 48) == 32)
                {
                    otherIsNight = true;
                }
                // The result compares the two configurations only. It does not depend on what the
                // controller returned above.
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
