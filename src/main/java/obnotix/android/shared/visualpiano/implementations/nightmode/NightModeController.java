/*
 * Remembers the last night-mode flag, false at first, and reports whether a new value differs. A
 * first call with true therefore reports a change.
 */
package obnotix.android.shared.visualpiano.implementations.nightmode;

/** Whether the drawn keyboards use their dark look. */
public final class NightModeController {
    private boolean nightMode;

    /** Returns whether the mode changed. */
    public boolean updateNightMode(boolean nightMode) {
        boolean changed = this.nightMode != nightMode;
        this.nightMode = nightMode;
        return changed;
    }
}
