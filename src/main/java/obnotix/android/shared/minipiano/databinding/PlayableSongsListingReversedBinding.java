/*
 * Same shape as the non-reversed listing binding: one RelativeLayout field, returned by getRoot as
 * this binding's root view.
 */
package obnotix.android.shared.minipiano.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

/**
 * 可演奏歌曲清單項目的訊息賦予 Class
 * */
public final class PlayableSongsListingReversedBinding implements ViewBinding {
    private RelativeLayout rootLayout;

    @Override
    public View getRoot() {
        return this.rootLayout;
    }
}
