package obnotix.android.minipiano.analytics

import android.content.DialogInterface
import android.os.Looper
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import obnotix.android.minipiano.cn.policy.PrivacyPolicyActivity
import obnotix.android.minipiano.policy.BasePolicyHandler
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.consent.ConsentState
import obnotix.android.shared.minipiano.navigation.Navigator
import obnotix.android.shared.minipiano.preferences.PianoPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PolicyConsentHandlerTest {

    private val preferences get() = KoinJavaComponent.get<PianoPreferences>(PianoPreferences::class.java)

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun showConsent(): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        KoinJavaComponent.get<Navigator>(Navigator::class.java).onHostCreate(activity)
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun click(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun agreeStoresAcceptance() {
        assertFalse(preferences.isPolicyAccepted())
        val activity = showConsent()

        click(DialogInterface.BUTTON_POSITIVE)

        assertTrue(preferences.isPolicyAccepted())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun confirmedDeclineFinishesTheActivity() {
        val activity = showConsent()
        val first = ShadowDialog.getLatestDialog()

        click(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(first.isShowing)
        assertFalse(activity.isFinishing)
        click(DialogInterface.BUTTON_NEGATIVE)

        assertTrue(activity.isFinishing)
        assertFalse(preferences.isPolicyAccepted())
    }

    @Test
    fun privacyPolicyRowOpensThePageWithItsHtml() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        KoinJavaComponent.get<Navigator>(Navigator::class.java).openChinaPrivacyPolicy(host)

        val intent = shadowOf(host).nextStartedActivity
        val page = Robolectric.buildActivity(PrivacyPolicyActivity::class.java, intent).setup().get()
        val webView = page.findViewById<WebView>(R.id.webview_web)
        assertTrue(shadowOf(webView).lastLoadDataWithBaseURL.data.contains("<h1>Privacy policy</h1>"))
    }

    @Test
    fun consentStateFollowsThePreference() = runBlocking {
        val handler = KoinJavaComponent.get<Navigator>(Navigator::class.java) as BasePolicyHandler

        assertEquals(ConsentState.Ready, handler.observeConsentState().first())
        preferences.acceptPolicy()
        assertEquals(ConsentState.Delayed(500), handler.observeConsentState().first())
    }
}
