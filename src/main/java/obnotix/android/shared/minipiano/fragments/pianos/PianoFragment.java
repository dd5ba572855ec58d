/*
 * Abstract fragment that owns a TouchPiano view and sets it up, routes its key events, and keeps
 * its horizontal scroll position. The constructor picks the key range, and a subclass's
 * onCreateView must call setTouchPiano so the piano is configured with that range and the
 * octave-display preference. onResume attaches a NoteEventRelay and links the piano to the
 * MidiPianoLinker, and onPause unlinks it. The scroll position is stored in PianoPreferences as
 * the view centre divided by the scroll child's width: saveScrollPosition writes it, and
 * scrollToCurrentPosition restores it after resume, configuration changes and size changes.
 * Several lifecycle points also show a blocking dialog if the audio engine failed to load.
 */
package obnotix.android.shared.minipiano.fragments.pianos;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import nativesampler.NativeSampler;

import org.koin.java.KoinJavaComponent;

import obnotix.android.shared.minipiano.PianoRanges;
import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.audio.AudioEngine;
import obnotix.android.shared.minipiano.fragments.PianoFragmentHost;
import obnotix.android.shared.minipiano.fragments.ScrollablePiano;
import obnotix.android.shared.minipiano.preferences.PianoPreferences;
import obnotix.android.shared.minipiano.visualisation.HorizontalScrollChild;
import obnotix.android.shared.minipiano.visualisation.ScrollBarPiano;
import obnotix.android.shared.tools.analytics.AnalyticsLog;
import obnotix.android.shared.visualpiano.PianoSide;
import obnotix.android.shared.visualpiano.abstracts.PianoEvent;
import obnotix.android.shared.visualpiano.implementations.pianos.PianoKeyboardState;
import obnotix.android.shared.visualpiano.implementations.pianos.TouchPiano;
import obnotix.apollo.base.Note;
import nl.obnotix.android.shared.miditools.devices.MidiDeviceManager;

/**
 *
 * This fragment configures and serves the touch piano.
 *
 * It also routes the piano's key events through a linker.
 *
 */
public abstract class PianoFragment extends BasePianoFragment {

   /// The piano that has touchscreen capability.
   private TouchPiano touchPiano;

   /// The hosting activity of the fragment.
   private PianoFragmentHost host;

   /// Routes the key events of the linked piano
   private final MidiPianoLinker keyRouter = new MidiPianoLinker(this);

   /// Our configuration for this application
   private final PianoPreferences preferences = KoinJavaComponent.get(PianoPreferences.class);

   /// Our MIDI system
   private final MidiDeviceManager midiManager = KoinJavaComponent.get(MidiDeviceManager.class);

   /// Lowest/top key
   protected Note keyRangeStart;

   protected Note keyRangeEnd;

   private int scrollX;

   private int scrollY;

   public PianoFragment() {
      super();
      AnalyticsLog.logBreadcrumb("PianoFragment(): " + this.getClass().getSimpleName());

      // Default key range
      Note startKey  = PianoRanges.defaultStart;
      Note endKey = PianoRanges.defaultEnd;

      // The check compares the exact class, so a subclass of SingleOctavePianoFragment would get
      // the default range, not the single-octave one.
      if (this.getClass() == SingleOctavePianoFragment.class) {
         // The single octave piano uses its own range
         startKey = PianoRanges.singleOctaveStart;
         endKey = PianoRanges.singleOctaveEnd;
      }

      this.keyRangeStart = startKey;
      this.keyRangeEnd = endKey;
   }

   /**
    *  Return the keyboard state
    */
   @Override
   public final PianoKeyboardState getTouchPiano() {
      return touchPiano;
   }

   /**
    * Set up this piano with the current preference settings
    *
    * Go call this in your onCreateView()
    *
    * @param touchPiano The piano to set up
    */
   public final void setTouchPiano(TouchPiano touchPiano) {
      // Uses PianoSide.Both when no side is given.
      this.setTouchPiano(touchPiano, PianoSide.Both);
   }

   /**
    * Must run before onActivityCreated, onResume and onConfigurationChanged, because those methods
    * dereference touchPiano.
    */
   public final void setTouchPiano(TouchPiano touchPiano, PianoSide side) {
      this.touchPiano = touchPiano;

      boolean displayOctaves = this.preferences.isOctaveDisplayEnabled();
      touchPiano.configure(keyRangeStart,
              keyRangeEnd,
              displayOctaves,
              side);
      touchPiano.setKeyType(PianoRanges.keyType);
   }

