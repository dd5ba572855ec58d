/*
 * Saves and restores the vertical scroll position of a settings screen across pause and resume.
 * onPause stores the ScrollView's scrollY divided by its first child's height in the private
 * "scroll_values" preferences, under a key built from the screen name lower-cased with
 * Locale.ROOT. onResume reads that fraction, defaulting to 0, and posts a scroll back to fraction
 * times the current child height. Subclasses supply the view through getScrollView(); a null view
 * saves 0 and skips restoring.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ScrollView;

import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;

import obnotix.android.shared.minipiano.fragments.TrackedFragment;

public abstract class BaseSettingsFragment extends TrackedFragment {
   /**
    * Lazy so requireContext() is called only from onPause/onResume, when the fragment is attached.
    */
   private final Lazy scrollPrefsLazy = LazyKt.lazy(() -> getScrollPrefs(this));
   public static final BaseSettingsFragment.BaseSettingsFragmentCompanion companion = new BaseSettingsFragment.BaseSettingsFragmentCompanion((byte) 0);

   private static final SharedPreferences getScrollPrefs(BaseSettingsFragment fragment) {
      return fragment.requireContext().getSharedPreferences("scroll_values", Context.MODE_PRIVATE);
   }

   // The scroll position is stored as a fraction of the content height
   private static final void restoreScrollPosition(ScrollView scrollView, float scrollFraction) {
      // Example: fraction 0.25 with a 2000px child gives scrollY 500; the int cast truncates any
      // remainder.
      scrollView.setScrollY((int) (scrollFraction * (float) scrollView.getChildAt(0).getHeight()));
   }

   /**
    * Must match the key built inline in onPause and onResume, or saved positions would not be
    * found.
    */
   protected final String getScrollKey() {
      String name = this.getScreenName().toLowerCase(Locale.ROOT);
      return "settings_fragment_scroll_" + name;
   }

   public abstract ScrollView getScrollView();

   @Override
   public void onPause() {
      ScrollView scrollView = this.getScrollView();
      float scrollFraction;
      if (scrollView == null) {
         scrollFraction = 0.0F;
      } else {
         float contentHeight = scrollView.getChildAt(0).getHeight();
         // Example: scrollY 500 over a 2000px child stores 0.25, which keeps the position
         // proportional if the content height changes before restore.
         scrollFraction = (float) scrollView.getScrollY() / contentHeight;
      }

      SharedPreferences prefs = (SharedPreferences) this.scrollPrefsLazy.getValue();
      SharedPreferences.Editor editor = prefs.edit();
      String name = this.getScreenName().toLowerCase(Locale.ROOT);
      editor.putFloat("settings_fragment_scroll_" + name, scrollFraction);
      // apply() writes asynchronously, so the save does not block the pause.
      editor.apply();
      super.onPause();
   }

   @Override
   public void onResume() {
      super.onResume();
      SharedPreferences prefs = (SharedPreferences) this.scrollPrefsLazy.getValue();
      String name = this.getScreenName().toLowerCase(Locale.ROOT);
      // A screen with no saved value restores to the top.
      float scrollFraction = prefs.getFloat("settings_fragment_scroll_" + name, 0.0F);
      final ScrollView scrollView = this.getScrollView();
      if (scrollView == null) {
         return;
      }
      // Posted so the content has been laid out before scrolling
      scrollView.post(() -> restoreScrollPosition(scrollView, scrollFraction));
   }

   public static final class BaseSettingsFragmentCompanion {
      private BaseSettingsFragmentCompanion() {
      }

      public BaseSettingsFragmentCompanion(byte unused) {
         this();
      }
   }
}
