/*
 * Inflates its row through view binding into itself and fills it from XML attributes: the title
 * always, and the description only when one is given. The checked state and listener live on the
 * inner switch, so callers read and change them through these methods, not the frame. isOn is the
 * same as isChecked.
 */
package obnotix.android.shared.minipiano.visualisation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.databinding.SwitchableSettingViewBinding;

/**
 * A settings row: a title, a description under it and a switch at the end (layout N). The title
 * and description come from android:title and android:summary.
 */
public class SwitchableSettingView extends FrameLayout {
    private final SwitchableSettingViewBinding binding;

    public SwitchableSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = SwitchableSettingViewBinding.inflate(LayoutInflater.from(context), this);
        TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.SwitchableSettingView);
        setTitle(values.getText(R.styleable.SwitchableSettingView_android_title));
        CharSequence description = values.getText(R.styleable.SwitchableSettingView_android_summary);
        // The TypedArray may not be read after recycle, so both texts are taken first.
        values.recycle();
        binding.description.setText(description);
        // A missing android:summary hides the description with GONE, so no empty line is left
        // under the title.
        binding.description.setVisibility(description == null ? View.GONE : View.VISIBLE);
    }

    public void setTitle(CharSequence title) {
        binding.title.setText(title);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        binding.switch_.setOnCheckedChangeListener(listener);
    }

    public boolean isChecked() {
        return binding.switch_.isChecked();
    }

    public void setChecked(boolean checked) {
        // Goes through the switch, so an earlier listener fires for programmatic changes too,
        // whenever the value actually changes.
        binding.switch_.setChecked(checked);
    }

    public boolean isOn() {
        return isChecked();
    }

    /** A disabled row greys out with its switch, which then takes no taps. */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Alpha on the binding's root dims the title, description and switch together; super alone
        // leaves the child switch enabled.
        binding.getRoot().setAlpha(enabled ? 1f : 0.5f);
        binding.switch_.setEnabled(enabled);
    }
}
