/*
 * Maps a key to a drawable resource id from its letter, its pressed state, whether it sits at
 * either end of the keyboard, and the dark mode setting. The static resolvers can be called
 * without an instance. getDrawableId and getDefaultDrawableId plug them into the base renderer
 * using the renderer's own note, flags and pressed state. Dark mode comes from a DarkModeManager
 * obtained through Koin and is held in a static flag shared by all instances.
 */
package obnotix.android.shared.visualpiano.implementations;

import android.content.Context;

import org.koin.java.KoinJavaComponent;

import obnotix.android.shared.DarkModeManager;
import obnotix.android.shared.visualpiano.R;
import obnotix.android.shared.visualpiano.abstracts.KeyState;
import obnotix.android.shared.visualpiano.implementations.views.PianoKeyView;
import obnotix.apollo.base.KeyKind;
import obnotix.apollo.base.Note;

/**
 * Responsible for the drawable resolution of a single key.
 */
public final class KeyDrawableResolver extends BaseKeyRenderer {
    /**
     * Resolved once when the class is initialized, so a DarkModeManager must be registered with
     * Koin before the class is first used.
     */
    private static DarkModeManager settings = KoinJavaComponent.get(DarkModeManager.class);
    /**
     * Cached flag: resolveCenteredDrawable only reads it, so its result follows the latest
     * resolveDrawable call or the class load.
     */
    private static boolean darkMode = settings.isDarkModeActive();

    public KeyDrawableResolver(Context context, Note formatter, KeyState keyState, KeyRenderConfig config, PianoKeyView keyView) {
        super(context, formatter, keyState, config, keyView);
    }

    /** Returns the drawable for a white key, or -1 if none fits. The lowest A and the highest C have their own drawables. */
    public static int resolveDrawable(KeyKind kind, boolean isLowestKey, boolean isHighestKey, boolean pressed) {
        // Re-read on every call, so a theme change shows on the next resolution.
        darkMode = settings.isDarkModeActive();
        // Only an A at the lowest end or a C at the highest end takes the edge drawables. A lowest
        // C or a highest A falls through to the regular letter branches.
        if (isLowestKey && kind == KeyKind.a || isHighestKey && kind == KeyKind.c) {
            if (kind == KeyKind.a) {
                if (pressed) {
                    if (darkMode) {
                        return R.drawable.key_dark_lowest_a_pressed;
                    } else {
                        return R.drawable.key_light_lowest_a_pressed;
                    }
                } else {
                    if (darkMode) {
                        return R.drawable.key_dark_lowest_a;
                    } else {
                        return R.drawable.key_light_lowest_a;
                    }
                }
            } else if (kind == KeyKind.c) {
                if (pressed) {
                    if (darkMode) {
                        return R.drawable.key_dark_highest_c_pressed;
                    } else {
                        return R.drawable.key_light_highest_c_pressed;
                    }
                } else {
                    if (darkMode) {
                        return R.drawable.key_dark_highest_c;
                    } else {
                        return R.drawable.key_light_highest_c;
                    }
                }
            }
        } else if (kind == KeyKind.a) {
            // Regular white keys: each letter from a to g has a light and a dark drawable, each
            // with a pressed variant.
            if (pressed) {
                if (darkMode) {
                    return R.drawable.key_dark_a_pressed;
                } else {
                    return R.drawable.key_light_a_pressed;
                }
            } else {
                if (darkMode) {
                    return R.drawable.key_dark_a;
                } else {
                    return R.drawable.key_light_a;
                }
            }
        } else if (kind == KeyKind.b) {
            if (pressed) {
                if (darkMode) {
                    return R.drawable.key_dark_b_pressed;
                } else {
                    return R.drawable.key_light_b_pressed;
                }
            } else {
                if (darkMode) {
                    return R.drawable.key_dark_b;
                } else {
                    return R.drawable.key_light_b;
                }
            }
        } else if (kind == KeyKind.c) {
            if (pressed) {
                if (darkMode) {
                    return R.drawable.key_dark_c_pressed;
                } else {
                    return R.drawable.key_light_c_pressed;
                }
            } else {
                if (darkMode) {
                    return R.drawable.key_dark_c;
                } else {
                    return R.drawable.key_light_c;
                }
            }
        } else if (kind == KeyKind.d) {
            if (pressed) {
                if (darkMode) {
                    return R.drawable.key_dark_d_pressed;
                } else {
                    return R.drawable.key_light_d_pressed;
                }
            } else {
                if (darkMode) {
                    return R.drawable.key_dark_d;
                } else {
                    return R.drawable.key_light_d;
                }
            }
        } else if (kind == KeyKind.e) {
            if (pressed) {
                if (darkMode) {
                    return R.drawable.key_dark_e_pressed;
                } else {
                    return R.drawable.key_light_e_pressed;
                }
            } else {
                if (darkMode) {
                    return R.drawable.key_dark_e;
                } else {
                    return R.drawable.key_light_e;
                }
            }
        } else if (kind == KeyKind.f) {
            if (pressed) {
                if (darkMode) {
                    return R.drawable.key_dark_f_pressed;
                } else {
                    return R.drawable.key_light_f_pressed;
                }
            } else {
                if (darkMode) {
                    return R.drawable.key_dark_f;
                } else {
                    return R.drawable.key_light_f;
                }
            }
        } else if (kind == KeyKind.g) {
            if (pressed) {
                if (darkMode) {
                    return R.drawable.key_dark_g_pressed;
                } else {
                    return R.drawable.key_light_g_pressed;
                }
            } else {
                if (darkMode) {
                    return R.drawable.key_dark_g;
                } else {
                    return R.drawable.key_light_g;
                }
            }
        }
        // Any kind other than a to g gets -1, the same value used for a hidden key.
        return -1;
    }

    /**
     * A hidden key gets -1 without a lookup; otherwise the letter comes from the note's pitch
     * class. For example, a pressed c that is not at the highest end gives the pressed c drawable
     * for the current mode.
     */
    @Override
    protected final int getDrawableId() {
        return this.hidden ? -1 : KeyDrawableResolver.resolveDrawable(this.getNote().getPitchClass().getLetter(), this.isLowestKey, this.isHighestKey, this.pressed);
    }

    /**
     * Uses the same light or dark choice as the letter drawables but one shape for every key,
     * chosen only by pressed state.
     */
    public static int resolveCenteredDrawable(boolean pressed) {
        if (pressed) {
            if (darkMode) {
                return R.drawable.key_dark_centered_pressed;
            } else {
                return R.drawable.key_light_centered_pressed;
            }
        } else {
            if (darkMode) {
                return R.drawable.key_dark_centered;
            } else {
                return R.drawable.key_light_centered;
            }
        }
    }

    /**
     * Fallback drawable for the base renderer, following this key's pressed state.
     */
    @Override
    protected final int getDefaultDrawableId() {
        return KeyDrawableResolver.resolveCenteredDrawable(this.pressed);
    }
}
