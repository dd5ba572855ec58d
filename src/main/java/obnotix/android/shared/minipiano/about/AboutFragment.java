package obnotix.android.shared.minipiano.about;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.IOException;
import java.util.Locale;

import org.apache.commons.io.IOUtils;

import nl.obnotix.tools.credits.translators.TranslatorCredit;
import nl.obnotix.tools.credits.translators.TranslatorCreditParser;

import obnotix.android.shared.AnalyticsEvents;
import obnotix.android.minipiano.ConfigFactory;
import obnotix.android.shared.PurchaseLauncher;
import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.databinding.AboutNewBinding;
import obnotix.android.shared.minipiano.fragments.feedback.FeedbackActivity;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.BaseSettingsFragment;
import obnotix.android.shared.minipiano.settings.Customization;
import obnotix.android.shared.minipiano.visualisation.AboutItemView;

/**
 * Builds the About screen. When Customization.isChina is true, the screen hides the translator
 * credits, the first section and the seventh item. It also leaves the first and second items
 * without click handlers and shows a filing-number entry in the fourth item.
 */
public final class AboutFragment extends BaseSettingsFragment {

    static {
        new Companion((byte) 0);
    }

    /**
     * Customization is resolved from Koin on first use, under synchronized lazy initialisation.
     */
    private final Lazy settings$delegate = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED,
        new ConfigFactory(this));
    private AboutNewBinding binding;

    @Override
    public final String getTitle() {
        return "About";
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(byte b1) {
            this();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "");
        AboutNewBinding inflate = AboutNewBinding.inflate(inflater, container);
        Intrinsics.checkNotNullParameter(inflate, "");
        // Set before any later read of this.binding in this method.
        this.binding = inflate;

        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            inflate = null;
        }

        LinearLayout linearLayout = (LinearLayout) inflate.translatorsLayout;
        Intrinsics.checkNotNullExpressionValue(linearLayout, "");

        // Translator credits are parsed from a raw resource for the default locale. They are
        // sorted by name and appended one row each to the second section.
        if (!((Customization) settings$delegate.getValue()).isChina()) {
            try {
                Locale locale = Locale.getDefault();
                Iterable<TranslatorCredit> credits = new TranslatorCreditParser(locale)
                        .parse(IOUtils.toString(requireContext().getResources().openRawResource(R.raw.cp)));
                Intrinsics.checkNotNullExpressionValue(credits, "");
                for (Object item : CollectionsKt.sortedWith(credits, new TranslatorNameComparator<>())) {
                    TranslatorCredit translatorCredit = (TranslatorCredit) item;
                    Context requireContext = requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext, "");
                    AboutItemView aboutItemView = new AboutItemView(requireContext);
                    aboutItemView.setTitle(translatorCredit.getName());
                    aboutItemView.setSummary(translatorCredit.getDetails());
                    linearLayout.addView(aboutItemView);
                }
            } catch (IOException ex) {
            }
        } else {
            // 8 is View.GONE and 0 is View.VISIBLE, here and below.
            linearLayout.setVisibility(8);
            AboutNewBinding aboutNewBinding2 = this.binding;
            if (aboutNewBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("");
                aboutNewBinding2 = null;
            }

            LinearLayout linearLayout2 = (LinearLayout) aboutNewBinding2.realisticPianoLayout;
            Intrinsics.checkNotNullExpressionValue(linearLayout2, "");
            linearLayout2.setVisibility(8);
        }

        String string = getString(R.string.eP);
        Intrinsics.checkNotNullExpressionValue(string, "");
        String replace = StringsKt.replace(string, "\n", " ", false);
        AboutNewBinding aboutNewBinding3 = this.binding;
        if (aboutNewBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            aboutNewBinding3 = null;
        }

        aboutNewBinding3.removeAdsItem.setSummary(replace);
        AboutNewBinding aboutNewBinding4 = this.binding;
        if (aboutNewBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            aboutNewBinding4 = null;
        }

        AboutItemView aboutItemView2 = aboutNewBinding4.translateItem;
        // Adds the invite link after a space. Each call works on a freshly inflated binding, so
        // the link is not appended twice.
        String summary = aboutItemView2.getSummary() + " " + "http://crowdin.net/project/sample-project/invite";
        aboutItemView2.setSummary(summary);
        AboutNewBinding aboutNewBinding5 = this.binding;
        if (aboutNewBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            aboutNewBinding5 = null;
        }

        aboutNewBinding5.translateItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AboutFragment.openWebsite(AboutFragment.this, view);
            }
        });
        // The first item gets no click handler when isChina is true.
        if (!((Customization) settings$delegate.getValue()).isChina()) {
            AboutNewBinding aboutNewBinding6 = this.binding;
            if (aboutNewBinding6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("");
                aboutNewBinding6 = null;
            }

            aboutNewBinding6.realisticPianoItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AboutFragment.openRealisticPiano(AboutFragment.this, view);
                }
            });
        }

        AboutNewBinding aboutNewBinding7 = this.binding;
        if (aboutNewBinding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            aboutNewBinding7 = null;
        }

        AboutItemView aboutItemView3 = aboutNewBinding7.feedbackItem;
        String string2 = ((Customization) settings$delegate.getValue()).getFeedbackSummaryText();
        if (StringsKt.isBlank((CharSequence) string2)) {
            string2 = null;
        }

        aboutItemView3.setSummary(string2);
        // The second item opens feedback only when isChina is false. Its summary is set in both
        // cases.
        if (!((Customization) settings$delegate.getValue()).isChina()) {
            AboutNewBinding aboutNewBinding8 = this.binding;
            if (aboutNewBinding8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("");
                aboutNewBinding8 = null;
            }

            aboutNewBinding8.feedbackItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AboutFragment.openFeedback(AboutFragment.this, view);
                }
            });
        }

        // Only for China is the fourth item repurposed and made visible. Otherwise it keeps the
        // visibility the layout gives it.
        if (((Customization) settings$delegate.getValue()).isChina()) {
            AboutNewBinding aboutNewBinding9 = this.binding;
            if (aboutNewBinding9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("");
                aboutNewBinding9 = null;
            }

            aboutNewBinding9.beianItem.setTitle("ICP备案号");
            AboutNewBinding aboutNewBinding10 = this.binding;
            if (aboutNewBinding10 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("");
                aboutNewBinding10 = null;
            }

            aboutNewBinding10.beianItem.setSummary("京ICP备19007319号-95A");
            AboutNewBinding aboutNewBinding11 = this.binding;
            if (aboutNewBinding11 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("");
                aboutNewBinding11 = null;
            }

            aboutNewBinding11.beianItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AboutFragment.openBeian(AboutFragment.this, view);
                }
            });
            AboutNewBinding aboutNewBinding12 = this.binding;
            if (aboutNewBinding12 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("");
                aboutNewBinding12 = null;
            }

            AboutItemView aboutItemView4 = aboutNewBinding12.beianItem;
            Intrinsics.checkNotNullExpressionValue(aboutItemView4, "");
            ((View) aboutItemView4).setVisibility(0);
        }

        AboutNewBinding aboutNewBinding13 = this.binding;
        if (aboutNewBinding13 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            aboutNewBinding13 = null;
        }

        aboutNewBinding13.removeAdsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AboutFragment.onRemoveAdsLiteClick(AboutFragment.this, view);
            }
        });
        AboutNewBinding aboutNewBinding14 = this.binding;
        if (aboutNewBinding14 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            aboutNewBinding14 = null;
        }

        aboutNewBinding14.purchaseItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AboutFragment.openPurchase(AboutFragment.this, view);
            }
        });
        AboutNewBinding aboutNewBinding15 = this.binding;
        if (aboutNewBinding15 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            aboutNewBinding15 = null;
        }

        AboutItemView aboutItemView5 = aboutNewBinding15.purchaseItem;
        Intrinsics.checkNotNullExpressionValue(aboutItemView5, "");
        ((View) aboutItemView5).setVisibility(!((Customization) settings$delegate.getValue()).isChina() ? 0 : 8);
        AboutNewBinding aboutNewBinding16 = this.binding;
        if (aboutNewBinding16 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            aboutNewBinding16 = null;
        }

        aboutNewBinding16.proItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AboutFragment.onRemoveAdsProClick(AboutFragment.this, view);
            }
        });
        AboutNewBinding aboutNewBinding17 = this.binding;
        if (aboutNewBinding17 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            aboutNewBinding17 = null;
        }

        LinearLayout linearLayout3 = (LinearLayout) aboutNewBinding17.removeAdsLayout;
        Intrinsics.checkNotNullExpressionValue(linearLayout3, "");
        ((View) linearLayout3).setVisibility(
            requireContext().getPackageName().equals("obnotix.android.minipiano") ||
                requireContext().getPackageName().equals("obnotix.android.keychord_lite") ?
                0 : 8);

        PackageInfo packageInfo;
        try {
            // Reads the version of the app's own package. The checked NameNotFoundException is
            // rethrown unwrapped.
            packageInfo = requireContext().getPackageManager().getPackageInfo(
                requireContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw rethrow$(e);
        }

        AboutNewBinding aboutNewBinding18 = this.binding;
        if (aboutNewBinding18 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            aboutNewBinding18 = null;
        }

        // For example, versionName "1.2" and versionCode 34 give the title "1.2 - 34".
        aboutNewBinding18.versionItem.setTitle(packageInfo.versionName + " - " +
            packageInfo.versionCode);
        AboutNewBinding aboutNewBinding19 = this.binding;
        if (aboutNewBinding19 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            aboutNewBinding19 = null;
        }

        aboutNewBinding19.versionItem.setSummary(packageInfo.packageName);
        AboutNewBinding aboutNewBinding20 = this.binding;
        if (aboutNewBinding20 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            aboutNewBinding20 = null;
        }

        // The view root is the scroll root, while getScrollView returns scrollRootCopy.
        return (View) aboutNewBinding20.getRootLayout();
    }

    /**
     * Opens the URL from a string resource through a chooser.
     */
    private static final void openWebsite(AboutFragment fragment, View view) {
        Context requireContext = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "");
        Intrinsics.checkNotNullParameter(requireContext, "");
        Intent intent = new Intent("android.intent.action.VIEW");
        String string = requireContext.getString(R.string.ct);
        Intrinsics.checkNotNullExpressionValue(string, "");
        intent.setData(Uri.parse(string));
        fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.fP)));
    }

    private static final void openRealisticPiano(AboutFragment fragment, View view) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("http://www.product-site.example"));
        fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.fP)));
    }

    private static final void openFeedback(AboutFragment fragment, View view) {
        fragment.startActivity(new Intent(fragment.getContext(), FeedbackActivity.class));
    }

    /**
     * Unlike the other links, this one opens without a chooser.
     */
    private static final void openBeian(AboutFragment fragment, View view) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("https://beian.miit.gov.cn/"));
        fragment.startActivity(intent);
    }

    /**
     * The referrer names the keychord package with the MiniPianoLite app id.
     */
    private static final void onRemoveAdsLiteClick(AboutFragment fragment, View view) {
        Activity activity = fragment.getActivity();
        AnalyticsEvents.AppId appId = AnalyticsEvents.AppId.MiniPianoLite;
        AnalyticsEvents.EventAction eventAction = AnalyticsEvents.EventAction.UpgradeToPaid;
        AnalyticsEvents.EntryPoint entryPoint = AnalyticsEvents.EntryPoint.MenuItem;
        PurchaseLauncher.launch(activity, "n/a", PurchaseLauncher.buildReferrer("obnotix.android.keychord",
            appId.name(), eventAction.name(), entryPoint.name(), "RemoveAds"));
    }

    /**
     * Launches the purchase with no referrer.
     */
    private static final void openPurchase(AboutFragment fragment, View view) {
        Activity activity = fragment.getActivity();
        PurchaseLauncher.launch(activity, "n/a", null);
    }

    /**
     * Same referrer shape as the lite handler, but naming the pro package. The app id is also
     * MiniPianoLite.
     */
    private static final void onRemoveAdsProClick(AboutFragment fragment, View view) {
        Activity activity = fragment.getActivity();
        AnalyticsEvents.AppId appId = AnalyticsEvents.AppId.MiniPianoLite;
        AnalyticsEvents.EventAction eventAction = AnalyticsEvents.EventAction.UpgradeToPaid;
        AnalyticsEvents.EntryPoint entryPoint = AnalyticsEvents.EntryPoint.MenuItem;
        PurchaseLauncher.launch(activity, "n/a", PurchaseLauncher.buildReferrer("obnotix.android.minipiano_pro",
            appId.name(), eventAction.name(), entryPoint.name(), "RemoveAds"));
    }

    @Override
    public final ScrollView getScrollView() {
        AboutNewBinding aboutNewBinding = this.binding;
        if (aboutNewBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
            aboutNewBinding = null;
        }
        return aboutNewBinding.scrollRootCopy;
    }

    // Rethrows a checked exception without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // T is erased, so the original exception propagates as-is. The RuntimeException return
        // type only lets callers write throw.
        throw (T) thrown;
    }
}
