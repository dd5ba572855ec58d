package obnotix.android.shared.minipiano.fragments.redesign2018.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;

import obnotix.android.shared.minipiano.MiniPianoSettings;

/**
 * Base dialog fragment that carries the activity's system UI visibility over to the dialog.
 *
 * Unless immersive mode was requested and the app is in fullscreen mode, the dialog window
 * is kept non-focusable until it is shown, so the activity's immersive state is not disturbed.
 */
public class ImmersiveDialogFragment extends DialogFragment {
    /**
     * Must be set before onCreateView runs, which is when it is read.
     */
    private boolean fullscreenRequested = false;
    /**
     * MiniPianoSettings is resolved once, on the first getValue, under a lock.
     */
    private final Lazy miniPianoSettings = LazyKt.lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        new KoinLazyInitializer(this)
    );

    public final void enableImmersiveMode() {
        // NOTE: This must be requested before the view is created
        fullscreenRequested = true;
    }

    @Nullable @Override
    public View onCreateView(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState
    ) {
        Intrinsics.checkNotNullParameter(inflater, "");

        // The focus handling is skipped only when immersive mode was requested and the settings
        // report fullscreen.
        if (!fullscreenRequested || !((MiniPianoSettings) miniPianoSettings.getValue()).fullscreen) {
            // Match the activity's system UI and keep the dialog unfocusable until it is shown
            Dialog dialog = getDialog();
            FragmentActivity fragmentActivity = getActivity();

            Window window = dialog == null ? null : dialog.getWindow();
            if (window != null && fragmentActivity != null) {
                View decorView = window.getDecorView();
                Intrinsics.checkNotNullExpressionValue(decorView, "");

                // The system UI flags are copied while the window cannot take focus; the show
                // listener restores focusability.
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                );

                decorView.setSystemUiVisibility(fragmentActivity.getWindow()
                    .getDecorView()
                    .getSystemUiVisibility()
                );
                // Replaces any show listener already set on this dialog.
                dialog.setOnShowListener(di ->
                        makeFocusable(this, di)
                );
            }
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The dialog is read again from the fragment; the dialogInterface argument is not used.
     */
    private static void makeFocusable(ImmersiveDialogFragment fragment, DialogInterface dialogInterface) {
        Dialog dialog = fragment.getDialog();
        if (dialog != null) {
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }
    }
}
