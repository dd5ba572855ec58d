/*
 * Wraps one scrim view that may be null; with a null view both calls do nothing.
 */
package obnotix.android.shared.minipiano.helper;

import android.view.View;

/**
 * Shows a dimming view while a dropdown or popup is open; a tap on it hides it again and calls the
 * listener.
 */
public final class ScrimHelper {

    private final View scrim;

    public ScrimHelper(View scrim) {
        this.scrim = scrim;
    }

    public void enableScrim(View.OnClickListener onTap) {
        if (scrim == null) return;
        // The tap hides the scrim before the listener runs, so the listener sees it gone and may
        // show it again.
        scrim.setOnClickListener(v -> {
            disableScrim();
            onTap.onClick(v);
        });
        scrim.setVisibility(View.VISIBLE);
    }

    public void disableScrim() {
        if (scrim == null) return;
        scrim.setOnClickListener(null);
        // Setting a click listener makes a view clickable, so clickability is turned off again to
        // let taps pass through the hidden view.
        scrim.setClickable(false);
        scrim.setVisibility(View.GONE);
    }
}
