package nl.obnotix.android.shared.miditools.devices

/** The app's one manager of MIDI devices (a Koin single); the screens only hold it. */
class MidiDeviceManager
