/*
 * Keeps a ViewPager from reacting to touch, so horizontal drags go to the page content instead of
 * turning pages.
 */
package obnotix.android.shared.minipiano.visualisation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that changes pages only through its tabs or setCurrentItem: swipes are left to the
 * pages (lists, pianos) inside it.
 */
public class NonSwipeableViewPager extends ViewPager {

    public NonSwipeableViewPager(Context context) {
        super(context);
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never intercepting lets child views receive every drag.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means the pager consumes no touches that reach it.
        return false;
    }
}
