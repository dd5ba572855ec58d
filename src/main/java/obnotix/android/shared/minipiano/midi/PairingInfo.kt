package obnotix.android.shared.minipiano.midi

import obnotix.android.shared.minipiano.midi.port.PortInfo

/** Which output port of a device a [MidiCallback] is connected to. */
class PairingInfo(val port: PortInfo, val callback: MidiCallback)
