/*
 * Shows an upgrade dialog with three buttons and sends each tap to a static handler that receives
 * the fragment itself. onCreateView inflates the layout and wires the buttons by id. The two
 * listing buttons call PurchaseLauncher.launch with a referrer from
 * PurchaseLauncher.buildReferrer, which combines a target string, fixed analytics enum names and
 * promptTag. The cancel button pops the parent fragment manager's back stack.
 */
package obnotix.android.minipiano.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import obnotix.android.minipiano.lite.R;
import obnotix.android.shared.AnalyticsEvents;
import obnotix.android.shared.PurchaseLauncher;
import obnotix.android.shared.minipiano.fragments.redesign2018.dialogs.ImmersiveDialogFragment;

public final class UpgradeFragmentDialog extends ImmersiveDialogFragment {

    /* ------------------------------------------------------------------------------------------ */

    /*
     * Bookkeeping
     */


    /** Passed along with the parameters of the listing URLs. */
    private String promptTag = "RemoveAds";


    /* ------------------------------------------------------------------------------------------ */

    /*
     * Android Lifecycle
     */

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                                   final ViewGroup container,
                                   final Bundle savedInstanceState) {
        // Throws at once if inflater is null, before any view work is done.
        Intrinsics.checkNotNullParameter(inflater, "");
        // The superclass result is discarded; the view returned is the one inflated below.
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the main dialog view.
        {
            // attachToRoot is false because the fragment framework adds the returned view to its
            // container; container only supplies layout parameters here.
            final View uncastedDialogView = inflater.inflate(
                R.layout.upgradeDialogLayout,
                container,
                false
            );
            // The cast fails with ClassCastException if the layout's root is not a ViewGroup.
            final ViewGroup dialogView = (ViewGroup) uncastedDialogView;
            // findViewById returns null for an id missing from the layout, and the chained
            // setOnClickListener call then throws.
            dialogView.findViewById(
                R.id.keyChordButton
            ).setOnClickListener(
                    v -> openKeyChordListing(this, v)
            );

            dialogView.findViewById(
                R.id.proButton
            ).setOnClickListener(
                    v -> openProListing(this, v)
            );

            dialogView.findViewById(
                R.id.cancelButton
            ).setOnClickListener(
                    v -> dismissDialog(this, v)
            );

            return dialogView;
        }
    }


    /* ------------------------------------------------------------------------------------------ */

    /*
     * Event Handlers
     */

    private static void openKeyChordListing(final UpgradeFragmentDialog self,
                                            final View view) {

        // getActivity() is null once the fragment is detached, and it is passed to launch
        // unchanged.
        final Activity activity = self.getActivity();

        PurchaseLauncher.launch(activity, "", PurchaseLauncher.buildReferrer(
            "obnotix.android.keychord&listing=mini_piano_lite",
            AnalyticsEvents.AppId.MiniPianoLite.name(),
            AnalyticsEvents.EventAction.UpgradeToPaid.name(),
            AnalyticsEvents.EntryPoint.Dialog.name(),
            self.promptTag
        ));
    }

    /**
     * Works the same way as openKeyChordListing, except for the first buildReferrer argument.
     */
    private static void openProListing(final UpgradeFragmentDialog self,
                                       final View view) {

        final Activity activity = self.getActivity();

        PurchaseLauncher.launch(activity, "", PurchaseLauncher.buildReferrer(
            "obnotix.android.minipiano_pro&listing=mini_piano_lite",
            AnalyticsEvents.AppId.MiniPianoLite.name(),
            AnalyticsEvents.EventAction.UpgradeToPaid.name(),
            AnalyticsEvents.EntryPoint.Dialog.name(),
            self.promptTag
        ));
    }

    /**
     * popBackStack only schedules the pop. Any exception, such as the one getParentFragmentManager
     * throws when the fragment is not attached, is swallowed, so the tap then does nothing.
     */
    private static void dismissDialog(final UpgradeFragmentDialog self, final View view) {
        try {
            self.getParentFragmentManager().popBackStack();
        } catch (final Exception ignored) { }
    }

    /* ------------------------------------------------------------------------------------------ */

}
