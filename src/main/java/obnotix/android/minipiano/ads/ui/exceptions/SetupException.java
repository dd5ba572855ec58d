/*
 * AdException subtype for a failed SDK setup, carrying nothing but the message given to it.
 */
package obnotix.android.minipiano.ads.ui.exceptions;

import org.jetbrains.annotations.NotNull;

/**
 * The ad SDK could not be set up.
 */
public class SetupException extends AdException {

    public SetupException(@NotNull String message) {
        super(message);
    }
}
