/*
 * Reaches private "mPopup" fields by reflection to get the PopupWindow behind a Spinner's dropdown
 * or a PopupMenu, and switches its focusability. The outer class's static methods delegate to
 * PopupWindowAccessor, which does the reflection. Any reflection failure is swallowed and leaves
 * the widget unchanged, and getPopupWindow then returns null. The spinner paths call update()
 * after changing the flag so a popup that is already shown picks up the change; the popup-menu
 * path sets the flag only.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.dialogs;

import android.widget.PopupWindow;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.PopupMenu;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Field;

/**
 * Reflection helpers to control the focus of spinner dropdowns and popup menus.
 */
public final class ImmersiveSpinnerHelper {
    public static final int $stable = 0;
    /**
     * Every accessor method is static, so this instance carries no state.
     */
    public static final PopupWindowAccessor Companion = new PopupWindowAccessor((byte) 0);

    /**
     * Does nothing when getPopupWindow returns null, whether because reflection failed or because
     * the popup is of an unexpected type.
     */
    public static final void enableDropdownFocus(Spinner spinner) {
        Intrinsics.checkNotNullParameter(spinner, "");
        // Enable focus
        PopupWindow popupWindow = PopupWindowAccessor.getPopupWindow(spinner);
        if (popupWindow != null) {
            popupWindow.setFocusable(true);
            popupWindow.update();
        }
    }

    public static final void avoidDropdownFocus(Spinner spinner) {
        PopupWindowAccessor.disableDropdownFocus(spinner);
    }

    public static final void avoidPopupMenuFocus(PopupMenu menu) {
        PopupWindowAccessor.disablePopupMenuFocus(menu);
    }

    public static final PopupWindow getPopupWindow(Spinner spinner) {
        return PopupWindowAccessor.getPopupWindow(spinner);
    }

    public static final class PopupWindowAccessor {

        private PopupWindowAccessor() {}

        public static PopupWindow getPopupWindow(@NonNull Spinner spinner) {
            Intrinsics.checkNotNullParameter(spinner, "");

            try {
                // An AppCompatSpinner is read through AppCompatSpinner and the androidx
                // ListPopupWindow, and a platform spinner through Spinner and the platform
                // ListPopupWindow. getDeclaredField searches only the named class, not its
                // superclasses, so the explicit class choice matters.
                Class<?> spinnerClass = spinner instanceof AppCompatSpinner ? AppCompatSpinner.class : Spinner.class;
                Class<?> popupHelperClass = spinner instanceof AppCompatSpinner ? ListPopupWindow.class : android.widget.ListPopupWindow.class;
                Field popupField = spinnerClass.getDeclaredField("mPopup");
                popupField.setAccessible(true);
                Object popup = popupField.get(spinner);

                // Sanity check - ensure it's the expected popup type
                if (popupHelperClass.isInstance(popup)) {
                    Field windowField = popupHelperClass.getDeclaredField("mPopup");
                    windowField.setAccessible(true);

                    Object popupWindow = windowField.get(popup);
                    if (popupWindow instanceof PopupWindow) {
                        return (PopupWindow) popupWindow;
                    }
                }
            } catch (Exception ignored) {
                // Reflection failed, skip modification
            }
            return null;
        }

        public static void disableDropdownFocus(@NonNull Spinner spinner) {
            Intrinsics.checkNotNullParameter(spinner, "");

            PopupWindow popupWindow = getPopupWindow(spinner);
            if (popupWindow != null) {
                popupWindow.setFocusable(false);
                popupWindow.update();
            }
        }

        /**
         * Mirrors the spinner path one level down: PopupMenu's mPopup must be a MenuPopupHelper,
         * and that object's own mPopup must be a PopupWindow.
         */
        public static void disablePopupMenuFocus(PopupMenu menu) {
            Intrinsics.checkNotNullParameter(menu, "");

            try {
                Field popupField = PopupMenu.class.getDeclaredField("mPopup");
                popupField.setAccessible(true);
                Object popup = popupField.get(menu);

                // Sanity check - ensure it's the expected popup type
                if (MenuPopupHelper.class.isInstance(popup)) {
                    Field windowField = MenuPopupHelper.class.getDeclaredField("mPopup");
                    windowField.setAccessible(true);
                    Object popupWindow = windowField.get(popup);
                    if (popupWindow instanceof PopupWindow) {
                        ((PopupWindow)popupWindow).setFocusable(false);
                    }
                }

            } catch (Exception ignored) {
                // Reflection failed, skip modification
            }
        }

        /**
         * The byte argument is ignored; it only selects this public constructor, which delegates
         * to the private one.
         */
        public PopupWindowAccessor(byte marker) {
            this();
        }
    }
}
