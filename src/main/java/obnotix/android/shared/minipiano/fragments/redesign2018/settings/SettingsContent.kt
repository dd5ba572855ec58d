/*
 * Renders the settings screen that lists MIDI controller adjustments, each with editable fields,
 * an update count and a chart of recorded input and output values. SettingsContent observes two
 * LiveData streams from the view model: the adjustment list and a controller snapshot. It hands
 * both to addItems as Compose State, and addItems emits one lazy item per adjustment. Inside each
 * item a chain of derived states runs from the snapshot to that adjustment's results, then to
 * separate input and output lists, then to a chart model. A bottom-end button appends a new
 * adjustment with a random id.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Button
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import com.patrykandpatrick.vico.core.entry.ChartEntryModel
import com.patrykandpatrick.vico.core.entry.entriesOf
import com.patrykandpatrick.vico.core.entry.entryModelOf
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.MidiAdjustmentsViewModel.Adjustment.ControllerAdjustment
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.MidiAdjustmentStore.AdjustmentResult
import java.util.UUID

@Composable
fun SettingsContent(
    viewModel: Lazy<MidiAdjustmentsViewModel>,
    activity: MidiAdjustmentSettingsActivity
) {
    // observeAsState yields null until the LiveData first emits, so every helper below treats a
    // null value as empty rather than failing.
    val viewState = getViewModel(viewModel).state.observeAsState()
    val settingsState = getViewModel(viewModel).snapshots.observeAsState()

    ObnotixTheme {
        Scaffold(
            topBar = {
                SettingsTopBar(activity)
            }
        ) {
            // Applying the Scaffold's inner padding keeps the list and button out from under the
            // top bar.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black)
                    .padding(it)
            ) {
                LazyColumn(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp)
                ) {
                    addItems(
                        viewState,
                        settingsState,
                        activity,
                        viewModel
                    )
                }

                // The button is drawn after the LazyColumn in the same Box, so it sits on top of
                // the list's bottom-end corner.
                val modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(horizontal = 16.dp)
                Button(
                    onClick = {
                        addNewItem(viewModel)
                    },
                    modifier = modifier
                ) {
                    MidiAdjustmentComposables.plusLabel()
                }
            }
        }
    }
}

/**
 * Emits nothing when the view state or its adjustment list is still null.
 */
private fun LazyListScope.addItems(
    itemsState: State<MidiAdjustmentsViewModel.ViewState?>,
    settingsState: State<MidiAdjustmentsViewModel.ControllerSnapshot?>,
    activity: MidiAdjustmentSettingsActivity,
    viewModel: Lazy<MidiAdjustmentsViewModel>
) {
    // Items are keyed by the adjustment's id, so each item's remembered state belongs to its adjustment.
    getItemsState(itemsState)?.adjustments?.forEach { adjustment ->
        item(key = adjustment.id) {
            // remember has no keys, so these fields take the adjustment's values only on the
            // item's first composition. From then on they hold the user's edits even if the view
            // model later publishes new values for the same id.
            val controller = remember { mutableStateOf<Int?>(adjustment.controller) }
            // Editable text of the optional "times" value, empty when unset
            val times = remember { mutableStateOf<String?>("${adjustment.times ?: ""}") }
            val increase = remember { mutableStateOf(adjustment.increase) }

            // The lambda reads settingsState.value, so this recomputes whenever a new snapshot
            // arrives, not only when the item recomposes.
            val lookupItemsState = remember {
                derivedStateOf { lookupItems(adjustment, settingsState) }
            }

            val inputsState = remember {
                derivedStateOf { inputsOf(lookupItemsState) }
            }

            val outputsState = remember {
                derivedStateOf { outputsOf(lookupItemsState) }
            }

            // Falls back to 0 when there is no snapshot or no count for this id.
            val updateCountState = remember {
                derivedStateOf { lookupCount(adjustment, settingsState) }
            }

            val chartModelState = remember {
                // This rebuilds only when the inputs or outputs lists change.
                derivedStateOf { buildChartModel(inputsState, outputsState) }
            }

            val focusManager = LocalFocusManager.current

            SettingContainer {
                // MidiAdjustmentContent returns a function, which is invoked here with
                // SettingContainer's content receiver.
                MidiAdjustmentContent(
                    activity = activity,
                    controller = controller,
                    increase = increase,
                    times = times,
                    viewModelProvider = viewModel,
                    adjustment = adjustment,
                    focusManager = focusManager,
                    updateCount = updateCountState,
                    chartModel = chartModelState
                )(this)
            }
        }
    }
}

private fun getSettings(settingsState: State<MidiAdjustmentsViewModel.ControllerSnapshot?>) =
    settingsState.value

private fun getItemsState(itemsState: State<MidiAdjustmentsViewModel.ViewState?>) =
    itemsState.value

/**
 * A random UUID keeps ids unique, which the LazyColumn needs because items are keyed by id and
 * duplicate keys are rejected.
 */
private fun addNewItem(viewModel: Lazy<MidiAdjustmentsViewModel>) {
    getViewModel(viewModel).addAdjustment(
        ControllerAdjustment(
            UUID.randomUUID().toString(),
            11,
            40,
            null
        )
    )
}

/**
 * Delegates to the activity's static helper, so every caller resolves the Lazy view model the same
 * way.
 */
private fun getViewModel(viewModel: Lazy<MidiAdjustmentsViewModel>) =
    MidiAdjustmentSettingsActivity.getViewModel(viewModel)

/**
 * Returns an empty list when the snapshot, its groups map or this adjustment's entry is missing,
 * so the chart still gets valid, empty series.
 */
private fun lookupItems(
    adjustment: ControllerAdjustment,
    settingsState: State<MidiAdjustmentsViewModel.ControllerSnapshot?>
): List<AdjustmentResult> {
    return getSettings(settingsState)
        ?.groups
        ?.get(adjustment.id)
        ?.toList()
        ?: emptyList()
}

private fun lookupCount(
    adjustment: ControllerAdjustment,
    settingsState: State<MidiAdjustmentsViewModel.ControllerSnapshot?>
): Int {
    return getSettings(settingsState)
        ?.counts
        ?.get(adjustment.id)
        ?: 0
}

/**
 * Inputs and outputs are mapped from the same list in the same order, so index i in both comes
 * from one result.
 */
private fun inputsOf(
    itemsState: State<List<AdjustmentResult>>
): List<Int> {
    return itemsState.value.map { it.inputValue }
}

private fun outputsOf(
    itemsState: State<List<AdjustmentResult>>
): List<Int> {
    return itemsState.value.map { it.outputValue }
}

private fun buildChartModel(
    inputsState: State<List<Int>>,
    outputsState: State<List<Int>>
): ChartEntryModel {
    // This first series is fixed at 25 entries of 127, whatever the inputs and outputs hold.
    val placeholderValues = MutableList(25) { 127 }
    // With three results whose inputs are 10, 20 and 30, this builds series of lengths 25, 3 and
    // 3.
    return entryModelOf(
        entriesOf(*placeholderValues.toTypedArray()),
        entriesOf(*inputsState.value.toTypedArray()),
        entriesOf(*outputsState.value.toTypedArray())
    )
}
