/*
 * Receives Dexter's answer to the runtime write-storage request made by FolderPermissionActivity
 * and forwards it to that activity's resultCallback. A grant therefore finishes the activity with
 * RESULT_OK and a denial with RESULT_CANCELED. Each override calls its super method first, so the
 * base listener's behavior still runs.
 */
package obnotix.android.shared.minipiano.helper.files;

import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.single.BasePermissionListener;

public final class StoragePermissionListener extends BasePermissionListener {

    private FolderPermissionActivity activity;

    @Override
    public final void onPermissionDenied(final PermissionDeniedResponse response) {
        super.onPermissionDenied(response);
        activity.getResultCallback().onDenied();
    }

    @Override
    public final void onPermissionGranted(final PermissionGrantedResponse response) {
        super.onPermissionGranted(response);
        activity.getResultCallback().onGranted();
    }

    StoragePermissionListener(final FolderPermissionActivity activity) {
        this.activity = activity;
    }
}
