/*
 * Inflates one layout whose root is a ScrollView and gathers the root plus seventeen views into
 * fields, so callers reach them without repeated lookups. The constructor is private, so inflate
 * is the only way to build an instance. inflate looks up each required child in a fixed order
 * inside a labeled block and passes them all to the constructor only if every lookup succeeds. The
 * first lookup that returns null leaves the block early, and the method throws a
 * NullPointerException naming that id instead of returning a partial binding.
 */
package obnotix.android.shared.minipiano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.visualisation.SwitchableSettingView;

/**
 * Every field is assigned only in the constructor, and the constructor is reached only from a
 * fully successful inflate, so no field is ever left unset.
 */
public final class SettingsFragmentMidiBinding implements ViewBinding {
  /**
   * The inflated root. getRootView returns it typed as ScrollView and getRoot returns it typed as
   * View.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ProgressBar circle;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  private ProgressBar loadingBar;

  @NonNull
  public final TextView middleC;

  @NonNull
  private TextView middleCOptions;

  @NonNull
  public final ComposeView middleCOptionsCompose;

  @NonNull
  public final RelativeLayout module1;

  /**
   * This view is not found by id. inflate assigns the root itself here, so it is the same object
   * as rootView.
   */
  @NonNull
  public final ScrollView module1Perform;

  @NonNull
  public final RelativeLayout module2;

  @NonNull
  public final RelativeLayout module3;

  @NonNull
  private TextView noMidiAvailable;

  @NonNull
  public final SwitchableSettingView pianoChordQuality;

  @NonNull
  public final SwitchableSettingView pianoContext;

  @NonNull
  public final SwitchableSettingView pianoFullExtendedChords;

  @NonNull
  public final SwitchableSettingView pianoMaxPolyphony;

  @NonNull
  public final SwitchableSettingView pianoRepeatLastNote;

  @NonNull
  public final SwitchableSettingView pianoSourceSelection;

  /**
   * Only stores its arguments, with no checks, because inflate's null checks already guarantee
   * them. Neighbouring parameters of one type, such as the three RelativeLayouts or the six
   * SwitchableSettingViews, are matched by position alone.
   */
  private SettingsFragmentMidiBinding(@NonNull ScrollView rootView, @NonNull ProgressBar circle,
      @NonNull ComposeView composeView, @NonNull ProgressBar loadingBar,
      @NonNull TextView middleC, @NonNull TextView middleCOptions,
      @NonNull ComposeView middleCOptionsCompose, @NonNull RelativeLayout module1,
      @NonNull ScrollView module1Perform, @NonNull RelativeLayout module2,
      @NonNull RelativeLayout module3, @NonNull TextView noMidiAvailable,
      @NonNull SwitchableSettingView pianoChordQuality, @NonNull SwitchableSettingView pianoContext,
      @NonNull SwitchableSettingView pianoFullExtendedChords,
      @NonNull SwitchableSettingView pianoMaxPolyphony,
      @NonNull SwitchableSettingView pianoRepeatLastNote,
      @NonNull SwitchableSettingView pianoSourceSelection) {
    this.rootView = rootView;
    this.circle = circle;
    this.composeView = composeView;
    this.loadingBar = loadingBar;
    this.middleC = middleC;
    this.middleCOptions = middleCOptions;
    this.middleCOptionsCompose = middleCOptionsCompose;
    this.module1 = module1;
    this.module1Perform = module1Perform;
    this.module2 = module2;
    this.module3 = module3;
    this.noMidiAvailable = noMidiAvailable;
    this.pianoChordQuality = pianoChordQuality;
    this.pianoContext = pianoContext;
    this.pianoFullExtendedChords = pianoFullExtendedChords;
    this.pianoMaxPolyphony = pianoMaxPolyphony;
    this.pianoRepeatLastNote = pianoRepeatLastNote;
    this.pianoSourceSelection = pianoSourceSelection;
  }

