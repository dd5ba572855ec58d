/*
 * Decides whether the app may use a storage folder and finishes with RESULT_OK or RESULT_CANCELED.
 * Below Android R, or when no app handles the folder-tree picker, it relies on the legacy
 * write-storage permission: it grants at once if that is held, and otherwise asks through a dialog
 * and then Dexter. In the other case it reuses a persisted tree grant unless the force-choice
 * extra is set, and otherwise prompts the user and opens the system tree picker. Every outcome
 * ends in resultCallback, which sets the result and finishes. Companion offers static helpers that
 * other classes use to resolve the storage folder and tidy persisted grants.
 */
package obnotix.android.shared.minipiano.helper.files;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import kotlin.collections.CollectionsKt;
import kotlin.Lazy;
import kotlin.LazyKt;

import com.karumi.dexter.Dexter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.mp.KoinPlatformTools;

import obnotix.android.shared.documents.DocumentStorageFolder;
import obnotix.android.shared.documents.FileStorageFolder;
import obnotix.android.shared.documents.StorageFolder;
import obnotix.android.shared.minipiano.MiniPianoActivity;
import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.fragments.redesign2018.dialogs.FullscreenDialogs;
import obnotix.android.shared.minipiano.helper.ToastHelper;
import obnotix.android.shared.tools.analytics.AnalyticsLog;

public final class FolderPermissionActivity extends MiniPianoActivity {

    /**
     * Shared instance, also used as the KoinComponent through which isDocumentTreeSupported looks
     * up a Context.
     */
    public static final Companion Companion = new Companion((byte) 0);

    /**
     * Opens the system folder picker.
     */
    private final ActivityResultLauncher<Uri> folderPickerLauncher;
    /**
     * Set only from the intent extra in onCreate; when true, an existing persisted folder is
     * ignored and the folder prompt is always shown on the scoped-storage path.
     */
    private boolean forceChoice;
    /**
     * Each of its methods sets the activity result and calls finish, so every dialog, picker and
     * permission path must end in exactly one of them to close the activity.
     */
    private final ResultCallback resultCallback;

