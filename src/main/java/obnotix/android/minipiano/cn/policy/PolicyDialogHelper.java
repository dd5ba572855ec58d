/*
 * Runs the policy consent prompt. showPolicy calls the listener's onAgree at once when
 * consentProvider reports isChina false or the policy is already accepted. Otherwise it shows a
 * non-cancelable dialog with a title, a body and linkified policy links. Agreeing stores
 * acceptance in PianoPreferences before notifying the listener. Refusing replaces the dialog with
 * a non-cancelable confirmation, where agreeing takes the same accept path and quitting reports
 * onDecline.
 */
package obnotix.android.minipiano.cn.policy;

import android.content.Context;
import android.content.DialogInterface;
import android.text.util.Linkify;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import obnotix.android.shared.minipiano.R;

import org.jetbrains.annotations.NotNull;

import java.util.regex.Pattern;

import obnotix.android.minipiano.cn.databinding.PolicyDialogBinding;
import obnotix.android.shared.minipiano.preferences.PianoPreferences;
import obnotix.android.shared.minipiano.settings.Customization;

public final class PolicyDialogHelper {

    @NotNull
    private final PianoPreferences preferences;

    @NotNull
    private final Customization consentProvider;

    public PolicyDialogHelper(@NotNull PianoPreferences preferences, @NotNull Customization consentProvider) {
        this.preferences = preferences;
        this.consentProvider = consentProvider;
    }

    @NotNull
    public final PianoPreferences getPreferences() {
        return preferences;
    }

    public final void showPolicy(@NotNull final FragmentActivity activity,
                                 @NotNull final PolicyListener listener) {
        // Wrapper used by both dialogs: onAgree persists acceptance before forwarding, so the
        // listener already sees the accepted state. onDecline stores nothing, so the prompt
        // appears again on the next showPolicy call.
        PolicyListener callbacks = new PolicyListener() {
            @Override
            public final void onAgree() {
                getPreferences().acceptPolicy();
                listener.onAgree();
            }

            @Override
            public final void onDecline() {
                listener.onDecline();
            }
        };
        // The dialog is only shown while the policy has not been accepted yet
        if (!consentProvider.isChina() || preferences.isPolicyAccepted()) {
            // This path skips the wrapper, so nothing is written to preferences; when isChina is
            // false, isPolicyAccepted stays as it was.
            listener.onAgree();
            return;
        }
        PolicyDialogBinding binding = PolicyDialogBinding.inflate(activity.getLayoutInflater());
        String appName = activity.getString(R.string.app_name);
        binding.titleText.setText(activity.getString(R.string.policy_dialog_title, appName));
        // The body format string receives the app name three times, matching three placeholders in
        // that resource.
        binding.bodyText.setText(activity.getString(R.string.policy_dialog_body, appName, appName, appName));
        binding.linkText.setText(activity.getString(R.string.policy_dialog_links));
        linkifyPolicyText(activity, binding.linkText);
        // With setCancelable(false), back presses and outside touches do not close the dialog;
        // only its two buttons lead on.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(binding.getRootLayout())
                .setPositiveButton(R.string.policy_dialog_agree, (dialogInterface, which) -> onAcceptClicked(callbacks, dialogInterface, which))
                .setNegativeButton(R.string.policy_dialog_refuse, (dialogInterface, which) -> showDeclineConfirmation(this, activity, callbacks, dialogInterface, which))
                .setCancelable(false)
                .create();
        dialog.show();
    }

    /**
     * The patterns come from string resources and are compiled as regular expressions, so special
     * characters in those strings act as regex syntax. Each match becomes a link whose URL is the
     * scheme prefix followed by the matched text. The privacy pattern runs first, then the terms
     * pattern.
     */
    private static void linkifyPolicyText(@NotNull Context ctx, @NotNull TextView textView) {
        Pattern ppPattern = Pattern.compile(ctx.getString(R.string.policy_pattern_privacy));
        Pattern uaPattern = Pattern.compile(ctx.getString(R.string.policy_pattern_terms));
        Linkify.addLinks(textView, ppPattern, "minipianolite.cn://privacy_policy/");
        Linkify.addLinks(textView, uaPattern, "minipianolite.cn://user_agreement/");
    }

    private static final void onAcceptClicked(@NotNull PolicyListener callbacks, DialogInterface dialogInterface, int which) {
        callbacks.onAgree();
    }

    private static final void showDeclineConfirmation(@NotNull PolicyDialogHelper helper,
                                                      @NotNull final FragmentActivity activity,
                                                      @NotNull final PolicyListener callbacks,
                                                      DialogInterface dialogInterface,
                                                      int which) {
        // Dismissing first means the confirmation replaces the original dialog instead of stacking
        // on it.
        dialogInterface.dismiss();
        PolicyDialogBinding binding = PolicyDialogBinding.inflate(activity.getLayoutInflater());
        binding.titleText.setText(activity.getString(R.string.policy_exit_title));
        binding.bodyText.setText(activity.getString(R.string.policy_exit_body));
        binding.linkText.setText(activity.getString(R.string.policy_exit_links));
        linkifyPolicyText(activity, binding.linkText);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(binding.getRootLayout())
                .setPositiveButton(R.string.policy_exit_agree, (confirmDialog, confirmWhich) -> onDeclineConfirmAgree(callbacks, confirmDialog, confirmWhich))
                .setNegativeButton(R.string.policy_exit_quit, (confirmDialog, confirmWhich) -> onDeclineConfirmCancel(callbacks, confirmDialog, confirmWhich))
                .setCancelable(false)
                .create();
        dialog.show();
    }

    /**
     * Agreeing in the confirmation goes through the wrapper, so acceptance is recorded just as
     * with the first dialog.
     */
    private static final void onDeclineConfirmAgree(@NotNull PolicyListener callbacks, DialogInterface dialogInterface, int which) {
        callbacks.onAgree();
    }

    /**
     * Quitting reports a decline without changing any preference.
     */
    private static final void onDeclineConfirmCancel(@NotNull PolicyListener callbacks, DialogInterface dialogInterface, int which) {
        callbacks.onDecline();
    }


}
