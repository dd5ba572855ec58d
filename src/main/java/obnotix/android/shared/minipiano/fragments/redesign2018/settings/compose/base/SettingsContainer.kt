/*
 * Builds the bordered frame used for each settings row. SettingsContainer turns plain title and
 * subtitle text into a SettingsTitle and passes it, with the click settings, to
 * SettingsContainerFrame. The frame stacks a padded title area, an optional 1dp divider and a
 * padded content area inside a 1dp rounded border. All click handling goes through clickableIf,
 * and ClickMode decides which single area gets onClick. A disabled frame dims its title and
 * content to half alpha and takes no taps at all.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import obnotix.android.shared.minipiano.R

/**
 * Draws one or two start-aligned lines in the same colour: a 20sp title and, when given, a 16sp
 * subtitle. The caller's modifier goes on the column, so a row can give the text block a weight.
 */
@Composable
fun SettingsTitle(
    modifier: Modifier = Modifier,
    title: CharSequence,
    subtitle: CharSequence? = null
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The AnnotatedString branch keeps its styling. Any other CharSequence passes through
        // toString() and loses its spans.
        if (title is AnnotatedString) {
            Text(
                text = title,
                color = colorResource(id = R.color.p),
                style = TextStyle(fontSize = 20.sp)
            )
        } else {
            Text(
                text = "$title",
                color = colorResource(id = R.color.p),
                style = TextStyle(fontSize = 20.sp)
            )
        }
        // A null subtitle adds no second line, so the 4dp gap does not appear.
        subtitle?.let {
            if (it is AnnotatedString) {
                Text(
                    text = it,
                    color = colorResource(id = R.color.p),
                    style = TextStyle(fontSize = 16.sp)
                )
            } else {
                Text(
                    text = "$it",
                    color = colorResource(id = R.color.p),
                    style = TextStyle(fontSize = 16.sp)
                )
            }
        }
    }
}

/**
 * Holds the title slot with fixed padding and a minimum height, and centres it vertically at the
 * start edge.
 */
@Composable
private fun SettingsTitleContent(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit
) {
    // The padding is applied before heightIn, so the 64dp minimum covers the inner area. A short
    // title still gives a row at least 72dp tall.
    Box(
        modifier = modifier
            .padding(vertical = 4.dp, horizontal = 16.dp)
            .heightIn(min = 64.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        // Runs the slot with this Box as receiver, so the content can use BoxScope modifiers such
        // as align.
        content.invoke(this@Box)
    }
}

/**
 * Entry point for text-only rows, with every argument passed through unchanged. The title slot is
 * always filled here, so the title area and its minimum height are always present. The divider
 * appears exactly when content is non-null. With fullWidth set to false, the frame wraps its
 * content's width.
 */
@Composable
fun SettingsContainer(
    modifier: Modifier = Modifier,
    title: CharSequence,
    fullWidth: Boolean = true,
    subtitle: CharSequence? = null,
    enabled: Boolean = true,
    onClick: (() -> Unit)? = null,
    mode: ClickMode = ClickMode.Title,
    content: (@Composable () -> Unit)? = null
) {
    // SettingsTitle is wrapped in a lambda, so it composes inside the title area and inherits that
    // area's padding, alpha and click handling.
    SettingsContainerFrame(
        modifier = modifier,
        enabled = enabled,
        fullWidth = fullWidth,
        onClick = onClick,
        mode = mode,
        title = {
            SettingsTitle(title = title, subtitle = subtitle)
        },
        content = content
    )
}

/**
 * Bordered frame with an optional title and content area. [mode] decides whether the whole
 * frame, only the title or only the content reacts to [onClick].
 */
@Composable
fun SettingsContainerFrame(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    fullWidth: Boolean = true,
    onClick: (() -> Unit)? = null,
    mode: ClickMode = ClickMode.Title,
    title: (@Composable (() -> Unit))? = null,
    content: (@Composable () -> Unit)? = null
) {
    // The whole frame becomes clickable only in Both mode. Because the click modifier comes before
    // the border, the ripple fills the bordered area. The title and content areas each take the
    // click only in their own mode, so one tap never fires onClick twice.
    Column(
        modifier = modifier
            .let { if (fullWidth) it.fillMaxWidth() else it }
            .clickableIf(
                enabled = enabled && mode == ClickMode.Both,
                onClick = onClick
            )
            .wrapContentHeight()
            .border(
                width = 1.dp,
                color = colorResource(id = R.color.b),
                shape = RoundedCornerShape(size = 2.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With a null title, the title area and divider are skipped entirely. In Title mode
        // nothing can then be tapped, because no title area exists to carry the click.
        title?.let {
            SettingsTitleContent(
                modifier = Modifier
                    .alpha(if (enabled) 1f else 0.5f)
                    .fillMaxWidth()
                    .clickableIf(enabled = enabled && mode == ClickMode.Title, onClick = onClick),
                content = {
                    it.invoke()
                }
            )
            // The divider is drawn only when both a title and content are present.
            if (content != null) {
                // The background comes after the 1dp horizontal padding, so the divider stops 1dp
                // short of each side and does not paint over the 1dp border.
                Spacer(
                    modifier = Modifier
                        .height(1.dp)
                        .padding(vertical = 0.dp, horizontal = 1.dp)
                        .fillMaxWidth()
                        .background(color = colorResource(id = R.color.b)),
                )
            }
        }
        // With null content no content box is drawn, so the frame holds only the title area, or is
        // empty when the title is null too.
        content?.let {
            // The content box is not width-filled, so in Content mode only the content plus its
            // 16dp padding reacts to taps. Dimming to 0.5 alpha leaves the border at full
            // strength.
            Box(
                modifier = Modifier
                    .alpha(if (enabled) 1f else 0.5f)
                    .clickableIf(enabled = enabled && mode == ClickMode.Content, onClick = onClick)
                    .padding(16.dp),
                contentAlignment = Alignment.TopStart
            ) {
               // The content sits 16dp inside the box on every side and is aligned to the top
               // start.
               it.invoke()
            }
        }
    }
}

/** Adds a click handler only when [enabled] is set and a handler is present. */
private fun Modifier.clickableIf(
    enabled: Boolean,
    onClick: (() -> Unit)?
): Modifier {
    // When disabled or without a handler, the modifier is returned unchanged, so there is no
    // ripple and no click behaviour.
    return if (enabled && onClick != null) {
        // Foundation's clickable adds a ripple and an accessibility click action as well as the
        // handler.
        this.clickable(onClick = onClick)
    } else {
        this
    }
}
