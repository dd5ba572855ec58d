/*
 * Three plain constants with no fields or behaviour of their own.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

/**
 * Represents all the audio file formats we support: MP3, AAC, WAV.
 */
public enum AudioFormat {
    MP3,
    AAC,
    WAV
}
