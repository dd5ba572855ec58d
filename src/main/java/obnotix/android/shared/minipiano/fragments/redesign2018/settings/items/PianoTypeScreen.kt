/*
 * Draws the piano type picker as a two-column grid, headed by the selected choice's name, with one
 * image card per choice. The caller owns the selection. A tap only reports the choice through
 * onSelect, and the highlight follows whatever selected is passed back on recomposition. Each
 * card's image is loaded by GlideImage with the PianoMode as the model, which the preview loader
 * turns into a drawable. ObnotixTheme provides a dark material palette built from colour
 * resources.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.items

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.fragments.PianoFragmentActivity
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base.SelectableSettingsContainer
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base.ClickMode

/**
 * Builds a new Colors set on each composition from colour resources, so resource qualifiers such
 * as night mode apply.
 */
@Composable
fun ObnotixTheme(content : @Composable () -> Unit) {
    // This is a dark theme with a black background and surface. Each primary/secondary pair shares
    // one colour, and every "on" colour uses R.color.p.
    MaterialTheme(
        colors = Colors(
            primary = colorResource(id = R.color.n),
            primaryVariant = colorResource(id = R.color.n),
            secondary = colorResource(id = R.color.o),
            secondaryVariant = colorResource(id = R.color.o),
            background = Color.Black, // BLACK
            surface = Color.Black, // BLACK
            error = Color.Red, // RED
            onPrimary = colorResource(id = R.color.p),
            onSecondary = colorResource(id = R.color.p),
            onBackground = colorResource(id = R.color.p),
            onSurface = colorResource(id = R.color.p),
            onError = colorResource(id = R.color.p),
            isLight = false
        ),
        content = content,
    )
}

/**
 * choices sets the grid order. selected is matched by ==, and the header always shows
 * selected.title.
 */
@Composable
fun PianoTypeScreen(
    choices : List<PianoTypeChoice>,
    selected : PianoTypeChoice,
    onSelect : (PianoTypeChoice) -> Unit,
) {

    // Index 0 is the full-width header, so the selected choice sits at its list index plus one. If
    // selected is not in choices, indexOf gives -1 and the grid starts at the header.
    val state = rememberLazyGridState(
        initialFirstVisibleItemIndex = choices.indexOf(selected) + 1
    )

    // The padding comes after the background, so the black also fills the 16dp side and 4dp top
    // and bottom padding.
    val modifier =
        Modifier
            .background(Color.Black)
            .padding(horizontal = 16.dp)
            .padding(vertical = 4.dp)

    // BoxWithConstraints exposes maxHeight for the item height below, and that height is
    // recomputed when the available height changes.
    BoxWithConstraints(modifier = modifier) {

        // Items are capped at 200dp but shrink on short screens so about one and a half rows stay
        // visible. For example, maxHeight 240dp gives 160dp, while 400dp gives the 200dp cap.
        val itemHeight = minOf(200.dp, maxHeight / 1.5f)

        // There are always two columns. The header item uses maxCurrentLineSpan so it takes a
        // whole row by itself.
        LazyVerticalGrid(
            modifier = Modifier.testTag("grid"),
            columns = GridCells.Fixed(2),
            state = state,
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {

            // Main Header
            item(span = { GridItemSpan(maxCurrentLineSpan) }) {
                // The header shows the selected choice's title, not the visible item, so it
                // changes only when the caller passes a new selection.
                PianoTypeMainHeader(
                    title = selected.title,
                )
            }

            // Items
            items(items = choices) { choice ->

                val onClick = { onSelect(choice) }
                // Only the choice equal to selected is highlighted. Equality is by ==, not by
                // position.
                val isSelected = choice == selected

                // Each card gets the fixed itemHeight, and its width comes from its grid column.
                PianoTypeItem(
                    title = choice.title,
                    modifier = Modifier.height(itemHeight),
                    pianoMode = choice.pianoType,
                    onClick = onClick,
                    selected = isSelected,
                )
            }
        }

    }

}


/**
 * Stacks the uppercased label over the current choice's title, indented 16dp from the grid edge.
 */
@Composable
fun PianoTypeMainHeader(
    modifier : Modifier = Modifier,
    title : String,
) {
    Column(
        modifier = modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The label is uppercased at runtime and drawn in white at 0x80 alpha, about half opacity.
        Text(
            text = stringResource(id = R.string.cu).uppercase(),
            color = Color(0x80FFFFFF),
            style = TextStyle(
                fontWeight = FontWeight.Bold,
                fontSize = 14.sp,
            ),
        )

        // Uses the same 20sp size and colour that SettingsTitle uses for row titles.
        Text(
            text = title,
            color = colorResource(id = R.color.p),
            style = TextStyle(fontSize = 20.sp),
        )
    }
}

/**
 * GlideImage is marked ExperimentalGlideComposeApi, so calling it needs this opt-in.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun PianoTypeItem(
    modifier : Modifier = Modifier,
    title : String,
    pianoMode : PianoFragmentActivity.PianoMode? = null,
    onClick : () -> Unit,
    selected : Boolean,
) {
    // ClickMode.Both is the mode in which SettingsContainerFrame makes the whole frame clickable,
    // not just the title.
    SelectableSettingsContainer(
        modifier = modifier,
        title = title,
        selected = selected,
        clickMode = ClickMode.Both,
        onClick = onClick,
    ) {
        // fillMaxSize takes all of the content area the container gives, and the preview or
        // placeholder is centred in it.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // In tooling previews the image loader is never run, and a text placeholder fills the
            // box instead.
            if (LocalInspectionMode.current) {
                Text(
                    text = "Preview Not Available",
                    color = colorResource(id = R.color.p),
                    textAlign = TextAlign.Center,
                )
            } else {
                // The piano mode itself is passed as the load model. It may be null, because
                // PianoTypeItem defaults it to null.
                GlideImage(
                    contentDescription = "Piano Type Preview",
                    model = pianoMode,
                )
            }
        }
    }
}
