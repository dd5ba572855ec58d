/*
 * Keeps two icon lambdas and several preview lambdas for the pieces of the dark-mode dialog. Both
 * icons draw their drawable at full size with the same tint. The four dialog previews place
 * DarkModeDialog, fixed to the Light option with Auto offered, in a black box sized to its
 * content. previewLightContent shows the dialog's content with its hint outside any dialog, and
 * previewDarkItem shows a single unselected Dark entry. Every preview passes noOpCallback.
 */
package obnotix.android.shared.minipiano.darkmode

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import obnotix.android.shared.DarkModeThemeOption
import obnotix.android.shared.minipiano.R

/**
 * Holding each lambda in an object val creates it once, so every caller gets the same instance
 * across recompositions.
 */
internal object DarkModeComposables {

    /**
     * The String argument is ignored. A null contentDescription makes accessibility services treat
     * the icon as decorative. fillMaxSize lets the caller's container set the icon size.
     */
    val tabIcon: @Composable (String) -> Unit = {
        Icon(
            painter = painterResource(R.drawable.q),
            tint = colorResource(id = R.color.p),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
        )
    }

    /**
     * Identical to tabIcon apart from the drawable. The tint uses the same color resource.
     */
    val settingsButtonIcon: @Composable (String) -> Unit = {
        Icon(
            painter = painterResource(R.drawable.f),
            tint = colorResource(id = R.color.p),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
        )
    }

    /**
     * wrapContentSize sizes the Box to the dialog, so the black background shows only where the
     * dialog draws nothing.
     */
    val previewLightDialog: @Composable () -> Unit = {
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .wrapContentSize()
                .background(Color.Black),
        ) {
            // The option and showAuto are fixed rather than read from preferences or the API
            // level, so the preview looks the same everywhere.
            DarkModeDialog(
                option = DarkModeThemeOption.Light,
                showAuto = true,
                callback = noOpCallback,
            )
        }
    }

    /**
     * This preview and the next two compose exactly the same box and dialog arguments as
     * previewLightDialog; only the property name differs.
     */
    val previewLightDialogNoOverlay: @Composable () -> Unit =  {
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .wrapContentSize()
                .background(Color.Black),
        ) {
            DarkModeDialog(
                option = DarkModeThemeOption.Light,
                showAuto = true,
                callback = noOpCallback,
            )
        }
    }

    val previewLightDialogWithOverlay: @Composable () -> Unit = {
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .wrapContentSize()
                .background(Color.Black),
        ) {
            DarkModeDialog(
                option = DarkModeThemeOption.Light,
                showAuto = true,
                callback = noOpCallback,
            )
        }
    }

    val previewLightDialogNoShrink: @Composable () -> Unit = {
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .wrapContentSize()
                .background(Color.Black),
        ) {
            DarkModeDialog(
                option = DarkModeThemeOption.Light,
                showAuto = true,
                callback = noOpCallback,
            )
        }
    }

    /**
     * Unlike the dialog variants, this Box has no size modifier and uses the R.color.a background.
     */
    val previewLightContent: @Composable () -> Unit = {
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier.background(color = colorResource(id = R.color.a)),
        ) {
            // DarkModeDialogContent is composed on its own with showHint true, so the content and
            // its hint can be seen outside a dialog.
            DarkModeDialogContent(
                showHint = true,
                option = DarkModeThemeOption.Light,
                showAuto = true,
                callback = noOpCallback,
            )
        }
    }


    val previewDarkItem: @Composable () -> Unit = @Composable {
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier.background(color = colorResource(id = R.color.a)),
        ) {
            // One unselected Dark entry, with R.drawable.i passed as iconRes, previews a single
            // row in isolation.
            DarkModeEntryItem(
                selected = false,
                option = DarkModeThemeOption.Dark,
                iconRes = R.drawable.i,
                callback = noOpCallback,
            )
        }
    }
}
