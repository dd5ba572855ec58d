// Stand-in for the shadowed android-midi-lib (com.leff_shadowed.midi), which no Maven repository serves:
// a small Standard MIDI File reader/writer with only the members this project calls.
package com.leff_shadowed.midi.event.meta;

import java.nio.charset.StandardCharsets;

/** A text meta event: plain text (0x01), track name (0x03) or instrument name (0x04). */
public class TextualMetaEvent extends MetaEvent {
    private String text;

    public TextualMetaEvent(long tick, long delta, int type, String text) {
        super(tick, delta, type, new byte[0]);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    protected byte[] data() {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