    /**
     * Gets a Context from Koin through KoinContextProvider and asks the PackageManager which
     * activities resolve OPEN_DOCUMENT_TREE; an empty list means no picker exists, and callers
     * then fall back to legacy storage. Koin must already be started when this first runs.
     */
    private static final boolean isDocumentTreeSupported() {
        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
        KoinComponent koinComponent = Companion;
        List<ResolveInfo> activities = ((Context) LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(),
                new KoinContextProvider(koinComponent)).getValue()).getPackageManager()
                .queryIntentActivities(intent, 0);
        return !activities.isEmpty();
    }

    private static final void onStoragePermissionAccepted(final FolderPermissionActivity activity, DialogInterface dialogInterface, int which) {
        // Dexter reports the outcome to StoragePermissionListener, which forwards it to
        // resultCallback, so this dialog path finishes only after the permission reply.
        Dexter.withContext(activity).withPermission("android.permission.WRITE_EXTERNAL_STORAGE").withListener(new StoragePermissionListener(activity)).check();
    }

    /**
     * Declining and cancelling the permission dialog both end as a denial, with no second attempt.
     */
    private static final void onStoragePermissionDeclined(FolderPermissionActivity activity, DialogInterface dialogInterface, int which) {
        activity.resultCallback.onDenied();
    }

    private static final void onStoragePermissionDialogCancelled(FolderPermissionActivity activity, DialogInterface dialogInterface) {
        activity.resultCallback.onDenied();
    }

    private static final void onFolderPromptDeclined(FolderPermissionActivity activity, DialogInterface dialogInterface, int which) {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
        activity.resultCallback.onDenied();
    }

    /**
     * The launcher was registered in the constructor, so it is ready here. Launching with null
     * opens the picker at its default location. If launching throws, the exception is reported and
     * an error dialog is shown, and both its button and its dismissal end in a denial.
     */
    private static final void onFolderPromptAccepted(FolderPermissionActivity activity, DialogInterface dialogInterface, int which) {
        AlertDialog errorDialog;
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }

        try {
            activity.folderPickerLauncher.launch(null);
        } catch (Exception e) {
            AnalyticsLog.reportException(e);
            String message = activity.getString(R.string.cM) + "\n\n" + activity.getString(R.string.cR);
            errorDialog = new AlertDialog.Builder(activity).setTitle(R.string.cQ).setMessage(message).setNegativeButton(R.string.fM, (dialog, which2) -> {
                activity.resultCallback.onDenied();
            }).setOnDismissListener((dialog) -> {
                activity.resultCallback.onDenied();
            }).create();

            FullscreenDialogs.showImmersive(activity, errorDialog);
        }
    }

    private static final void onFolderPromptCancelled(FolderPermissionActivity activity, DialogInterface dialogInterface) {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
        activity.resultCallback.onDenied();
    }

    public interface ResultCallback {
        void onGranted();
        void onDenied();
    }

    /**
     * The launcher must be registered before the activity starts, so it is created here, during
     * construction, rather than later. The lambdas capture the local alias.
     */
    public FolderPermissionActivity() {
        FolderPermissionActivity activity = this;

        this.folderPickerLauncher = registerForActivityResult(
                new ActivityResultContracts.OpenDocumentTree(),
                (uri) -> {
                    onFolderPicked(activity, uri);
                }
        );
        this.resultCallback = new ResultCallback() {

            @Override
            public final void onGranted() {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }

            @Override
            public final void onDenied() {
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
            }
        };
    }

    /**
     * Lets StoragePermissionListener, which lives in another class, finish this activity.
     */
    public final ResultCallback getResultCallback() {
        return resultCallback;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToastHelper.applyWindowStyle(getWindow(), false, org.koin.java.KoinJavaComponent.<obnotix.android.shared.minipiano.preferences.PianoPreferences>get(obnotix.android.shared.minipiano.preferences.PianoPreferences.class).isNewDesignEnabled());

        registerForActivityResult(new ActivityResultContracts.OpenDocumentTree(), (uri) -> onFolderPicked(this, uri));

        // Missing extras, or a false flag, leave forceChoice at its default of false.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle.getBoolean("intent_extra_force_choice")) {
                this.forceChoice = true;
            }
        }

        Context context = this;

        // Legacy branch, taken below R or when no tree picker exists. For example, on an API 29
        // device the write-storage permission alone decides the result.
        if (!Companion.isScopedStorage() || !Companion.hasDocumentTree()) {
            if (Companion.hasStoragePermission(context)) {
                this.resultCallback.onGranted();
                return;
            }

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context)
                    .setTitle(R.string.gA).setMessage(R.string.gz).setPositiveButton(R.string.fM, (dialogInterface, which) -> {
                        onStoragePermissionAccepted(this, dialogInterface, which);
                    }).setNegativeButton(R.string.cI, (dialogInterface, which) -> {
                        onStoragePermissionDeclined(this, dialogInterface, which);
                    }).setOnCancelListener((dialogInterface) -> {
                        onStoragePermissionDialogCancelled(this, dialogInterface);
                    });

            AlertDialog permissionDialog = dialogBuilder.create();

            FullscreenDialogs.showImmersive(this, permissionDialog);
            return;
        }

        // Scoped-storage branch: a persisted folder that still exists grants at once, unless the
        // choice is forced.
        if (forceChoice == false) {
            DocumentFile persistedFolder = Companion.getPersistedFolder(context);
            if (persistedFolder != null) {
                this.resultCallback.onGranted();
                return;
            }
        }

        String message = getString(R.string.gG) + " " + getString(R.string.gF) + "\n\n" + getString(R.string.gE);
        AlertDialog folderDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.bv).setMessage(message)
                .setNegativeButton(R.string.bq, (dialogInterface, which) -> {
                    onFolderPromptDeclined(this, dialogInterface, which);
                })
                .setPositiveButton(R.string.bv, (dialogInterface, which) -> {
                    onFolderPromptAccepted(this, dialogInterface, which);
                }).setOnCancelListener((dialogInterface) -> {
                    onFolderPromptCancelled(this, dialogInterface);
                }).create();

        folderDialog.show();
        FullscreenDialogs.showImmersive(this, folderDialog);
    }

    /**
     * Whether any installed app can handle the folder picker intent.
     */
    private static final Lazy<Boolean> documentTreeAvailable = LazyKt.lazy(FolderPermissionActivity::isDocumentTreeSupported);

    /**
     * The lazy runs isDocumentTreeSupported at most once per process, on the first getValue, so
     * later changes to installed apps are not seen until restart.
     */
    public static final Lazy getDocumentTreeAvailable() {
        return documentTreeAvailable;
    }

    /**
     * A null uri means the picker was closed without a choice, so it falls through to denial.
     * Releasing every earlier grant first matters because getPersistedFolder reads only the first
     * persisted grant, and a leftover grant could shadow the new folder. Failures to release
     * single grants are ignored, but a failure to take the new grant is reported and ends in
     * denial.
     */
    private static final void onFolderPicked(FolderPermissionActivity activity, Uri uri) {
        if (uri != null) {
            try {
                // Only the newly picked folder keeps a persisted grant.
                List<UriPermission> persistedPermissions = activity.getContentResolver().getPersistedUriPermissions();
                for (UriPermission uriPermission : persistedPermissions) {
                    try {
                        // Released with the same mode flags as those taken on the new folder
                        // below.
                        activity.getContentResolver().releasePersistableUriPermission(uriPermission.getUri(), 3);
                    } catch (Exception e) {
                        // intentionally ignored
                    }
                }
                activity.getContentResolver().takePersistableUriPermission(uri, 3);
                activity.resultCallback.onGranted();
                return;
            } catch (Exception e) {
                AnalyticsLog.reportException(e);
            }
        }
        activity.resultCallback.onDenied();
    }

    /**
     * Implements KoinComponent so that the activity's static code can resolve Koin definitions
     * through this instance.
     */
    public static final class Companion implements KoinComponent {

        @Override
        public final Koin getKoin() {
            return KoinComponent.DefaultImpls.getKoin(this);
        }

        public static boolean isScopedStorage() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
        }

        public static boolean hasDocumentTree() {
            return ((Boolean) FolderPermissionActivity.getDocumentTreeAvailable().getValue()).booleanValue();
        }

        /**
         * Uses the same test as onCreate's scoped branch, so the folder type matches the
         * permission that the activity obtained. On R and above, with a picker, it wraps the
         * persisted tree, or returns null if there is none; otherwise it wraps the legacy folder.
         */
        public static StorageFolder getStorageFolder(Context context) {
            DocumentFile persistedFolder;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && (Boolean) FolderPermissionActivity.getDocumentTreeAvailable().getValue()) {
                persistedFolder = getPersistedFolder(context);

                return persistedFolder != null ? new DocumentStorageFolder(context, persistedFolder) : null;
            }
            File folder = getLegacyFolder();
            return folder != null ? new FileStorageFolder(folder) : null;
        }

        /**
         * The result of mkdir is ignored, so an existing folder is returned as is, and so is a
         * folder that could not be created. Null comes back only when building the path throws.
         */
        private static File getLegacyFolder() {
            try {
                String path = Environment.getExternalStorageDirectory().getPath() + "/MiniPiano";
                File folder = new File(path);
                folder.mkdir();
                return folder;
            } catch (Throwable th) {
                return null;
            }
        }

        /**
         * Runs only above Android O. A grant counts as stale when its tree cannot be wrapped or no
         * longer exists. The grants are collected first and released in a second loop. Errors on
         * one entry are reported and skipped, so the others are still checked and released.
         */
        public static void releaseStalePermissions(Context context) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                List<UriPermission> allUris = context.getContentResolver().getPersistedUriPermissions();
                List stalePermissions = new ArrayList();
                for (UriPermission uriPermission : allUris) {
                    try {
                        DocumentFile doc = DocumentFile.fromTreeUri(context, uriPermission.getUri());

                        if (doc != null) {
                            if (!doc.exists()) {
                                Uri uri = uriPermission.getUri();
                                stalePermissions.add(uri);
                            }
                        } else {
                            Uri uri = uriPermission.getUri();
                            stalePermissions.add(uri);
                        }
                    } catch (Exception e) {
                        AnalyticsLog.reportException(e);
                    }
                }
                for (Uri uri : (Iterable<? extends Uri>) stalePermissions) {
                    try {
                        context.getContentResolver().releasePersistableUriPermission(uri, 3);
                    } catch (Exception e) {
                        AnalyticsLog.reportException(e);
                    }
                }
            }
        }

        /**
         * The first persisted grant is used. The result is null when there are no
         * grants, when that tree cannot be wrapped or no longer exists, or when the lookup throws.
         */
        public static DocumentFile getPersistedFolder(Context context) {
            DocumentFile fromTreeUri;
            try {
                List<UriPermission> persistedPermissions = context.getContentResolver().getPersistedUriPermissions();
                if (!persistedPermissions.isEmpty()) {
                    Uri uri = CollectionsKt.first(persistedPermissions).getUri();
                    fromTreeUri = DocumentFile.fromTreeUri(context, uri);
                } else {
                    fromTreeUri = null;
                }
                if (fromTreeUri != null && fromTreeUri.exists()) {
                    return fromTreeUri;
                }
                return null;
            } catch (Exception e) {
                AnalyticsLog.reportException(e);
                return null;
            }
        }

        private Companion() {
        }

        /**
         * Consulted only on the legacy path in onCreate.
         */
        public static final boolean hasStoragePermission(final Context context) {
            return ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
        }

        /**
         * Public entry used by the outer class to create its single static instance.
         */
        public Companion(byte marker) {
            this();
        }
    }
}
