/*
 * Extends AppCompatSpinner with three behaviours. Both setSelection overloads compare the
 * requested position with the current one before delegating. When the two match, they call the
 * item-selected listener directly, because AdapterView reports only changes. performClick tells
 * the open listener before the base class handles the click that opens the drop-down, and
 * closeDropdown reaches the base class's popup by reflection to dismiss it.
 */
package obnotix.android.shared.minipiano.visualisation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * A spinner that reports choosing the selected item again as a selection, tells a listener when
 * its drop-down opens, and can close that drop-down.
 */
public class ReselectableSpinner extends AppCompatSpinner {
    /**
     * Receives the spinner itself as the clicked view; while null, opening tells no one.
     */
    private View.OnClickListener onOpenListener;

    public ReselectableSpinner(Context context) {
        super(context);
    }

    public ReselectableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnOpenListener(View.OnClickListener listener) {
        this.onOpenListener = listener;
    }

    @Override
    public boolean performClick() {
        if (onOpenListener != null) {
            onOpenListener.onClick(this);
        }
        return super.performClick();
    }

    @Override
    public void setSelection(int position) {
        // Must be read before the base call, because afterwards the current position always equals
        // the requested one and every call would count as a reselection.
        boolean same = position == getSelectedItemPosition();
        super.setSelection(position);
        if (same) {
            reselected(position);
        }
    }

    @Override
    public void setSelection(int position, boolean animate) {
        boolean same = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        if (same) {
            reselected(position);
        }
    }

    private void reselected(int position) {
        OnItemSelectedListener listener = getOnItemSelectedListener();
        // A negative position, such as AdapterView.INVALID_POSITION, is never reported.
        if (listener != null && position >= 0) {
            listener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }

    /** Dismisses the open drop-down (AppCompatSpinner keeps it in a private field). */
    public void closeDropdown() {
        try {
            // A missing field or method, or a dismiss that throws, ends in the caught exception,
            // and the call then does nothing.
            Field field = AppCompatSpinner.class.getDeclaredField("mPopup");
            field.setAccessible(true);
            Object popup = field.get(this);
            if (popup != null) {
                Method dismiss = popup.getClass().getMethod("dismiss");
                dismiss.setAccessible(true);
                dismiss.invoke(popup);
            }
        } catch (ReflectiveOperationException ignored) {
        }
    }
}
