/*
 * Builds the house banner's views in code: a background image, with a centred row of icon and two
 * white text lines layered over it. The icon and the texts stay empty until the setters are
 * called, and the setters only change those views.
 */
package obnotix.android.minipiano.ads.ui

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes

/**
 * The house banner: a plain image with the app's icon and two lines of text over it.
 */
class ObnotixAd(context: Context, @DrawableRes imageResId: Int) : FrameLayout(context) {
    private val icon = ImageView(context)
    /**
     * Sizes are in sp: 16 for the large line and 12 for the small one.
     */
    private val largeText = TextView(context).apply {
        setTextColor(Color.WHITE)
        textSize = 16f
    }
    private val smallText = TextView(context).apply {
        setTextColor(Color.WHITE)
        textSize = 12f
    }

    init {
        // Added first, so it is drawn beneath the row; adjustViewBounds lets its bounds follow the
        // image's aspect ratio.
        addView(ImageView(context).apply {
            setImageResource(imageResId)
            adjustViewBounds = true
        })
        val texts = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(largeText)
            addView(smallText)
        }
        // 40 dp in pixels, cut down to an int: density 2.0 gives 80 px, and 2.625 gives 105.
        val iconSize = (40 * resources.displayMetrics.density).toInt()
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(icon, LinearLayout.LayoutParams(iconSize, iconSize))
            addView(texts)
        }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setBannerLargeText(text: String) {
        largeText.text = text
    }

    fun setBannerSmallText(text: String) {
        smallText.text = text
    }

    fun setIcon(@DrawableRes resId: Int) {
        icon.setImageResource(resId)
    }
}
