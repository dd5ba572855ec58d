package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public final class CenterSmoothScroller extends LinearSmoothScroller {
   // Scrolls so that the center of the view lines up with the center of the box
   @Override
   public final int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
      return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2);
   }

   public CenterSmoothScroller(Context context) {
      super(context);
   }
}
