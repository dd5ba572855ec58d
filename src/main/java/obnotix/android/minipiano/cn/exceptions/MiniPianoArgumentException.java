/*
 * Unchecked exception for invalid arguments that takes only a message.
 */
package obnotix.android.minipiano.cn.exceptions;

import org.jetbrains.annotations.NotNull;

public final class MiniPianoArgumentException extends MiniPianoRuntimeException {

    public MiniPianoArgumentException(@NotNull String message) {
        super(message);
    }
}
