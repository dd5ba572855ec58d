/*
 * Hosts the controller-adjustments editor in Compose, handing SettingsContent the lazily created
 * view model and the activity itself. The file also holds the editor's top bar, whose back arrow
 * closes the activity, and the add button's plus label.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import obnotix.android.shared.minipiano.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The controller-adjustments editor: each adjustment with its fields and a chart of the last values
 * it changed, save and delete, and "+" for a new one.
 */
class MidiAdjustmentSettingsActivity : ComponentActivity() {
    /**
     * Koin's viewModel delegate returns a Lazy. The model is created on the first read of value
     * and then kept in the activity's view-model store.
     */
    private val viewModel: Lazy<MidiAdjustmentsViewModel> = viewModel<MidiAdjustmentsViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            SettingsContent(viewModel = viewModel, activity = this)
        }
    }

    companion object {
        /**
         * Reading value here creates the model if nothing has read it before.
         */
        fun getViewModel(viewModel: Lazy<MidiAdjustmentsViewModel>): MidiAdjustmentsViewModel = viewModel.value
    }
}

/** The editor's top bar: its title and a back arrow that closes it. */
@Composable
fun SettingsTopBar(activity: MidiAdjustmentSettingsActivity) {
    // The title and the back arrow share the color R.color.p on a black bar.
    TopAppBar(
        title = { Text(stringResource(R.string.midi_row_adjustments), color = colorResource(R.color.p)) },
        navigationIcon = {
            IconButton(onClick = { activity.finish() }) {
                // A null contentDescription marks the arrow as decorative for accessibility
                // services.
                Icon(Icons.Filled.ArrowBack, contentDescription = null, tint = colorResource(R.color.p))
            }
        },
        backgroundColor = Color.Black,
    )
}

/** The "+" on the editor's add button. */
object MidiAdjustmentComposables {
    @Composable
    fun plusLabel() {
        Text("+", color = colorResource(R.color.plus_label), fontSize = 20.sp)
    }
}
