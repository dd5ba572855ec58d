/*
 * Pairs a callback with the event type it waits for. repeatable starts true and done starts false,
 * and no method here changes either. PianoEventQueue compares the type and the done flag to choose
 * which events run.
 */
package obnotix.android.shared.visualpiano.abstracts;

import obnotix.android.shared.minipiano.fragments.pianos.PianoFragmentCallback;

public final class PianoEvent {
    private PianoEvent.PianoEventType type;
    private PianoFragmentCallback callback;
    private boolean repeatable;
    private boolean done;
    /**
     * Every new event is repeatable, which makes the queue drop it after its first run.
     */
    public PianoEvent(PianoEvent.PianoEventType type, PianoFragmentCallback callback) {
        this.type = type;
        this.callback = callback;
        this.repeatable = true;
        this.done = false;
    }
    public final PianoFragmentCallback getCallback() {
        return callback;
    }

    public final boolean isRepeatable() {
        return repeatable;
    }
    public final boolean isDone() {
        return done;
    }
    public final PianoEvent.PianoEventType getType() {
        return this.type;
    }
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other != null && this.getClass() == other.getClass()) {
            PianoEvent otherEvent = (PianoEvent) other;
            // Only the callback counts for equality, so a null callback throws here. Two events
            // with the same callback but different types are equal; the queue removes by identity.
            return this.callback.equals(otherEvent.callback);
        }
        return false;
    }
    /**
     * Uses only the callback, which keeps it consistent with equals; a null callback throws here
     * too.
     */
    @Override
    public final int hashCode() {
        return this.callback.hashCode();
    }

    public enum PianoEventType {
        OnDraw,
        OnSizeChanged
    }
}
