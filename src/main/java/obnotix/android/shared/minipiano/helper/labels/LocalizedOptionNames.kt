/*
 * Maps each LocalizedOption to fixed English text. The when has no else branch, so a new option
 * fails to compile until it gets a case here.
 */
package obnotix.android.shared.minipiano.helper.labels

import obnotix.apollo.base.LocalizedOption

/** What each note-naming scheme is called, shown beside its example names in the label settings. */
object LocalizedOptionNames {
    fun getDescription(option: LocalizedOption): String = when (option) {
        LocalizedOption.US -> "Letters"
        LocalizedOption.MIDI -> "MIDI note numbers"
        LocalizedOption.NUMERICAL -> "Numbered notation"
    }
}
