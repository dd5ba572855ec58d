package nl.obnotix.android.shared.miditools

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import obnotix.android.shared.minipiano.helper.files.FolderPermissionActivity
import obnotix.android.shared.minipiano.helper.files.FolderPermissionRequester
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FolderPermissionTest {
    private val outcomes = mutableListOf<String>()

    @After
    fun tearDown() = stopKoin()

    /** Asks for access from a screen and runs the permission screen it starts; returns that screen. */
    private fun request(): Pair<FolderPermissionRequester, Pair<Int, Activity>> {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val requester = FolderPermissionRequester(host)
        requester.requestAccess(object : FolderPermissionActivity.ResultCallback {
            override fun onGranted() { outcomes.add("granted") }
            override fun onDenied() { outcomes.add("denied") }
        })
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(FolderPermissionActivity::class.java.name, started.intent.component!!.className)
        assertTrue(requester.handlesRequestCode(started.requestCode))
        val screen = Robolectric.buildActivity(FolderPermissionActivity::class.java, started.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return requester to (started.requestCode to screen)
    }

    @Test
    fun grantedStorageIsReportedWithoutAsking() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val (requester, started) = request()
        val (code, screen) = started
        assertTrue(screen.isFinishing)
        requester.onRequestResult(code, shadowOf(screen).resultCode)
        assertEquals(listOf("granted"), outcomes)
    }

    @Test
    fun declinedPromptIsReportedAsDenied() {
        val (requester, started) = request()
        val (code, screen) = started
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
        requester.onRequestResult(code, shadowOf(screen).resultCode)
        assertEquals(listOf("denied"), outcomes)
    }
}