   /**
    * Stores the reported offsets, then re-runs the audio-engine check, so any scroll update can
    * bring up the failure dialog.
    */
   @Override
   public final void updateScrollPosition(int scrollX, int scrollY) {
      this.scrollX = scrollX;
      this.scrollY = scrollY;

      this.showUnsupportedDialog();
   }

   @Override
   public void onActivityCreated(@Nullable Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      this.touchPiano.requestLayout();

      this.showUnsupportedDialog();
   }

   /**
    * Called when fragment is attached to a {@link Context}.
    *
    * @param activity The fragment's activity that it was called from
    */
   @Override
   public void onAttach(@NonNull Activity activity) {
      super.onAttach(activity);
      // The cast throws ClassCastException if the hosting activity does not implement
      // PianoFragmentHost.
      this.host = (PianoFragmentHost) activity;
   }

   @Override
   public void onPianoShown() {}

   @Override
   public void onPianoHidden() {}

   @Override
   public void configureScrollPiano() {
      // Only scrollable pianos are handled. The current offset is saved first, and then every
      // OnSizeChanged event restores the saved centre, so a resized piano stays on the same keys.
      if (this.touchPiano instanceof ScrollablePiano) {
         ScrollablePiano scrollablePiano = (ScrollablePiano) this.touchPiano;
         this.saveScrollPosition();

         this.touchPiano.addListener(new PianoEvent(PianoEvent.PianoEventType.OnSizeChanged, this::scrollToCurrentPosition));

         scrollablePiano.setNumberOfWhiteKeysVisible(this.getNumberOfOctaves());
      }
   }
   public void onKeyRangeChanged(int keyFrom, int keyTo, boolean showOctavesOnKeys) {}

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      // Posting defers the scroll until the piano has processed the new configuration.
      this.touchPiano.post(() -> this.scrollWhenReady(this.touchPiano));
   }

   @Override
   public void onPause() {
      // Unlinks before the base pause so the piano stops routing events while the fragment is not
      // in the foreground.
      keyRouter.unlinkPiano();
      super.onPause();
   }

   /**
    * Makes sure the scroll listener that saves the position is added only once for each fragment
    * instance.
    */
   private boolean scrollInitialized;

   private void scrollWhenReady(TouchPiano touchPiano) {
      View view = getView();
      if (view != null) {
         HorizontalScrollChild horizontalScrollChild = view.findViewById(R.id.aL);
         // Scrolls when the layout has a scroll container, or always for
         // MultiOctaveScrollbarFakeScrollPianoFragment. The extra post runs the scroll after the
         // pending layout pass.
         if (horizontalScrollChild != null || this instanceof MultiOctaveScrollbarFakeScrollPianoFragment) {
          touchPiano.post(this::scrollToCurrentPosition);
         }
      }
   }

   /**
    * The value is the fraction of the scroll child's width at the visible centre, as computed in
    * saveScrollPosition.
    */
   public float getScrollPosition() {
      return this.preferences.getScrollPosition();
   }

   public void setScrollPosition(float centerX) {
      this.preferences.setScrollPosition(centerX);
   }

   public final void scrollToCurrentPosition() {
      final View view = getView();
      if (view != null) {
         Activity attachedActivity = this.getActivity();
         boolean isInMulti = attachedActivity != null ? attachedActivity.isInMultiWindowMode() : false;
         boolean isLandscape = view.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
         // A portrait, single-window layout is left unscrolled; landscape or multi-window mode
         // restores the saved centre.
         if (!isInMulti && !isLandscape) {
            // Portrait, no scroll
         } else {
            HorizontalScrollChild horizontalScrollChild = view.findViewById(R.id.aL);

            if (horizontalScrollChild == null) {
               // Falls back to the piano itself when the layout has no separate scroll container.
               horizontalScrollChild = this.touchPiano instanceof HorizontalScrollChild ? (HorizontalScrollChild)this.touchPiano : null;
            }

            float centerX = this.getScrollPosition();

            if (this.touchPiano != null) {
               // Converts the stored centre fraction back into a left offset. For example, centre
               // 0.5, child width 3000 and view width 1000 give 1500 - 500 = 1000. The inner cast
               // truncates before the subtraction.
               int scrollX = (int) ((int) (centerX * horizontalScrollChild.getScrollChildWidth()) - horizontalScrollChild.getScrollViewWidth() * 0.5);
               horizontalScrollChild.scrollTo(scrollX, 0);

               ScrollBarPiano scrollBarPiano = view.findViewById(R.id.bo);
               if (scrollBarPiano != null) {
                  // Tells the scroll-bar piano that the keyboard can now be shown, after the first
                  // restore.
                  scrollBarPiano.setPianoIsReady(true);
               }

               // From now on, each scroll saves the position, so the preference follows the user's
               // scrolling.
               if (!this.scrollInitialized) {
                  this.scrollInitialized = true;
                  horizontalScrollChild.addScrollListener(this::saveScrollPosition);
               }
            }
         }
      }
   }


   public final void saveScrollPosition() {
      final View view = getView();
      if (view != null) {
         boolean isLandscape = view.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
         // Saves only in landscape, while restoring also runs in multi-window portrait.
         if (isLandscape) {
            HorizontalScrollChild horizontalScrollChild = view.findViewById(R.id.aL);

            if (horizontalScrollChild == null) {
               horizontalScrollChild = this.touchPiano instanceof HorizontalScrollChild ? (HorizontalScrollChild) this.touchPiano : null;
            }

            if (horizontalScrollChild != null) {
               int actualScrollX = horizontalScrollChild.getActualScrollX();
               // Inverse of the restore formula: offset 1000, view width 1000 and child width 3000
               // give (1000 + 500) / 3000 = 0.5.
               float centerX = (float) (actualScrollX + horizontalScrollChild
                       .getScrollViewWidth() * 0.5) / horizontalScrollChild.getScrollChildWidth();

               // A zero-width child with a zero offset gives 0/0 = NaN, which is not stored, so
               // the previous value is kept.
               if (!Float.isNaN(centerX)) {
                  this.setScrollPosition(centerX);
               }
            }
         }
      }
   }


   @Override
   public void onResume() {
      super.onResume();

      TouchPiano couplePiano = this.touchPiano;

      // A new relay is created on each resume and linked together with the piano; it is skipped
      // while setTouchPiano has not been called yet.
      if (couplePiano != null) {
         // Attaching and routing note on/off events to the linker
         this.touchPiano.setOnKeyEventListener(
            this.keyRouter.new NoteEventRelay(this));
         this.keyRouter.linkPiano(couplePiano);
      }

      this.scrollWhenReady(this.touchPiano);
   }

   /**
    *  Show dialog if the audio engine reports the device as unsupported.
    */
   private void showUnsupportedDialog() {
      AudioEngine audioSynthesizer = KoinJavaComponent.get(AudioEngine.class);
      // The engine is initialised before it is asked whether loading failed, so the check reflects
      // a real load attempt.
      audioSynthesizer.ensureInitialized();
      if (audioSynthesizer.hasLoadFailed()) {
         Context context = getContext();
         if (context != null) {

            // If the native sampler library did not load, the message is two strings formatted
            // with the device's CPU ABI. Otherwise it is three strings joined by spaces.
            String message = !NativeSampler.isLibraryLoaded()
                    ? String.format(context.getString(R.string.dd), Build.CPU_ABI)
                    + "\n\n" + String.format(context.getString(R.string.cN), Build.CPU_ABI)
                    : context.getString(R.string.de)
                    + " " + context.getString(R.string.cR)
                    + " " + context.getString(R.string.hu);
            // The dialog cannot be cancelled. Its only button finishes the activity, so the app
            // cannot be used once the engine has failed.
            new AlertDialog.Builder(context)
                    .setTitle(R.string.cQ)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.cT, (dialog, which) -> {
                       Activity activity = this.getActivity();
                       if (activity != null) {
                          activity.finish();
                       }
                    })
                    .show();
         }
      }
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
   }

   @Override
   public final int getNumberOfKeys() {
      TouchPiano piano = this.touchPiano;
      // Returns 0 before setTouchPiano has been called.
      return piano != null ? piano.getNumberOfKeys() : 0;
   }

}
