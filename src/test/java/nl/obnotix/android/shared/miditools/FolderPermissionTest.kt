/*
 * Checks the folder-access request flow and document-tree subfolders under Robolectric. request()
 * plays a screen asking for access: it records each callback answer in outcomes and catches the
 * activity the requester starts. It then builds that activity by hand from the same intent, and
 * the tests pass its result back through onRequestResult. The subfolder test serves a document
 * tree from TreeProvider over the cache folder, so DocumentStorageFolder's list and create
 * requests become file operations that the test checks on disk.
 */
package nl.obnotix.android.shared.miditools

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.provider.DocumentsContract
import android.provider.DocumentsContract.Document
import androidx.documentfile.provider.DocumentFile
import java.io.File
import obnotix.android.shared.documents.DocumentStorageFolder
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import obnotix.android.shared.minipiano.helper.files.FolderPermissionActivity
import obnotix.android.shared.minipiano.helper.files.FolderPermissionRequester
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
    /**
     * Callback answers in arrival order; each test expects exactly one.
     */
    private val outcomes = mutableListOf<String>()

    /**
     * Stopping Koin after each test keeps its global context from reaching the next one.
     */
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
        // Robolectric only records the started activity without running it, so its intent and
        // request code are read from the host's shadow.
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(FolderPermissionActivity::class.java.name, started.intent.component!!.className)
        assertTrue(requester.handlesRequestCode(started.requestCode))
        val screen = Robolectric.buildActivity(FolderPermissionActivity::class.java, started.intent).setup().get()
        // Runs the work the new screen posted while starting, which either finishes it or shows
        // its prompt.
        shadowOf(Looper.getMainLooper()).idle()
        return requester to (started.requestCode to screen)
    }

    @Test
    fun grantedStorageIsReportedWithoutAsking() {
        // With storage already granted, the screen has nothing to ask and finishes by itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val (requester, started) = request()
        val (code, screen) = started
        assertTrue(screen.isFinishing)
        // The result code the screen set is handed to the requester by hand, with the request code
        // it claimed.
        requester.onRequestResult(code, shadowOf(screen).resultCode)
        assertEquals(listOf("granted"), outcomes)
    }

    @Test
    fun declinedPromptIsReportedAsDenied() {
        val (requester, started) = request()
        val (code, screen) = started
        // Without the permission the screen shows an AlertDialog; its negative button declines.
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // The click's effects are posted, so the looper must run before the screen is finishing.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
        requester.onRequestResult(code, shadowOf(screen).resultCode)
        assertEquals(listOf("denied"), outcomes)
    }

    @Test
    fun aListedSubfolderMakesItsOwnSubfolder() {
        val context = RuntimeEnvironment.getApplication()
        val info = ProviderInfo().apply { authority = "test.tree" }
        // Creating the provider with this info attaches it under the "test.tree" authority that
        // the tree URI names.
        Robolectric.buildContentProvider(TreeProvider::class.java).create(info)
        // Listed as answering the documents-provider interface, so a lookup of document providers
        // by that interface finds it.
        shadowOf(context.packageManager).addResolveInfoForIntent(
            Intent(DocumentsContract.PROVIDER_INTERFACE), ResolveInfo().apply { providerInfo = info })
        // Document ids are paths under the cache folder, so the root id "root" needs this
        // directory.
        File(context.cacheDir, "root").mkdirs()
        val tree = DocumentFile.fromTreeUri(context, DocumentsContract.buildTreeDocumentUri("test.tree", "root"))!!
        val root = DocumentStorageFolder(context, tree)
        // The root is empty at first, so this request creates "Songs" through the provider's call.
        assertNotNull(root.getSubfolder("Songs"))
        // The second call finds "Songs" among the listed children.
        assertNotNull(root.getSubfolder("Songs")!!.getSubfolder("Live"))
        // Both folders exist on disk, so each creation went through TreeProvider.call.
        assertTrue(File(context.cacheDir, "root/Songs/Live").isDirectory)
    }

    /**
     * The two requests of the documents contract that a tree folder makes (its children, a new
     * folder), answered from the test's cache folder; document ids are paths in it.
     */
    class TreeProvider : ContentProvider() {
        private fun file(id: String) = File(context!!.cacheDir, id)
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            MatrixCursor(projection).apply {
                // For a children URI the document id is the parent folder whose files are listed.
                val parent = DocumentsContract.getDocumentId(uri)
                // Child ids extend the parent's path ("root" gives "root/Songs"), so a child can
                // be listed or given children in turn; a parent that is not a directory makes
                // list() null and the !! throw.
                for (id in file(parent).list()!!.map { "$parent/$it" }) addRow(projection!!.map {
                    when (it) {
                        Document.COLUMN_DOCUMENT_ID -> id
                        Document.COLUMN_DISPLAY_NAME -> file(id).name
                        // Files that are not folders report a MIDI type; any other requested
                        // column gets 0L.
                        Document.COLUMN_MIME_TYPE -> if (file(id).isDirectory) Document.MIME_TYPE_DIR else "audio/midi"
                        else -> 0L
                    }
                })
            }

        /**
         * Every call is taken as a create request; the method name, arg and requested type are not
         * read.
         */
        override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
            // The parent's URI and the new name arrive in extras; this getParcelable overload
            // needs API 33 or later.
            val parent = extras!!.getParcelable(DocumentsContract.EXTRA_URI, Uri::class.java)!!
            val id = DocumentsContract.getDocumentId(parent) + "/" + extras.getString(Document.COLUMN_DISPLAY_NAME)
            // A name already taken fails here: the folder asked for it without finding it listed.
            check(file(id).mkdir())
            // The returned URI keeps the tree, so the new folder can list and create its own
            // children.
            return Bundle().apply { putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.buildDocumentUriUsingTree(parent, id)) }
        }
    }
}
