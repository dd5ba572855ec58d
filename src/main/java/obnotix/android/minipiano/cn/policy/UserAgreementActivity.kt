/*
 * Shows the bundled user-agreement HTML full screen in a web view, drawn edge to edge. onCreate
 * sets up the WebviewBinding layout with inset padding on the root and the error container, and
 * makes a tap on the container finish the activity. It then reads the eula raw resource as UTF-8
 * and loads it into the web view. Each onResume restyles the window according to the stored
 * new-design preference.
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

private fun UserAgreementActivity.closeActivity(view: View) {
    finish()
}


class UserAgreementActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Drawing behind the system bars is why the root and error container get inset padding
        // below.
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
        // Padding goes on all InsetSide sides of the error container.
        WindowInsetsHelper.applyPaddingSides(
            view = layoutBinding.errorContainer,
            sides = *InsetSide.entries.toTypedArray()
        )

        // Tapping the container ends the activity through the closeActivity helper, which calls
        // finish().
        layoutBinding.container.setOnClickListener {
            closeActivity(it)
        }

        with(layoutBinding.webView) {
            setBackgroundColor(resources.getColor(R.color.white))

            // The raw stream is closed by use even on failure, and the agreement is read
            // completely into one UTF-8 string.
            val htmlText = resources.openRawResource(R.raw.eula).use {
                IOUtils.toString(it, "UTF-8")
            }
            this.settings.defaultTextEncodingName = "utf-8";
            // No base URL is given, so the HTML is rendered only from the string, and the charset
            // matches the UTF-8 decoding above.
            this.loadDataWithBaseURL(null, htmlText, "text/html; charset=utf-8", "UTF-8", null);
        }
    }

    override fun onResume() {
        super.onResume()

        val pianoPreferences = KoinJavaComponent.get<PianoPreferences>(
            PianoPreferences::class.java
        )

        // The style is only applied when the activity has a window, and the preference is read
        // again on each resume.
        window?.let {
            ToastHelper.applyWindowStyle(
                window = it,
                isSilent = false,
                isNewDesignEnabled = pianoPreferences.isNewDesignEnabled(),
            )
        }
    }
}
