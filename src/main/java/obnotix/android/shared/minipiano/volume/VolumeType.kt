/*
 * Names each level the volume dialog controls and keeps the string resource for its label; title
 * resolves it in the current composition, so only composable code can call it.
 */
package obnotix.android.shared.minipiano.volume

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import obnotix.android.shared.minipiano.R

/** The three levels of the volume dialog: Android's music stream, the app, the metronome. */
enum class VolumeType(private val titleId: Int) {
    System(R.string.volume_system),
    App(R.string.volume_app),
    Metronome(R.string.volume_metronome);

    /** The slider's label. */
    @Composable
    fun title(): String = stringResource(titleId)
}
