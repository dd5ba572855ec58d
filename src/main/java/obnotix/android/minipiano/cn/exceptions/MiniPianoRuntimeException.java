/*
 * Unchecked base exception that takes a message and sets the cause to null explicitly, so a later
 * initCause call throws IllegalStateException.
 */
package obnotix.android.minipiano.cn.exceptions;

import org.jetbrains.annotations.NotNull;

public class MiniPianoRuntimeException extends RuntimeException {

    public MiniPianoRuntimeException(@NotNull String message) {
        super(message, null);
    }
}
