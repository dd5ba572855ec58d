/*
 * Keeps registered events in insertion order and runs the matching ones in that order.
 */
package obnotix.android.shared.visualpiano.abstracts;

import java.util.ArrayList;
import java.util.List;

public final class PianoEventQueue {
    private List<PianoEvent> listeners = new ArrayList<>();
    public final void addListener(PianoEvent pianoEvent) {
        this.listeners.add(pianoEvent);
    }
    /**
     * Runs the callbacks of the events matching the given type and phase.
     * */
    public final void dispatch(PianoEvent.PianoEventType type, boolean done) {
        // Loops over a copy, so removals during the loop or listeners added by a callback cannot
        // disturb the iteration.
        for (PianoEvent pianoEvent : new ArrayList<>(listeners)) {
            if (pianoEvent.getType() == type && pianoEvent.isDone() == done) {
                pianoEvent.getCallback().run();
                if (pianoEvent.isRepeatable()) {
                    // Removal is by identity, so an equal event with the same callback stays
                    // registered.
                    this.listeners.removeIf(listener -> listener == pianoEvent);
                }
            }
        }
    }
}
