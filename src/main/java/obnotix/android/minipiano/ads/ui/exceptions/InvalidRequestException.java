/*
 * Thin AdException subtype that passes its message to the parent, so handlers can catch this case
 * apart.
 */
package obnotix.android.minipiano.ads.ui.exceptions;

import org.jetbrains.annotations.NotNull;

/**
 * The ad network refused the request as invalid.
 */
public class InvalidRequestException extends AdException {

    public InvalidRequestException(@NotNull String message) {
        super(message);
    }
}
