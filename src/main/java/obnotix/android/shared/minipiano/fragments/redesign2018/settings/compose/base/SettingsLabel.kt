/*
 * Groups related settings under a heading in a full-width column. The column has an 8dp rounded
 * border in the text colour and 12dp of inner padding.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import obnotix.android.shared.minipiano.R

/** A titled, outlined box around a group of settings. */
@Composable
fun SettingsLabel(modifier: Modifier = Modifier, text: String, content: @Composable () -> Unit) {
    Column(
        modifier
            .fillMaxWidth()
            .border(1.dp, colorResource(R.color.p), RoundedCornerShape(8.dp))
            .padding(12.dp)
    ) {
        Text(text = text, color = colorResource(R.color.p), fontSize = 16.sp)
        // The content follows the heading with no spacing of its own. Any children it emits stack
        // vertically as part of this column.
        content()
    }
}
