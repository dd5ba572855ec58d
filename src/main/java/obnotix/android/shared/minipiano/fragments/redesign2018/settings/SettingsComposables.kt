/*
 * Supplies Compose building blocks for a settings screen: a dark Material theme wrapper, a
 * labelled single-line input row and a bordered full-width container. Material components composed
 * inside ObnotixTheme's content read its palette, while ItemWithLabel and SettingContainer also
 * set some colours directly from resources. ItemWithLabel holds no text state of its own, so the
 * caller keeps the value and updates it from onValueChange.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Colors
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RippleConfiguration
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import obnotix.android.shared.minipiano.R

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ObnotixTheme(
    content: @Composable () -> Unit,
) {
    // Built but never handed to the theme.
    val rippleConfiguration = RippleConfiguration(color = colorResource(id = R.color.n))
    // Every "on" colour uses the same resource, and isLight = false marks the palette as dark, so
    // Material defaults that check isLight pick their dark variants.
    MaterialTheme(
        colors =
            Colors(
                primary = colorResource(id = R.color.n),
                secondary = colorResource(id = R.color.o),
                background = Color.Black,
                surface = Color.Black,
                error = Color.Red,

                onPrimary = colorResource(id = R.color.p),
                onSurface = colorResource(id = R.color.p),
                onBackground = colorResource(id = R.color.p),
                onError = colorResource(id = R.color.p),
                onSecondary = colorResource(id = R.color.p),
                secondaryVariant = colorResource(id = R.color.o),
                primaryVariant = colorResource(id = R.color.n),
                isLight = false,
            ),
    ) {
        content()
    }
}

@Composable
fun ItemWithLabel(
    modifier: Modifier = Modifier,
    label: String,
    value: String,
    keyboardOption: KeyboardType,
    onValueChange: (String) -> Unit,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The label and the field sit flush in the row, with no spacing between them.
        Text(
            text = label,
            color = colorResource(id = R.color.p),
            fontSize = 20.sp,
        )
        // The field only shows the value passed in, so if the caller does not feed the text from
        // onValueChange back as value, typed characters are dropped. The keyboard type only
        // chooses the soft keyboard layout and does not filter input, so a Number keyboard still
        // accepts pasted letters.
        TextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.width(80.dp),
            textStyle = TextStyle(fontSize = 20.sp),
            keyboardOptions = KeyboardOptions(keyboardType = keyboardOption),
            singleLine = true,
            colors =
            TextFieldDefaults.textFieldColors(
                textColor = colorResource(id = R.color.p),
                backgroundColor = Color.Black,
            ),
        )
    }
}

@Composable
fun SettingContainer(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    // The order of modifiers matters. The minimum height of 64 dp includes the 4 dp outer padding
    // above and below, so the bordered box is at least 56 dp tall. The 1 dp inner padding keeps
    // the content off the 1 dp border line.
    Box(
        modifier =
            modifier
                .defaultMinSize(minHeight = 64.dp)
                .fillMaxWidth()
                .padding(vertical = 4.dp)
                .border(
                    width = Dp(1f),
                    color = colorResource(id = R.color.b),
                    shape = RoundedCornerShape(2.dp),
                )
                .padding(horizontal = 1.dp, vertical = 1.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        // Content runs in BoxScope, so a child can call align to override the CenterStart default.
        content()
    }
}
