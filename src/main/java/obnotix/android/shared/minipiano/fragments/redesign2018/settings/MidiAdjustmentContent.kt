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
 * Editor for one controller adjustment. Field values live in caller-owned state, so edits survive
 * recomposition, and nothing reaches the view model until save.
 */
class MidiAdjustmentContent(
	private val activity: MidiAdjustmentSettingsActivity,
	private val firstValue: MutableState<Int?>,
	private val secondValue: MutableState<Int?>,
	private val decimalValue: MutableState<String?>,
	private val viewModelProvider: Lazy<MidiAdjustmentsViewModel>,
	private val adjustment: MidiAdjustmentsViewModel.Adjustment.ControllerAdjustment,
	private val focusManager: FocusManager,
	private val thirdValue: State<Int>,
	private val chartModel: State<ChartEntryModel>,
) {

	@OptIn(ExperimentalLayoutApi::class)
	@Composable
	operator fun invoke(scope: BoxScope) {

		Column(modifier = Modifier.padding(16.dp)) {
			Row {
				Column(modifier = Modifier.weight(1f)) {
					FlowRow(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
						ItemWithLabel(
							label = "${ activity.getString(R.string.cr) }: ",
							value = "${ firstValue.value ?: "" }",
							keyboardOption = KeyboardType.Number,
							onValueChange = { text: String -> setFirstIntFromText(firstValue, text) }
						)

						ItemWithLabel(
							label = "${ activity.getString(R.string.fU) }: ",
							value = "${ secondValue.value ?: "" }",
							keyboardOption = KeyboardType.Number,
							onValueChange = { text: String -> setSecondIntFromText(secondValue, text) }
						)

						ItemWithLabel(
							label = "${ activity.getString(R.string.he) }: ",
							value = "${ decimalValue.value ?: "" }",
							keyboardOption = KeyboardType.Decimal,
							onValueChange = { text: String -> setDecimalFromText(decimalValue, text) }
						)
					}

					Row(
						modifier = Modifier.padding(top = 8.dp),
						horizontalArrangement = Arrangement.spacedBy(16.dp),
						verticalAlignment = Alignment.CenterVertically
					) {
						Button(onClick = {
							saveAdjustment(adjustment, focusManager, viewModelProvider, firstValue, secondValue, decimalValue)
						}) { Text(activity.getString(R.string.midi_adjustment_save)) }

						Button(onClick = {
							deleteAdjustment(adjustment, focusManager, viewModelProvider)
						}) { Text(activity.getString(R.string.midi_adjustment_delete)) }

						Text("${ activity.getString(R.string.cS) }: ${ thirdValue.value }",
						     fontSize = 20.sp,
						     color = colorResource(id = R.color.p))
					}

					//// CHART

					Row(modifier = Modifier.padding(8.dp)) {
						// A connector strength of 0 joins points with straight segments instead of
						// curves.
						val line = lineSpec(lineColor = Color.Gray, lineBackgroundShader = null, pointConnector = DefaultPointConnector(0f))
						val redLine = lineSpec(lineColor = colorResource(id = R.color.n), pointConnector = DefaultPointConnector(0f))
						// Scrolling is off so the whole series fits the chart width.
						val scrollState = rememberChartScrollSpec<ChartEntryModel>(isScrollEnabled = false)

						// Series order in chartModel must match this list: the first series draws
						// grey, and the second and third draw red.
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
		private fun setFirstIntFromText(firstValue: MutableState<Int?>, text: String) {
			// Empty or non-numeric text sets null rather than keeping the last valid number, so
			// clearing the field clears the value.
			firstValue.value = text.toIntOrNull()
		}
		private fun setSecondIntFromText(secondValue: MutableState<Int?>, text: String) {
			secondValue.value = text.toIntOrNull()
		}
		private fun setDecimalFromText(decimalValue: MutableState<String?>, text: String) {
			// Kept as raw text so partial input such as "0." stays editable. It is parsed only on
			// save, where unparsable text becomes a null value.
			decimalValue.value = text
		}

		private fun saveAdjustment(
			adjustment: MidiAdjustmentsViewModel.Adjustment.ControllerAdjustment,
			focusManager: FocusManager,
			viewModelProvider: Lazy<MidiAdjustmentsViewModel>,
			firstValue: MutableState<Int?>,
			secondValue: MutableState<Int?>,
			decimalValue: MutableState<String?>,
		) {
			// The new adjustment reuses the old id, so it takes the same identity. An empty
			// controller field saves as 0, while the other two fields stay null.
			viewModelProvider.value.replaceAdjustment(
					adjustment,
					MidiAdjustmentsViewModel.Adjustment.ControllerAdjustment(
							id = adjustment.id,
							controller = firstValue.value ?: 0,
							increase = secondValue.value,
							times = decimalValue.value?.toFloatOrNull()
					)
			)
			// Focus is cleared only after the replace call, so the fields stop editing once the
			// save has been handed over.
			focusManager.clearFocus()

		}
		private fun deleteAdjustment(
			adjustment: MidiAdjustmentsViewModel.Adjustment.ControllerAdjustment,
			focusManager: FocusManager,
			viewModelProvider: Lazy<MidiAdjustmentsViewModel>,
		) {
			viewModelProvider.value.removeAdjustment(adjustment)
			focusManager.clearFocus()
		}

		/**
		 * Labels truncate toward zero, so 63.7 shows as "63".
		 */
		private fun formatAxisValue(value: Float, chartValues: ChartValues): CharSequence {
			return value.toInt().toString()
		}
		/**
		 * Bottom axis ticks stay unlabelled.
		 */
		private fun formatBlankAxisValue(value: Float, chartValues: ChartValues): CharSequence {
			return ""
		}
	}
}
