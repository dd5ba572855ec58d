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
     * Resolved through Koin when the class loads, so Koin must be started before this class is
     * first used.
     */
    private static DarkModeManager settings = (DarkModeManager) KoinJavaComponent.get(DarkModeManager.class);
    /**
     * Cached at class load. Only resolveDrawable refreshes it, so resolveCenteredDrawable uses the
     * value from the last resolveDrawable call.
     */
    private static boolean darkMode = settings.isDarkModeActive();

    public KeyDrawableResolver(Context context, Note formatter, KeyState keyState, KeyRenderConfig config, PianoKeyView keyView) {
        super(context, formatter, keyState, config, keyView);
    }

    /** Returns the drawable for a white key, or -1 if none fits. The lowest A and the highest C have their own drawables. */
    public static int resolveDrawable(KeyKind kind, boolean isLowestKey, boolean isHighestKey, boolean pressed) {
        // Re-reads the dark mode setting on each call, so a theme switch applies on the next
        // redraw.
        darkMode = settings.isDarkModeActive();
        // Only the lowest A and the highest C get the edge drawables. A lowest C or a highest A
        // falls through to the ordinary drawable for its letter.
        if (isLowestKey && kind == KeyKind.a || isHighestKey && kind == KeyKind.c) {
            if (kind == KeyKind.a) {
                // Each case has a pressed and a released variant. The dark-mode id is returned
                // when dark mode is on, the light id otherwise.
                if (pressed) {
                    int darkId = R.drawable.ad;
                    int lightId = R.drawable.r;
                    if (darkMode) {
                        return 2131230907;
                    } else {
                        return 2131231073;
                    }
                } else {
                    int darkId = R.drawable.ac;
                    int lightId = R.drawable.q;
                    if (darkMode) {
                        return 2131230906;
                    } else {
                        return 2131231072;
                    }
                }
            } else if (kind == KeyKind.c) {
                if (pressed) {
                    int darkId = R.drawable.af;
                    int lightId = R.drawable.t;
                    if (darkMode) {
                        return 2131230909;
                    } else {
                        return 2131231075;
                    }
                } else {
                    int darkId = R.drawable.ae;
                    int lightId = R.drawable.s;
                    if (darkMode) {
                        return 2131230908;
                    } else {
                        return 2131231074;
                    }
                }
            }
        } else if (kind == KeyKind.a) {
            if (pressed) {
                int darkId = R.drawable.N;
                int lightId = R.drawable.b;
                if (darkMode) {
                    return 2131230891;
                } else {
                    return 2131231057;
                }
            } else {
                int darkId = R.drawable.M;
                int lightId = R.drawable.a;
                if (darkMode) {
                    return 2131230890;
                } else {
                    return 2131231056;
                }
            }
        } else if (kind == KeyKind.b) {
            if (pressed) {
                int darkId = R.drawable.P;
                int lightId = R.drawable.d;
                if (darkMode) {
                    return 2131230893;
                } else {
                    return 2131231059;
                }
            } else {
                int darkId = R.drawable.O;
                int lightId = R.drawable.c;
                if (darkMode) {
                    return 2131230892;
                } else {
                    return 2131231058;
                }
            }
        } else if (kind == KeyKind.c) {
            if (pressed) {
                int darkId = R.drawable.T;
                int lightId = R.drawable.h;
                if (darkMode) {
                    return 2131230897;
                } else {
                    return 2131231063;
                }
            } else {
                int darkId = R.drawable.S;
                int lightId = R.drawable.g;
                if (darkMode) {
                    return 2131230896;
                } else {
                    return 2131231062;
                }
            }
        } else if (kind == KeyKind.d) {
            if (pressed) {
                int darkId = R.drawable.V;
                int lightId = R.drawable.j;
                if (darkMode) {
                    return 2131230899;
                } else {
                    return 2131231065;
                }
            } else {
                int darkId = R.drawable.U;
                int lightId = R.drawable.i;
                if (darkMode) {
                    return 2131230898;
                } else {
                    return 2131231064;
                }
            }
        } else if (kind == KeyKind.e) {
            if (pressed) {
                int darkId = R.drawable.X;
                int lightId = R.drawable.l;
                if (darkMode) {
                    return 2131230901;
                } else {
                    return 2131231067;
                }
            } else {
                int darkId = R.drawable.W;
                int lightId = R.drawable.k;
                if (darkMode) {
                    return 2131230900;
                } else {
                    return 2131231066;
                }
            }
        } else if (kind == KeyKind.f) {
            if (pressed) {
                int darkId = R.drawable.Z;
                int lightId = R.drawable.n;
                if (darkMode) {
                    return 2131230903;
                } else {
                    return 2131231069;
                }
            } else {
                int darkId = R.drawable.Y;
                int lightId = R.drawable.m;
                if (darkMode) {
                    return 2131230902;
                } else {
                    return 2131231068;
                }
            }
        } else if (kind == KeyKind.g) {
            if (pressed) {
                int darkId = R.drawable.ab;
                int lightId = R.drawable.p;
                if (darkMode) {
                    return 2131230905;
                } else {
                    return 2131231071;
                }
            } else {
                int darkId = R.drawable.aa;
                int lightId = R.drawable.o;
                if (darkMode) {
                    return 2131230904;
                } else {
                    return 2131231070;
                }
            }
        }
        // Any other KeyKind, or an edge key that is neither A nor C, yields -1.
        return -1;
    }

    @Override
    protected final int getDrawableId() {
        // Hidden keys get -1. Otherwise the choice depends on the note's letter, whether the key
        // is at either end, and whether it is pressed.
        return this.hidden ? -1 : KeyDrawableResolver.resolveDrawable(this.getNote().getPitchClass().getLetter(), this.isLowestKey, this.isHighestKey, this.pressed);
    }

    /**
     * Picks the pressed or released centered drawable. Uses the cached dark mode flag without
     * re-reading it.
     */
    public static int resolveCenteredDrawable(boolean pressed) {
        if (pressed) {
            int darkId = R.drawable.R;
            int lightId = R.drawable.f;
            if (darkMode) {
                return 2131230895;
            } else {
                return 2131231061;
            }
        } else {
            int darkId = R.drawable.Q;
            int lightId = R.drawable.e;
            if (darkMode) {
                return 2131230894;
            } else {
                return 2131231060;
            }
        }
    }

    @Override
    protected final int getDefaultDrawableId() {
        // Fallback drawable, chosen only by the pressed state.
        return KeyDrawableResolver.resolveCenteredDrawable(this.pressed);
    }
}
