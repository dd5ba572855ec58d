package obnotix.android.shared.minipiano.preferences

/**
 * What the sampler and the recorder take from the settings: the tuning of A4 in Hz (440 is
 * standard) and whether the new audio engine plays. Transpose is not part of it: it is added to
 * each note before the note is played.
 */
data class SamplerSettings(val tuningFrequency: Int, val useNewAudioEngine: Boolean)
