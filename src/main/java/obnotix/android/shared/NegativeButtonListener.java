/*
 * A reusable click listener that dismisses whichever dialog calls it, whatever button was pressed.
 */
package obnotix.android.shared;

import android.content.DialogInterface;

/**
 * A dialog button that just closes its dialog.
 */
public final class NegativeButtonListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
