/*
 * Checks once, at construction, whether the device reports distinct multitouch. Without it,
 * pointer-down and pointer-up events for any finger but the one at index 0 are consumed before
 * they reach the touch manager. All other events pass on to TouchPiano.
 */
package obnotix.android.shared.visualpiano.implementations.pianos;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A touch piano that plays one key at a time on screens that do not track several fingers.
 */
public class AutoDetectTouchCapabilitiesPiano extends TouchPiano {
    private final boolean multiTouch;

    public AutoDetectTouchCapabilitiesPiano(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        multiTouch = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!multiTouch && event.getActionIndex() > 0
                && (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP)) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
