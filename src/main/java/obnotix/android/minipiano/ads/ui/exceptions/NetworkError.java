/*
 * AdException subtype for a missing network; it only forwards its message to the parent class.
 */
package obnotix.android.minipiano.ads.ui.exceptions;

import org.jetbrains.annotations.NotNull;

/**
 * The ad request failed for want of a network.
 */
public class NetworkError extends AdException {

    public NetworkError(@NotNull String message) {
        super(message);
    }
}
