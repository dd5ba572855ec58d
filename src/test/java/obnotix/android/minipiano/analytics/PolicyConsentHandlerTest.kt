/*
 * Robolectric tests for how the China build handles its privacy policy, with dependencies taken
 * from the global Koin context. One test has the navigator start the policy page from a bare host
 * activity. It then builds that page from the captured intent, checks the HTML its web view
 * loaded, and checks that the manifest resolves the deep link to the same page. The other test
 * reads the consent-state flow's first value before and after the policy is accepted. Koin is
 * stopped after each test so the next one starts with a fresh graph.
 */
package obnotix.android.minipiano.analytics

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PolicyConsentHandlerTest {

    /**
     * This is a getter, not a stored value, so each read resolves from whichever Koin context is
     * live at that moment.
     */
    private val preferences get() = KoinJavaComponent.get<PianoPreferences>(PianoPreferences::class.java)

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun privacyPolicyRowOpensThePageWithItsHtml() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        KoinJavaComponent.get<Navigator>(Navigator::class.java).openChinaPrivacyPolicy(host)

        // Robolectric does not launch started activities, so the intent is taken from the host's
        // shadow and the page is built from it by hand.
        val intent = shadowOf(host).nextStartedActivity
        val page = Robolectric.buildActivity(PrivacyPolicyActivity::class.java, intent).setup().get()
        val webView = page.findViewById<WebView>(R.id.webview_web)
        // lastLoadDataWithBaseURL records what the page passed to the web view, and only its
        // heading is matched.
        assertTrue(shadowOf(webView).lastLoadDataWithBaseURL.data.contains("<h1>Privacy policy</h1>"))

        // The consent dialog's link is the deep link, which the manifest hands to the same page.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("minipianolite.cn://privacy_policy/"))
        // resolveActivity returns null when nothing matches, so the !! fails the test in that
        // case.
        assertEquals(PrivacyPolicyActivity::class.java.name, host.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
    }

    @Test
    fun consentStateFollowsThePreference() = runBlocking {
        // The cast fails unless the Navigator binding is a BasePolicyHandler, the type that
        // exposes the consent flow.
        val handler = KoinJavaComponent.get<Navigator>(Navigator::class.java) as BasePolicyHandler

        // first() takes only the current value, so the two reads show the state changing from
        // Ready to Delayed(500) once acceptance is stored.
        assertEquals(ConsentState.Ready, handler.observeConsentState().first())
        preferences.acceptPolicy()
        assertEquals(ConsentState.Delayed(500), handler.observeConsentState().first())
    }
}
