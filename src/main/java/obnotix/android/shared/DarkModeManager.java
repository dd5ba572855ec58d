/*
 * Works out whether the UI should be dark and applies the matching night mode. Each call reads the
 * current value of the themeOption StateFlow, so results follow the latest selection without
 * caching. darkModeDisabled overrides both the option and the system setting everywhere.
 * applyNightMode maps the option to a mode int and hands it to UiModeManager on Android 12 and
 * later, otherwise to AppCompatDelegate.
 */
package obnotix.android.shared;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;

import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;

import kotlinx.coroutines.flow.StateFlow;

/** Provides methods and logic for applying and querying night mode behavior. */
public final class DarkModeManager {

    /* ------------------------------------------------------------------------------------------ */

    // Fields
    private final Context context;
    private final StateFlow<DarkModeThemeOption> themeOption;
    /**
     * When true, every query reports light and applyNightMode picks MODE_NIGHT_NO.
     */
    private final boolean darkModeDisabled;

    /* ------------------------------------------------------------------------------------------ */

    public DarkModeManager(final Context context,
                           final StateFlow<? extends DarkModeThemeOption> themeOption,
                           final boolean darkModeDisabled) {

        Intrinsics.checkNotNullParameter(context, "");
        Intrinsics.checkNotNullParameter(themeOption, "");

        this.context = context;
        // Unchecked cast from the wildcard type; the flow is only read here, so each value is used
        // as a DarkModeThemeOption.
        this.themeOption = (StateFlow<DarkModeThemeOption>) themeOption;
        this.darkModeDisabled = darkModeDisabled;
    }

    /* ------------------------------------------------------------------------------------------ */

    public final boolean isSystemDarkMode() {
        if (darkModeDisabled) {
            return false;
        }

        // Masks the night bits out of uiMode, so UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED both
        // give false.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
            == Configuration.UI_MODE_NIGHT_YES;
    }

    public final boolean isDarkModeActive() {
        if (darkModeDisabled) {
            return false;
        }

        final DarkModeThemeOption option = themeOption.getValue();
        // A null value from the flow makes this switch throw NullPointerException.
        switch (option) {
            case Light:
                return false;
            case Dark:
                return true;
            case Auto:
                return isSystemDarkMode();
            default:
                // Reached only if DarkModeThemeOption gains a constant not handled here.
                throw new NoWhenBranchMatchedException();
        }
    }

    public final boolean isEnabled() {
        return !darkModeDisabled;
    }

    public final static boolean isBeforeAndroid12() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S;
    }

    public final static boolean isAndroid12OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    /* ------------------------------------------------------------------------------------------ */

    public final void applyNightMode() {
        final int mode;
        if (darkModeDisabled) {
            mode = AppCompatDelegate.MODE_NIGHT_NO;
        } else {
            switch (themeOption.getValue()) {
                case Light:
                    mode = AppCompatDelegate.MODE_NIGHT_NO;
                    break;
                case Dark:
                    mode = AppCompatDelegate.MODE_NIGHT_YES;
                    break;
                case Auto:
                    // The platform's MODE_NIGHT_AUTO follows the system; to AppCompat the same 0 is
                    // the time-based MODE_NIGHT_AUTO_TIME.
                    mode = isAndroid12OrLater()
                        ? UiModeManager.MODE_NIGHT_AUTO : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }

        // An SDK above R means S (API 31), the level that added setApplicationNightMode, so this
        // test matches isAndroid12OrLater. MODE_NIGHT_NO and MODE_NIGHT_YES have the same values,
        // 1 and 2, in both AppCompatDelegate and UiModeManager, so the same int works on both
        // paths.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            ((UiModeManager) (context.getSystemService(Context.UI_MODE_SERVICE)))
                .setApplicationNightMode(mode);

        } else {
            // Before API 31, the mode is applied through AppCompat's process-wide default night
            // mode instead.
            AppCompatDelegate.setDefaultNightMode(mode);
        }
    }

}
