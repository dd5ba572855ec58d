/*
 * Holds either an activity or a fragment host and starts FolderPermissionActivity from whichever
 * it has, with request code 41, remembering the callback. The host must pass its activity results
 * to onRequestResult. That method ignores other codes, calls onGranted only for RESULT_OK, and
 * calls onDenied for any other result, including the user backing out.
 */
package obnotix.android.shared.minipiano.helper.files;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Asks for access to the storage folder through FolderPermissionActivity, from an activity or a
 * fragment, and reports the outcome to a callback. The host passes its activity results on.
 */
public final class FolderPermissionRequester {
    /** Not 40, which the recordings screen uses to force a new folder choice. */
    public static final int REQUEST_CODE = 41;

    private final Activity activity;
    private final Fragment fragment;
    /**
     * Only the last callback is kept: a second request replaces it. Nothing resets it, so a later
     * forwarded result with the same code reaches it again.
     */
    private FolderPermissionActivity.ResultCallback callback;

    public FolderPermissionRequester(final Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public FolderPermissionRequester(final Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    /** Starts the request; the callback hears the outcome once the host passes the result on. */
    public final void requestAccess(final FolderPermissionActivity.ResultCallback callback) {
        this.callback = callback;
        // Starting through the fragment sends the result to the fragment's onActivityResult, not
        // the activity's, so the fragment is the one that must forward it.
        if (fragment != null) {
            fragment.startActivityForResult(new Intent(fragment.requireContext(), FolderPermissionActivity.class), REQUEST_CODE);
        } else {
            activity.startActivityForResult(new Intent(activity, FolderPermissionActivity.class), REQUEST_CODE);
        }
    }

    /**
     * Lets a host that forwards results to several handlers find the one that owns a code.
     */
    public final boolean handlesRequestCode(final int requestCode) {
        return requestCode == REQUEST_CODE;
    }

    public final void onRequestResult(final int requestCode, final int resultCode) {
        // A result that arrives before any requestAccess on this instance is dropped.
        if (!handlesRequestCode(requestCode) || callback == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }
}
