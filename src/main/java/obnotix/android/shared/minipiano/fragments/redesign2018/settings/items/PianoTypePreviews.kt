/*
 * Lets Glide load a piano type's preview image when given a PianoMode as the model. The module
 * prepends a factory that builds PianoMode-to-InputStream loaders. Each loader maps the mode to a
 * drawable id with previewOf and hands the load to Glide's existing loader for Int resource ids.
 * Modes without a preview are reported as unhandled, so Glide never picks this loader for them.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.items

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.module.GlideModule
import java.io.InputStream
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.fragments.PianoFragmentActivity.PianoMode

/** Preview image of each piano type offered on the Keyboard tab. */
private fun previewOf(mode: PianoMode): Int? = when (mode) {
    // Modes not listed here fall to the else branch and get null, which makes handles return
    // false.
    PianoMode.MultiScrollbarPiano -> R.drawable.piano_type_multi
    PianoMode.Songs -> R.drawable.piano_type_songs
    PianoMode.MultiScrollbarPianoTop -> R.drawable.piano_type_multi_top
    PianoMode.Dual -> R.drawable.piano_type_dual
    PianoMode.Dual2Players -> R.drawable.piano_type_dual_2_players
    PianoMode.MultiAutoScroll -> R.drawable.piano_type_auto
    PianoMode.SingleOctave -> R.drawable.piano_type_single
    else -> null
}

/** Loads a [PianoMode] (the model `PianoTypeItem` gives GlideImage) as its preview drawable, through Glide's resource loader. */
class PianoModePreviewLoader(private val resources: ModelLoader<Int, InputStream>) : ModelLoader<PianoMode, InputStream> {
    /**
     * Glide calls this only for models that handles accepted, so previewOf is non-null here.
     */
    override fun buildLoadData(model: PianoMode, width: Int, height: Int, options: Options) =
        resources.buildLoadData(previewOf(model)!!, width, height, options)

    override fun handles(model: PianoMode) = previewOf(model) != null
}

/** Registers [PianoModePreviewLoader]; named in the manifest (`<meta-data android:value="GlideModule">`), as Glide reads it without an annotation processor. */
@Suppress("DEPRECATION")
class PianoTypePreviewModule : GlideModule {
    /**
     * Glide's defaults are left unchanged; this module only registers the loader.
     */
    override fun applyOptions(context: Context, builder: GlideBuilder) {}

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // prepend puts this factory ahead of any other loader for PianoMode, so it is tried first.
        registry.prepend(PianoMode::class.java, InputStream::class.java, object : ModelLoaderFactory<PianoMode, InputStream> {
            // Int::class.javaObjectType is java.lang.Integer, the class that resource-id loaders
            // are registered under. The primitive int class would match none of them.
            override fun build(multiFactory: MultiModelLoaderFactory) =
                PianoModePreviewLoader(multiFactory.build(Int::class.javaObjectType, InputStream::class.java))

            override fun teardown() {}
        })
    }
}
