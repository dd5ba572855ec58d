/*
 * Serves as an open base activity that sets up the app before the framework's onCreate runs. It
 * prepares the activity, installs the splash screen and starts Koin, then styles the window from
 * PianoPreferences. On each resume it restyles the window and reapplies the stored general and
 * label settings. It also sets or clears the keep-screen-on flag to match the preference.
 */
package obnotix.android.shared.minipiano

import android.content.Context
import android.os.Bundle
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import androidx.appcompat.app.AppCompatActivity
import org.koin.java.KoinJavaComponent
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.GeneralSettingsComposeFragment
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.LabelSettingsFragment
import obnotix.android.shared.minipiano.helper.ToastHelper
import obnotix.android.shared.minipiano.preferences.PianoPreferences
import obnotix.android.shared.minipiano.setup.ActivitySetup
import obnotix.android.shared.minipiano.splashscreen.SplashScreenInstaller

open class MiniPianoActivity: AppCompatActivity() {
    companion object {

    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Koin is started here, before super.onCreate, so the PianoPreferences lookups later in
        // onCreate and onResume can resolve.
        ActivitySetup.prepare(this@MiniPianoActivity)
        SplashScreenInstaller.install(this@MiniPianoActivity)
        MiniPianoApp.initKoin(this@MiniPianoActivity.application)

        super.onCreate(savedInstanceState)

        val preferences = KoinJavaComponent.get<PianoPreferences>(
            clazz = PianoPreferences::class.java
        )

        window?.let {
            ToastHelper.applyWindowStyle(
                window = window,
                isSilent = false,
                isNewDesignEnabled = preferences.isNewDesignEnabled()
            )
        }
    }

    override fun onResume() {
        super.onResume()

        val preferences = KoinJavaComponent.get<PianoPreferences>(
            clazz = PianoPreferences::class.java
        )

        window?.let {
            ToastHelper.applyWindowStyle(
                window = window,
                isSilent = false,
                isNewDesignEnabled = preferences.isNewDesignEnabled()
            )
        }

        // Stored general and label settings are pushed out again every time the activity resumes.
        GeneralSettingsComposeFragment.applyPreferences()
        LabelSettingsFragment.PreferenceApplier.applyPreferences()


            // The flag tracks the preference on every resume. It is added when keep-screen-on is
            // enabled and cleared otherwise, so turning the option off also removes a flag added
            // earlier.
            if (KoinJavaComponent.get<PianoPreferences>(
                    PianoPreferences::class.java
                ).isKeepScreenOn()
            ) {
                window.addFlags(FLAG_KEEP_SCREEN_ON)
            } else {
                window.clearFlags(FLAG_KEEP_SCREEN_ON)
            }
        }

}
