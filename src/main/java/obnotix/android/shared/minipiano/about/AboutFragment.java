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

import b.a.r;
import b.d_2;
import b.e_2;
import b.h_2;
import b.p.q;

import java.io.IOException;
import java.util.Locale;

import org.apache.a.a.c_2;

import nl.obnotix.tools.credits.translators.TranslatorCredit;
import nl.obnotix.tools.credits.translators.TranslatorCreditParser;

import obnotix.android.shared.AnalyticsEvents;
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
    private final d_2 settings$delegate = e_2.a(h_2.SYNCHRONIZED,
        new KoinScopeLookup(this));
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
        b.i.b.t.d(inflater, "");
        AboutNewBinding inflate = AboutNewBinding.inflate(inflater, container);
        b.i.b.t.d(inflate, "");
        // Set before any later read of this.binding in this method.
        this.binding = inflate;

        if (inflate == null) {
            b.i.b.t.a("");
            inflate = null;
        }

        LinearLayout linearLayout = (LinearLayout) inflate.secondLayout;
        b.i.b.t.b(linearLayout, "");

        // Translator credits are parsed from a raw resource for the default locale. They are
        // sorted by name and appended one row each to the second section.
        if (!((Customization) settings$delegate.getValue()).isChina()) {
            try {
                Locale locale = Locale.getDefault();
                Iterable<TranslatorCredit> credits = new TranslatorCreditParser(locale)
                        .parse(c_2.c(requireContext().getResources().openRawResource(R.raw.cp)));
                b.i.b.t.b(credits, "");
                for (Object item : r.a(credits, new TranslatorNameComparator<>())) {
                    TranslatorCredit translatorCredit = (TranslatorCredit) item;
                    Context requireContext = requireContext();
                    b.i.b.t.b(requireContext, "");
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
                b.i.b.t.a("");
                aboutNewBinding2 = null;
            }

            LinearLayout linearLayout2 = (LinearLayout) aboutNewBinding2.firstLayout;
            b.i.b.t.b(linearLayout2, "");
            linearLayout2.setVisibility(8);
        }

        String string = getString(R.string.eP);
        b.i.b.t.b(string, "");
        String replace = q.a(string, "\n", " ");
        AboutNewBinding aboutNewBinding3 = this.binding;
        if (aboutNewBinding3 == null) {
            b.i.b.t.a("");
            aboutNewBinding3 = null;
        }

        aboutNewBinding3.fifthItem.setSummary(replace);
        AboutNewBinding aboutNewBinding4 = this.binding;
        if (aboutNewBinding4 == null) {
            b.i.b.t.a("");
            aboutNewBinding4 = null;
        }

        AboutItemView aboutItemView2 = aboutNewBinding4.thirdItem;
        // Adds the invite link after a space. Each call works on a freshly inflated binding, so
        // the link is not appended twice.
        String summary = aboutItemView2.getSummary() + " " + "http://crowdin.net/project/sample-project/invite";
        aboutItemView2.setSummary(summary);
        AboutNewBinding aboutNewBinding5 = this.binding;
        if (aboutNewBinding5 == null) {
            b.i.b.t.a("");
            aboutNewBinding5 = null;
        }

        aboutNewBinding5.thirdItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AboutFragment.openWebsite(AboutFragment.this, view);
            }
        });
        // The first item gets no click handler when isChina is true.
        if (!((Customization) settings$delegate.getValue()).isChina()) {
            AboutNewBinding aboutNewBinding6 = this.binding;
            if (aboutNewBinding6 == null) {
                b.i.b.t.a("");
                aboutNewBinding6 = null;
            }

            aboutNewBinding6.firstItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AboutFragment.openRealisticPiano(AboutFragment.this, view);
                }
            });
        }

        AboutNewBinding aboutNewBinding7 = this.binding;
        if (aboutNewBinding7 == null) {
            b.i.b.t.a("");
            aboutNewBinding7 = null;
        }

        AboutItemView aboutItemView3 = aboutNewBinding7.secondItem;
        String string2 = ((Customization) settings$delegate.getValue()).getFeedbackSummaryText();
        if (q.b((CharSequence) string2)) {
            string2 = null;
        }

        aboutItemView3.setSummary(string2);
        // The second item opens feedback only when isChina is false. Its summary is set in both
        // cases.
        if (!((Customization) settings$delegate.getValue()).isChina()) {
            AboutNewBinding aboutNewBinding8 = this.binding;
            if (aboutNewBinding8 == null) {
                b.i.b.t.a("");
                aboutNewBinding8 = null;
            }

            aboutNewBinding8.secondItem.setOnClickListener(new View.OnClickListener() {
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
                b.i.b.t.a("");
                aboutNewBinding9 = null;
            }

            aboutNewBinding9.fourthItem.setTitle("ICP备案号");
            AboutNewBinding aboutNewBinding10 = this.binding;
            if (aboutNewBinding10 == null) {
                b.i.b.t.a("");
                aboutNewBinding10 = null;
            }

            aboutNewBinding10.fourthItem.setSummary("京ICP备19007319号-95A");
            AboutNewBinding aboutNewBinding11 = this.binding;
            if (aboutNewBinding11 == null) {
                b.i.b.t.a("");
                aboutNewBinding11 = null;
            }

            aboutNewBinding11.fourthItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AboutFragment.openBeian(AboutFragment.this, view);
                }
            });
            AboutNewBinding aboutNewBinding12 = this.binding;
            if (aboutNewBinding12 == null) {
                b.i.b.t.a("");
                aboutNewBinding12 = null;
            }

            AboutItemView aboutItemView4 = aboutNewBinding12.fourthItem;
            b.i.b.t.b(aboutItemView4, "");
            ((View) aboutItemView4).setVisibility(0);
        }

        AboutNewBinding aboutNewBinding13 = this.binding;
        if (aboutNewBinding13 == null) {
            b.i.b.t.a("");
            aboutNewBinding13 = null;
        }

        aboutNewBinding13.fifthItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AboutFragment.onRemoveAdsLiteClick(AboutFragment.this, view);
            }
        });
        AboutNewBinding aboutNewBinding14 = this.binding;
        if (aboutNewBinding14 == null) {
            b.i.b.t.a("");
            aboutNewBinding14 = null;
        }

        aboutNewBinding14.seventhItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AboutFragment.openPurchase(AboutFragment.this, view);
            }
        });
        AboutNewBinding aboutNewBinding15 = this.binding;
        if (aboutNewBinding15 == null) {
            b.i.b.t.a("");
            aboutNewBinding15 = null;
        }

        AboutItemView aboutItemView5 = aboutNewBinding15.seventhItem;
        b.i.b.t.b(aboutItemView5, "");
        ((View) aboutItemView5).setVisibility(!((Customization) settings$delegate.getValue()).isChina() ? 0 : 8);
        AboutNewBinding aboutNewBinding16 = this.binding;
        if (aboutNewBinding16 == null) {
            b.i.b.t.a("");
            aboutNewBinding16 = null;
        }

        aboutNewBinding16.sixthItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AboutFragment.onRemoveAdsProClick(AboutFragment.this, view);
            }
        });
        AboutNewBinding aboutNewBinding17 = this.binding;
        if (aboutNewBinding17 == null) {
            b.i.b.t.a("");
            aboutNewBinding17 = null;
        }

        LinearLayout linearLayout3 = (LinearLayout) aboutNewBinding17.thirdLayout;
        b.i.b.t.b(linearLayout3, "");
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
            b.i.b.t.a("");
            aboutNewBinding18 = null;
        }

        // For example, versionName "1.2" and versionCode 34 give the title "1.2 - 34".
        aboutNewBinding18.eighthItem.setTitle(packageInfo.versionName + " - " +
            packageInfo.versionCode);
        AboutNewBinding aboutNewBinding19 = this.binding;
        if (aboutNewBinding19 == null) {
            b.i.b.t.a("");
            aboutNewBinding19 = null;
        }

        aboutNewBinding19.eighthItem.setSummary(packageInfo.packageName);
        AboutNewBinding aboutNewBinding20 = this.binding;
        if (aboutNewBinding20 == null) {
            b.i.b.t.a("");
            aboutNewBinding20 = null;
        }

        // The view root is the scroll root, while getScrollView returns scrollRootCopy.
        return (View) aboutNewBinding20.getScrollRoot();
    }

    /**
     * Opens the URL from a string resource through a chooser.
     */
    private static final void openWebsite(AboutFragment fragment, View view) {
        Context requireContext = fragment.requireContext();
        b.i.b.t.b(requireContext, "");
        b.i.b.t.d(requireContext, "");
        Intent intent = new Intent("android.intent.action.VIEW");
        String string = requireContext.getString(R.string.ct);
        b.i.b.t.b(string, "");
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
            b.i.b.t.a("");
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
