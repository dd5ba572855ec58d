/*
 * Draws the app's launch screen in Compose: a full-screen coloured box with a centred row of icon,
 * title and subtitle, and a second image pinned to the bottom. The icon is loaded through
 * adaptiveIconPainterResource so that an adaptive launcher icon can be drawn as a plain bitmap. On
 * API 26 and above the decoded drawable and its bitmap are kept with remember, keyed by the
 * resource id, so recompositions reuse them. Callers pass only the text and the icon resource;
 * colours and the bottom image come from app resources.
 */
package obnotix.android.shared.minipiano.splashscreen

import android.os.Build
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import android.graphics.drawable.AdaptiveIconDrawable
import obnotix.android.shared.minipiano.R

/**
 * title and subtitle are drawn as given; appIconResId may name an adaptive icon or any other
 * drawable.
 */
@Composable
fun SplashScreen(
    title: String,
    subtitle: String,
    @DrawableRes appIconResId: Int,
) {
    // The box fills the screen, so the background colour covers it all.
    Box(Modifier
        .fillMaxSize()
        .background(colorResource(id = R.color.f))) {

        Row(Modifier.align(Alignment.Center)) {
            // The two weight-1 columns share the leftover width equally, so the title stays
            // centred. The icon hugs the title's left edge and the subtitle its right.
            Column(Modifier
                .weight( weight = 1f )
                .align( Alignment.CenterVertically )) {
                // The 48dp icon is aligned to the end of its column, next to the title, with
                // corners rounded at 8 percent of its size.
                Image(
                    painter = adaptiveIconPainterResource(id = appIconResId),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(horizontal = 8.dp)
                        .size(48.dp)
                        .align(Alignment.End)
                        .clip(RoundedCornerShape(8))
                )
            }
            // The title column takes only the width of its text, and the two weighted columns
            // share the rest.
            Column(Modifier.wrapContentWidth()) {
                // A dp size turned into sp keeps the title at 40dp whatever the user's font scale
                // is: at scale 1.25 this gives 32sp, which renders at 40dp.
                Text(text = title, color = colorResource(id = R.color.g),
                    fontSize = with(LocalDensity.current) { 40.dp.toSp() },
                    fontWeight = FontWeight.Bold)
            }
            // Bottom alignment sets the subtitle level with the foot of the larger title instead
            // of its middle.
            Column(Modifier
                .weight( weight = 1f )
                .align( Alignment.Bottom )) {
                // Unlike the title, the subtitle's 10sp does scale with the user's font setting.
                Text(text = subtitle, modifier = Modifier
                    .padding(horizontal = 5.dp)
                    .align(Alignment.Start),
                    color=colorResource(id = R.color.g),
                    fontSize = 10.sp, fontWeight = FontWeight.Bold)
            }
        }

        // The bottom image is 75dp wide, sits 32dp above the screen's bottom edge and is centred
        // horizontally.
        Image(
            painter = painterResource(id = R.drawable.n),
            contentDescription = null,
            modifier = Modifier
                .width(75.dp)
                .padding(vertical = 32.dp)
                .align(Alignment.BottomCenter),
        )
    }
}

// On API 26+ draws only the foreground layer of an adaptive icon; otherwise falls back to painterResource.
@Composable
private fun adaptiveIconPainterResource(@DrawableRes id: Int): Painter {
    // Resources and theme come from the composition's context, so the drawable follows the current
    // theme.
    val context = LocalContext.current
    val res = context.resources
    val theme = context.theme
    // AdaptiveIconDrawable exists only from API 26, so the cast below is only reached there.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // Keyed on id: the drawable is loaded once and loaded again only when the resource
        // changes.
        val adaptiveIcon = remember(id) {
            ResourcesCompat.getDrawable(res, id, theme)
        }
        // A null drawable falls through to painterResource below.
        if (adaptiveIcon != null) {
            // Built once per id. Only the foreground layer of an adaptive icon is drawn, without
            // its background or mask; any other drawable is drawn whole.
            return remember(id) {
                // toBitmap draws at the drawable's intrinsic size, so the bitmap's pixel size
                // depends on the resource, not on the 48dp slot.
                BitmapPainter(
                    (
                        (adaptiveIcon as? AdaptiveIconDrawable)?.foreground
                            ?: adaptiveIcon
                        )
                        .toBitmap()
                        .asImageBitmap(),
                )
            }
        }
    }

    // painterResource loads vector and bitmap drawables only, so below API 26 the id needs to name
    // one of those.
    return painterResource(id)
}
