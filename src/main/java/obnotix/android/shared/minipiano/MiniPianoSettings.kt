package obnotix.android.shared.minipiano

/**
 * Fixed traits of this build of the app (a Koin single): whether dialogs skip the immersive
 * handling, whether the app runs fullscreen, whether the layout is the compact one and whether
 * screens that lock their orientation may rotate.
 */
class MiniPianoSettings(
    @JvmField val skipImmersiveDialogs: Boolean = false,
    @JvmField val fullscreen: Boolean = false,
    @JvmField val isCompact: Boolean = false,
    @JvmField val allowRotation: Boolean = false,
)
