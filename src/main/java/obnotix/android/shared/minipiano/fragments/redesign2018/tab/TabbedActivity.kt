/*
 * Base activity that shows one fragment, supplied by the subclass through createFragment, inside a
 * single container. onCreate turns on edge-to-edge before super.onCreate, then sets the layout and
 * pads the container for window insets. On each resume it restyles the window from the
 * edge-to-edge preference and notifies the native sampler.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.tab

import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import org.koin.java.KoinJavaComponent
import nativesampler.NativeSampler
import obnotix.android.shared.minipiano.MiniPianoActivity
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.helper.ToastHelper
import obnotix.android.shared.minipiano.helper.WindowInsetsHelper
import obnotix.android.shared.minipiano.preferences.PianoPreferences

abstract class TabbedActivity : MiniPianoActivity() {

    abstract fun createFragment(): TabbedFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.O)

        // Same container id the fragment is added into below.
        val container = findViewById<View>(R.id.ab)
        WindowInsetsHelper.applyPaddingWhenEnabled(this, container)

        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            // commitAllowingStateLoss lets the add go through even after state was saved, at the
            // cost that the transaction may be lost.
            supportFragmentManager
                .beginTransaction()
                .add(R.id.ab, createFragment())
                .commitAllowingStateLoss()
        }
    }

    override fun onResume() {
        super.onResume()

        // Read on every resume, so a change made on another screen applies when the user returns
        // here.
        val isEdgeToEdgeEnabled = KoinJavaComponent.get<PianoPreferences>(PianoPreferences::class.java).isEdgeToEdgeEnabled()
        val window = getWindow()
        // getWindow is a platform call that Kotlin cannot prove non-null, so it is checked first.
        if (window != null) {
            ToastHelper.applyWindowStyle(window, isSilent = false, isEdgeToEdgeEnabled)
        }

        NativeSampler.onActivityResumed()
    }

    override fun onPause() {
        // Only delegates; the sampler gets no matching pause call here.
        super.onPause()
    }

}
