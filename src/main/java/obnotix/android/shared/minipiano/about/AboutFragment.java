/*
 * Builds the about page from a data-bound layout. Items are shown, hidden or wired to click
 * handlers depending on the lazily resolved Customization (its isChina flag) and on the app's
 * package name. In the non-China branch, the translator credits are parsed from a raw resource,
 * sorted by name and added as item views. Each click listener calls a private static helper that
 * starts an activity or launches a purchase flow. The version item is filled from the
 * PackageManager entry for this package. getScrollView reads the binding, so it only works after
 * onCreateView has stored it.
 */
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

public final class AboutFragment extends BaseSettingsFragment {

    static {
        new Companion((byte) 0);
    }

    /**
     * Created once on first getValue and then shared. The SYNCHRONIZED mode makes concurrent first
     * reads build only one value, so the repeated isChina checks below all see the same
     * Customization.
     */
    private final Lazy customization = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED,
        new ConfigFactory(this));
    /**
     * Set in onCreateView; it stays null until then, so getScrollView must not run before the view
     * exists.
     */
    private AboutNewBinding binding;

    @Override
    public final String getTitle() {
        return "About";
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "");
        // The binding is kept in a field because the later steps and getScrollView read items from
        // it rather than from the local variable.
        AboutNewBinding inflate = AboutNewBinding.inflate(inflater, container);
        Intrinsics.checkNotNullParameter(inflate, "");
        this.binding = inflate;

        LinearLayout translatorsLayout = inflate.translatorsLayout;
        Intrinsics.checkNotNullExpressionValue(translatorsLayout, "");

        // Outside China, one translator row is added per credit. In China, both the translators
        // and realistic-piano sections are hidden instead.
        if (!((Customization) customization.getValue()).isChina()) {
            try {
                Locale locale = Locale.getDefault();
                // The parser gets the device's default locale, and the whole raw resource is read
                // into one string before parsing.
                Iterable<TranslatorCredit> credits = new TranslatorCreditParser(locale)
                        .parse(IOUtils.toString(requireContext().getResources().openRawResource(R.raw.cp)));
                Intrinsics.checkNotNullExpressionValue(credits, "");
                // Sorted by name with nulls first, so credits appear alphabetically regardless of
                // their order in the resource.
                for (Object item : CollectionsKt.sortedWith(credits, new TranslatorNameComparator())) {
                    TranslatorCredit translatorCredit = (TranslatorCredit) item;
                    Context context = requireContext();
                    Intrinsics.checkNotNullExpressionValue(context, "");
                    AboutItemView aboutItemView = new AboutItemView(context);
                    aboutItemView.setTitle(translatorCredit.getName());
                    aboutItemView.setSummary(translatorCredit.getDetails());
                    translatorsLayout.addView(aboutItemView);
                }
            } catch (IOException ex) {
            }
        } else {
            translatorsLayout.setVisibility(View.GONE);
            LinearLayout realisticPianoLayout = binding.realisticPianoLayout;
            Intrinsics.checkNotNullExpressionValue(realisticPianoLayout, "");
            realisticPianoLayout.setVisibility(View.GONE);
        }

        String removeAdsText = getString(R.string.eP);
        Intrinsics.checkNotNullExpressionValue(removeAdsText, "");
        // Newlines become spaces so the text fits on one summary line; for example "Line1\nLine2"
        // becomes "Line1 Line2".
        String removeAdsSummary = StringsKt.replace(removeAdsText, "\n", " ", false);
        binding.removeAdsItem.setSummary(removeAdsSummary);
        AboutItemView translateItem = binding.translateItem;
        // Appends a space and a fixed invitation URL to the summary taken from the freshly
        // inflated layout, so the URL is added once per view creation.
        String summary = translateItem.getSummary() + " " + "http://crowdin.net/project/sample-project/invite";
        translateItem.setSummary(summary);
        binding.translateItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AboutFragment.openWebsite(AboutFragment.this, view);
            }
        });
        // In China the realistic-piano item gets no listener; its section was already hidden
        // above.
        if (!((Customization) customization.getValue()).isChina()) {
            binding.realisticPianoItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AboutFragment.openRealisticPiano(AboutFragment.this, view);
                }
            });
        }

        AboutItemView feedbackItem = binding.feedbackItem;
        String feedbackSummary = ((Customization) customization.getValue()).getFeedbackSummaryText();
        // A blank or whitespace-only text is passed on as null rather than as an empty summary.
        if (StringsKt.isBlank(feedbackSummary)) {
            feedbackSummary = null;
        }

        feedbackItem.setSummary(feedbackSummary);
        // The feedback item gets a click handler only outside China.
        if (!((Customization) customization.getValue()).isChina()) {
            binding.feedbackItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AboutFragment.openFeedback(AboutFragment.this, view);
                }
            });
        }

        // Only the China build shows the registration item, with a fixed title and number; its
        // click opens the registration website.
        if (((Customization) customization.getValue()).isChina()) {
            binding.beianItem.setTitle("ICP备案号");
            binding.beianItem.setSummary("京ICP备19007319号-95A");
            binding.beianItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    AboutFragment.openBeian(AboutFragment.this, view);
                }
            });
            AboutItemView beianItem = binding.beianItem;
            Intrinsics.checkNotNullExpressionValue(beianItem, "");
            beianItem.setVisibility(View.VISIBLE);
        }

        binding.removeAdsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AboutFragment.onRemoveAdsLiteClick(AboutFragment.this, view);
            }
        });
        binding.purchaseItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AboutFragment.openPurchase(AboutFragment.this, view);
            }
        });
        AboutItemView purchaseItem = binding.purchaseItem;
        Intrinsics.checkNotNullExpressionValue(purchaseItem, "");
        // The purchase item is shown only outside China, although its listener is attached in
        // every case.
        purchaseItem.setVisibility(!((Customization) customization.getValue()).isChina() ? View.VISIBLE : View.GONE);
        binding.proItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AboutFragment.onRemoveAdsProClick(AboutFragment.this, view);
            }
        });
        LinearLayout removeAdsLayout = binding.removeAdsLayout;
        Intrinsics.checkNotNullExpressionValue(removeAdsLayout, "");
        // The remove-ads section is visible only when the package name matches one of two fixed
        // names; any other package hides it.
        removeAdsLayout.setVisibility(
            requireContext().getPackageName().equals("obnotix.android.minipiano") ||
                requireContext().getPackageName().equals("obnotix.android.keychord_lite") ?
                View.VISIBLE : View.GONE);

        PackageInfo packageInfo;
        try {
            // Flags 0 request no extra package data; versionName, versionCode and packageName are
            // all that is read.
            packageInfo = requireContext().getPackageManager().getPackageInfo(
                requireContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // rethrow always throws e itself; the throw keyword here only tells the compiler this
            // path does not fall through.
            throw rethrow(e);
        }

        // For example, versionName "1.2" and versionCode 34 give the title "1.2 - 34".
        binding.versionItem.setTitle(packageInfo.versionName + " - " +
            packageInfo.versionCode);
        binding.versionItem.setSummary(packageInfo.packageName);
        return binding.getRootLayout();
    }

    /**
     * Opens the URL from a string resource in the browser through a chooser, using the same
     * chooser title as openRealisticPiano.
     */
    private static final void openWebsite(AboutFragment fragment, View view) {
        Context context = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "");
        Intrinsics.checkNotNullParameter(context, "");
        Intent intent = new Intent("android.intent.action.VIEW");
        String url = context.getString(R.string.ct);
        Intrinsics.checkNotNullExpressionValue(url, "");
        intent.setData(Uri.parse(url));
        fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.fP)));
    }

    /**
     * Opens a fixed product website through a chooser.
     */
    private static final void openRealisticPiano(AboutFragment fragment, View view) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("http://www.product-site.example"));
        fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.fP)));
    }

    /**
     * Starts FeedbackActivity within the app.
     */
    private static final void openFeedback(AboutFragment fragment, View view) {
        fragment.startActivity(new Intent(fragment.getContext(), FeedbackActivity.class));
    }

    /**
     * Unlike the other web links, this starts the view intent directly without a chooser.
     */
    private static final void openBeian(AboutFragment fragment, View view) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("https://beian.miit.gov.cn/"));
        fragment.startActivity(intent);
    }

    /**
     * Launches the purchase flow with a referrer built from the Lite app id, the upgrade action,
     * the menu-item entry point and the "RemoveAds" tag.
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
     * Launches the purchase flow without a referrer.
     */
    private static final void openPurchase(AboutFragment fragment, View view) {
        Activity activity = fragment.getActivity();
        PurchaseLauncher.launch(activity, "n/a", null);
    }

    /**
     * Same analytics values as onRemoveAdsLiteClick, but the referrer is built for a different
     * target package.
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
        // Throws NullPointerException if called before onCreateView has set the binding.
        return this.binding.scrollRootCopy;
    }

    // Rethrows a checked exception without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