  /**
   * The same object as getRoot, but typed as ScrollView so callers need no cast.
   */
  @NonNull
  public ScrollView getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsFragmentMidiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // attachToRoot is false, so parent, when given, only supplies LayoutParams for the root, and
    // the caller must add the returned root to a container itself.
    View root = inflater.inflate(R.layout.G, parent, false);
    // id always holds the id being looked up. After a break it names the missing view, so
    // it must be reassigned before every lookup.
    int id = R.id.o;
    // The block ensures no binding with a null field can be returned, because the constructor call
    // sits at its end. For example, if the lookup for middleC returns null, id still holds R.id.ai
    // from the line before, the remaining lookups are skipped, and the exception message names
    // that resource.
    missingId: {
      ProgressBar circle = ViewBindings.findChildViewById(root, id);
      if (circle == null) {
        break missingId;
      }

      id = R.id.A;
      ComposeView composeView = ViewBindings.findChildViewById(root, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.ah;
      ProgressBar loadingBar = ViewBindings.findChildViewById(root, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.ai;
      TextView middleC = ViewBindings.findChildViewById(root, id);
      if (middleC == null) {
        break missingId;
      }

      id = R.id.aD;
      TextView middleCOptions = ViewBindings.findChildViewById(root, id);
      if (middleCOptions == null) {
        break missingId;
      }

      id = R.id.aE;
      ComposeView middleCOptionsCompose = ViewBindings.findChildViewById(root, id);
      if (middleCOptionsCompose == null) {
        break missingId;
      }

      id = R.id.aF;
      RelativeLayout module1 = ViewBindings.findChildViewById(root, id);
      if (module1 == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so this step cannot fail on a missing id. A
      // root that is not a ScrollView would throw ClassCastException here.
      ScrollView module1Perform = (ScrollView) root;

      id = R.id.aG;
      RelativeLayout module2 = ViewBindings.findChildViewById(root, id);
      if (module2 == null) {
        break missingId;
      }

      id = R.id.aH;
      RelativeLayout module3 = ViewBindings.findChildViewById(root, id);
      if (module3 == null) {
        break missingId;
      }

      id = R.id.aK;
      TextView noMidiAvailable = ViewBindings.findChildViewById(root, id);
      if (noMidiAvailable == null) {
        break missingId;
      }

      id = R.id.cb;
      SwitchableSettingView pianoChordQuality = ViewBindings.findChildViewById(root, id);
      if (pianoChordQuality == null) {
        break missingId;
      }

      id = R.id.cc;
      SwitchableSettingView pianoContext = ViewBindings.findChildViewById(root, id);
      if (pianoContext == null) {
        break missingId;
      }

      id = R.id.cd;
      SwitchableSettingView pianoFullExtendedChords = ViewBindings.findChildViewById(root, id);
      if (pianoFullExtendedChords == null) {
        break missingId;
      }

      id = R.id.ce;
      SwitchableSettingView pianoMaxPolyphony = ViewBindings.findChildViewById(root, id);
      if (pianoMaxPolyphony == null) {
        break missingId;
      }

      id = R.id.cf;
      SwitchableSettingView pianoRepeatLastNote = ViewBindings.findChildViewById(root, id);
      if (pianoRepeatLastNote == null) {
        break missingId;
      }

      id = R.id.cg;
      SwitchableSettingView pianoSourceSelection = ViewBindings.findChildViewById(root, id);
      if (pianoSourceSelection == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast to ScrollView a second time
      // here, to fill rootView.
      return new SettingsFragmentMidiBinding((ScrollView) root, circle, composeView, loadingBar,
          middleC, middleCOptions, middleCOptionsCompose, module1, module1Perform, module2, module3,
          noMidiAvailable, pianoChordQuality, pianoContext, pianoFullExtendedChords,
          pianoMaxPolyphony, pianoRepeatLastNote, pianoSourceSelection);
    }
    // Reached only after a break. getResourceName turns the int in id into a readable name for
    // the exception message.
    String resourceName = root.getResources().getResourceName(id);
    // An unchecked exception, so callers of inflate are not forced to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
