/*
 * AdException subtype for an empty fill; its constructor hands the message straight to the parent.
 */
package obnotix.android.minipiano.ads.ui.exceptions;

import org.jetbrains.annotations.NotNull;

/**
 * The ad network had no ad to give for the request.
 */
public class NoFillException extends AdException {

    public NoFillException(@NotNull String message) {
        super(message);
    }
}
