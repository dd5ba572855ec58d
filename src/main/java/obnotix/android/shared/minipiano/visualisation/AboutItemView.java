/*
 * Builds an About-screen row from view binding and fills it from XML attributes at construction.
 * The same setters serve code, and setSummary also controls whether the summary line shows.
 */
package obnotix.android.shared.minipiano.visualisation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.databinding.AboutItemViewBinding;

/**
 * One entry of the About screen: a title and a summary below it (hidden while empty). Layouts
 * set both with aboutTitle and aboutSummary.
 */
public class AboutItemView extends FrameLayout {
    private final AboutItemViewBinding binding;

    public AboutItemView(Context context) {
        this(context, null);
    }

    public AboutItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as root attaches the inflated views straight to this FrameLayout.
        binding = AboutItemViewBinding.inflate(LayoutInflater.from(context), this);
        // With null attrs, as from the one-argument constructor, both reads give null, leaving the
        // title blank and the summary hidden.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AboutItemView);
        setTitle(a.getText(R.styleable.AboutItemView_aboutTitle));
        setSummary(a.getText(R.styleable.AboutItemView_aboutSummary));
        // The TypedArray is recycled once both values are read, and is not used after.
        a.recycle();
    }

    public void setTitle(CharSequence title) {
        binding.titleText.setText(title);
    }

    public void setSummary(CharSequence summary) {
        binding.subtitleText.setText(summary);
        // GONE rather than INVISIBLE, so an empty summary takes no room and the title stands
        // alone.
        binding.subtitleText.setVisibility(summary == null || summary.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public CharSequence getSummary() {
        // Read back from the text view, so it returns what setSummary last set.
        return binding.subtitleText.getText();
    }
}
