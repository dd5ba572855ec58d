/*
 * Installs the AndroidX system splash screen on an activity. It must be called before the
 * activity's super.onCreate, as that library requires.
 */
package obnotix.android.shared.minipiano.splashscreen

import android.app.Activity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

/**
 * The system splash screen (AndroidX core-splashscreen) for the app's screens.
 */
object SplashScreenInstaller {
    fun install(activity: Activity) {
        activity.installSplashScreen()
    }
}
