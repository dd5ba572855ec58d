/*
 * Shows AlertDialogs while carrying over the activity's system-UI visibility. showImmersiveChecked
 * shows the dialog plainly when checkSetting is true and the Koin-provided MiniPianoSettings has
 * skipImmersiveDialogs set. Otherwise it makes the dialog window non-focusable and copies the
 * activity decor view's visibility onto it. It also registers listeners that clear that flag once
 * the dialog is shown and reapply the activity's window style on dismiss. The two outer static
 * methods forward to the companion, the first with the setting check off and the second with it
 * on.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;
import org.koin.java.KoinJavaComponent;
import org.koin.mp.KoinPlatformTools;

import obnotix.android.shared.minipiano.MiniPianoSettings;
import obnotix.android.shared.minipiano.helper.ToastHelper;
import obnotix.android.shared.minipiano.preferences.PianoPreferences;

public final class FullscreenDialogs {

   public static final FullscreenDialogsCompanion companion;
   /**
    * Resolved only on first getValue(), so Koin must already be started when a checked show first
    * reads it.
    */
   private static final Lazy<MiniPianoSettings> settingsLazy;

   public static final Lazy getSettings() {
      return settingsLazy;
   }

   static {
      // Created before the lazy below because the lazy captures it as the KoinComponent to resolve
      // from; the byte argument only selects the public constructor.
      companion = new FullscreenDialogsCompanion((byte) 0);
      final KoinComponent koinComponent = companion;
      // Resolves the settings lazily from the companion's Koin scope
      settingsLazy = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new Function0<MiniPianoSettings>() {
         // Null qualifier and parameters request the default MiniPianoSettings definition with no
         // injection parameters.
         private Qualifier qualifier = null;
         private Function0 parameters = null;

         @Override
         public final MiniPianoSettings invoke() {
            // The companion implements KoinComponent but not KoinScopeComponent, so this always
            // takes the root scope.
            Scope scope = koinComponent instanceof KoinScopeComponent
                  ? ((KoinScopeComponent) koinComponent).getScope()
                  : koinComponent.getKoin().getScopeRegistry().getRootScope();
            return (MiniPianoSettings) scope.get(Reflection.getOrCreateKotlinClass(MiniPianoSettings.class), qualifier, parameters);
         }
      });
   }

   public static final void showImmersive(FragmentActivity activity, AlertDialog dialog) {
      FullscreenDialogsCompanion.showImmersive(activity, dialog);
   }

   public static final void showImmersiveChecked(FragmentActivity activity, AlertDialog dialog) {
      FullscreenDialogsCompanion.showImmersiveChecked(activity, dialog, true);
   }

   public static final class FullscreenDialogsCompanion implements KoinComponent {
      private FullscreenDialogsCompanion() {
      }

      @Override
      public Koin getKoin() {
         return KoinComponent.DefaultImpls.getKoin(this);
      }

      public static void showImmersive(Activity activity, AlertDialog dialog) {
         showImmersiveChecked(activity, dialog, false);
      }

      public static void showImmersiveChecked(Activity activity, AlertDialog dialog, boolean checkSetting) {
         // Short-circuit order means the settings lazy is touched only when checkSetting is true.
         if (checkSetting && ((MiniPianoSettings) FullscreenDialogs.getSettings().getValue()).skipImmersiveDialogs) {
            dialog.show();
         } else {
            Window window = dialog.getWindow();
            // If the dialog has no window or the activity is null, no flags or listeners are set,
            // but the dialog is still shown below.
            if (window != null && activity != null) {
               View decorView = window.getDecorView();
               // Not focusable while showing, so the dialog takes over the activity's system UI visibility
               window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
               // Copied before show() so the dialog window starts with the same system-UI flags as
               // the activity.
               decorView.setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
               dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                  @Override
                  public final void onShow(DialogInterface dialogInterface) {
                     // Once shown, the dialog becomes focusable again so it can receive input.
                     clearImmersiveFlag(dialog, dialogInterface);
                  }
               });
               dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                  @Override
                  public final void onDismiss(DialogInterface dialogInterface) {
                     applyStatusBarOnDismiss(activity, dialogInterface);
                  }
               });
            }

            dialog.show();
         }
      }

      private static final void clearImmersiveFlag(AlertDialog dialog, DialogInterface dialogInterface) {
         Window window = dialog.getWindow();
         if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
         }

      }

      private static final void applyStatusBarOnDismiss(Activity activity, DialogInterface dialogInterface) {
         // Read from Koin at dismiss time, so the current preference value is applied rather than
         // one captured at show time.
         boolean immersive = ((PianoPreferences) KoinJavaComponent.get(PianoPreferences.class)).isImmersive();
         if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
               ToastHelper.applyWindowStyle(window, false, immersive);
            }

         }
      }

      public FullscreenDialogsCompanion(byte unused) {
         this();
      }
   }
}
