/*
 * Passes adapter selections back to the fragment. Each reported label makes the fragment's picker
 * smooth-scroll to that label's semitone value.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import kotlin.jvm.internal.Intrinsics;

public final class TransposeSelectionListener implements SettingChangeListener {
    private TransposeSelectionItemFragment fragment;

    TransposeSelectionListener(TransposeSelectionItemFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onSettingChanged(TransposeLabel transposeLabel) {
        Intrinsics.checkNotNullParameter(transposeLabel, "");
        TransposeSelectionItemFragment.smoothScrollTo(this.fragment, transposeLabel.getValue());
    }
}
