/*
 * Renders an editor for one controller adjustment: three input fields, save and delete buttons, an
 * update counter and a line chart. The caller owns all state, and each field edit writes straight
 * into the controller, increase or times MutableState, which Compose then redraws from. Save
 * builds a replacement adjustment from those three states and passes it, with the old one, to the
 * view model's replaceAdjustment. Delete calls removeAdjustment. Both then clear focus. The chart
 * shows chartModel as supplied.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.patrykandpatrick.vico.compose.axis.horizontal.bottomAxis
import com.patrykandpatrick.vico.compose.axis.vertical.startAxis
import com.patrykandpatrick.vico.compose.chart.Chart
import com.patrykandpatrick.vico.compose.chart.line.lineChart
import com.patrykandpatrick.vico.compose.chart.line.lineSpec
import com.patrykandpatrick.vico.compose.chart.scroll.rememberChartScrollSpec
import com.patrykandpatrick.vico.core.chart.DefaultPointConnector
import com.patrykandpatrick.vico.core.chart.values.ChartValues
import com.patrykandpatrick.vico.core.entry.ChartEntryModel
import obnotix.android.shared.minipiano.R

/**
 * Holds no state of its own. invoke reads every State value during composition, so any change to
 * them made by the caller or by the fields recomposes this content.
 */
class MidiAdjustmentContent(
	private val activity: MidiAdjustmentSettingsActivity,
	private val controller: MutableState<Int?>,
	private val increase: MutableState<Int?>,
	private val times: MutableState<String?>,
	private val viewModelProvider: Lazy<MidiAdjustmentsViewModel>,
	private val adjustment: MidiAdjustmentsViewModel.Adjustment.ControllerAdjustment,
	private val focusManager: FocusManager,
	private val updateCount: State<Int>,
	private val chartModel: State<ChartEntryModel>,
) {

	@OptIn(ExperimentalLayoutApi::class)
	@Composable
	operator fun invoke(scope: BoxScope) {

		Column(modifier = Modifier.padding(16.dp)) {
			Row {
				Column(modifier = Modifier.weight(1f)) {
					FlowRow(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
						// A null value renders as an empty string, so a cleared or unparsable
						// field shows blank instead of the text null.
						ItemWithLabel(
							label = "${ activity.getString(R.string.cr) }: ",
							value = "${ controller.value ?: "" }",
							keyboardOption = KeyboardType.Number,
							onValueChange = { text: String -> setControllerFromText(controller, text) }
						)

						ItemWithLabel(
							label = "${ activity.getString(R.string.fU) }: ",
							value = "${ increase.value ?: "" }",
							keyboardOption = KeyboardType.Number,
							onValueChange = { text: String -> setIncreaseFromText(increase, text) }
						)

						ItemWithLabel(
							label = "${ activity.getString(R.string.he) }: ",
							value = "${ times.value ?: "" }",
							keyboardOption = KeyboardType.Decimal,
							onValueChange = { text: String -> setTimesFromText(times, text) }
						)
					}

					Row(
						modifier = Modifier.padding(top = 8.dp),
						horizontalArrangement = Arrangement.spacedBy(16.dp),
						verticalAlignment = Alignment.CenterVertically
					) {
						Button(onClick = {
							saveAdjustment(adjustment, focusManager, viewModelProvider, controller, increase, times)
						}) { Text(activity.getString(R.string.midi_adjustment_save)) }

						Button(onClick = {
							deleteAdjustment(adjustment, focusManager, viewModelProvider)
						}) { Text(activity.getString(R.string.midi_adjustment_delete)) }

						// Reading updateCount.value here ties recomposition of this text to that
						// counter.
						Text("${ activity.getString(R.string.cS) }: ${ updateCount.value }",
						     fontSize = 20.sp,
						     color = colorResource(id = R.color.p))
					}

					//// CHART

					Row(modifier = Modifier.padding(8.dp)) {
						// A connector strength of 0 joins points with straight segments instead of
						// curves.
						val line = lineSpec(lineColor = Color.Gray, lineBackgroundShader = null, pointConnector = DefaultPointConnector(0f))
						val redLine = lineSpec(lineColor = colorResource(id = R.color.n), pointConnector = DefaultPointConnector(0f))
						// Scrolling is turned off, so the chart stays fixed instead of scrolling
						// horizontally.
						val scrollState = rememberChartScrollSpec<ChartEntryModel>(isScrollEnabled = false)

						// Vico pairs line specs with the model's series by position: the first
						// series is drawn gray, and the second and third share the red spec.
						Chart(
							chart = lineChart(lines = listOf(
								line,
								redLine,
								redLine
							)),
							model = chartModel.value,
							startAxis = startAxis(valueFormatter = ::formatAxisValue),
							bottomAxis = bottomAxis(valueFormatter = ::formatBlankAxisValue),
							chartScrollSpec = scrollState,
						)
					}
				}
			}
		}
	}

	companion object {
		private fun setControllerFromText(controller: MutableState<Int?>, text: String) {
			// Text that does not parse becomes null. For example, "64" gives 64, but "6x" or a
			// lone "-" gives null, and the field then redraws empty.
			controller.value = text.toIntOrNull()
		}
		private fun setIncreaseFromText(increase: MutableState<Int?>, text: String) {
			increase.value = text.toIntOrNull()
		}
		private fun setTimesFromText(times: MutableState<String?>, text: String) {
			// Stored as raw text so that partial decimals such as "1." survive while typing. The
			// text is parsed only on save.
			times.value = text
		}

		/**
		 * Times text that toFloatOrNull cannot parse, such as "1,5" or "", also saves as null,
		 * while "1.5" saves as 1.5.
		 */
		private fun saveAdjustment(
			adjustment: MidiAdjustmentsViewModel.Adjustment.ControllerAdjustment,
			focusManager: FocusManager,
			viewModelProvider: Lazy<MidiAdjustmentsViewModel>,
			controller: MutableState<Int?>,
			increase: MutableState<Int?>,
			times: MutableState<String?>,
		) {
			// The new adjustment reuses the old id, so it takes the same identity. An empty
			// controller field saves as 0, while the other two fields stay null.
			viewModelProvider.value.replaceAdjustment(
					adjustment,
					MidiAdjustmentsViewModel.Adjustment.ControllerAdjustment(
							id = adjustment.id,
							controller = controller.value ?: 0,
							increase = increase.value,
							times = times.value?.toFloatOrNull()
					)
			)
			// Runs after the replacement, so focus leaves the edited field once the new values are
			// handed over.
			focusManager.clearFocus()

		}
		private fun deleteAdjustment(
			adjustment: MidiAdjustmentsViewModel.Adjustment.ControllerAdjustment,
			focusManager: FocusManager,
			viewModelProvider: Lazy<MidiAdjustmentsViewModel>,
		) {
			// The adjustment object shown here is the one passed to removal, and focus is cleared
			// afterwards as on save.
			viewModelProvider.value.removeAdjustment(adjustment)
			focusManager.clearFocus()
		}

		/**
		 * toInt truncates toward zero, so 2.7 is labelled "2" and -0.5 is labelled "0".
		 */
		private fun formatAxisValue(value: Float, chartValues: ChartValues): CharSequence {
			return value.toInt().toString()
		}
		/**
		 * Returns an empty label for every value, so the bottom axis shows no text.
		 */
		private fun formatBlankAxisValue(value: Float, chartValues: ChartValues): CharSequence {
			return ""
		}
	}
}
