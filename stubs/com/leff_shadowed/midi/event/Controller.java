// Stand-in for the shadowed android-midi-lib (com.leff_shadowed.midi), which no Maven repository serves:
// a small Standard MIDI File reader/writer with only the members this project calls.
package com.leff_shadowed.midi.event;

/** A control change: controller number and value. */
public class Controller extends ChannelEvent {

    public Controller(long tick, int channel, int controllerType, int value) {
        super(tick, CONTROLLER, channel, controllerType, value);
    }

    public Controller(long tick, long delta, int channel, int controllerType, int value) {
        super(tick, delta, CONTROLLER, channel, controllerType, value);
    }

    public int getControllerType() {
        return value1;
    }

    public int getValue() {
        return value2;
    }

    public void setValue(int value) {
        this.value2 = value; // unmasked: the MIDI router adds to it and then clamps to 0..127
    }

    @Override
    public Controller clone() {
        return (Controller) super.clone();
    }
}
