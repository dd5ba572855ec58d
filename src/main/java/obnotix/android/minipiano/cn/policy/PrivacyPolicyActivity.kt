/*
 * Shows the bundled privacy-policy HTML full screen in a web view, drawn edge to edge. onCreate
 * inflates the WebviewBinding layout, pads the root and the error container for system insets, and
 * makes a tap on the container finish the activity. It then reads the raw HTML resource as UTF-8
 * and loads it into the web view. onResume reapplies the window style from the new-design
 * preference whenever the screen returns to the foreground.
 */
package obnotix.android.minipiano.cn.policy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import org.apache.commons.io.IOUtils
import org.koin.java.KoinJavaComponent
import obnotix.android.shared.R
import obnotix.android.minipiano.cn.databinding.WebviewBinding
import obnotix.android.shared.minipiano.helper.InsetSide
import obnotix.android.shared.minipiano.helper.ToastHelper
import obnotix.android.shared.minipiano.helper.WindowInsetsHelper
import obnotix.android.shared.minipiano.preferences.PianoPreferences

private fun PrivacyPolicyActivity.closeActivity(view: View) {
    finish()
}

class PrivacyPolicyActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Content now draws behind the system bars, so the inset padding applied below keeps it
        // clear of them.
        enableEdgeToEdge()

        super.onCreate(savedInstanceState)

        val layoutBinding = WebviewBinding.inflate(
            LayoutInflater.from(this),
        )
        setContentView(layoutBinding.rootLayout)

        WindowInsetsHelper.applyPaddingWhenEnabled(
            activity = this,
            view = layoutBinding.rootLayout,
        )
        // The error container takes inset padding on every side listed in InsetSide.
        WindowInsetsHelper.applyPaddingSides(
            view = layoutBinding.errorContainer,
            sides = *InsetSide.entries.toTypedArray()
        )

        // A tap on the container closes the screen, because the extension helper above only calls
        // finish().
        layoutBinding.container.setOnClickListener {
            closeActivity(it)
        }

        with(layoutBinding.webView) {
            setBackgroundColor(resources.getColor(R.color.white))

            // use closes the raw resource stream even if reading throws, and the whole policy is
            // decoded into one string as UTF-8.
            val htmlText = resources.openRawResource(R.raw.privacy_policy).use {
                IOUtils.toString(it, "UTF-8")
            }

            settings.defaultTextEncodingName = "utf-8"
            // With a null base URL the page comes from the string alone, and naming UTF-8 in both
            // the MIME type and the encoding keeps non-ASCII text intact.
            loadDataWithBaseURL(null, htmlText, "text/html; charset=utf-8", "UTF-8", null)
        }
    }

    override fun onResume() {
        super.onResume()

        // The new-design flag is read on every resume, so a change made while this screen was
        // hidden shows when it returns.
        val pianoPreferences = KoinJavaComponent.get<PianoPreferences>(
            PianoPreferences::class.java
        )

        window?.let {
            ToastHelper.applyWindowStyle(
                window = it,
                isSilent = false,
                isNewDesignEnabled = pianoPreferences.isNewDesignEnabled()
            )
        }
    }
}
