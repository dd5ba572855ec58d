package obnotix.android.minipiano.ads.ui.adapters;

import android.view.View;
import android.widget.RelativeLayout;

import obnotix.android.minipiano.ads.ui.exceptions.AdException;

/**
 * Every callback passes the reporting adapter first, so one listener can serve and tell apart
 * several adapters.
 */
public interface AdAdapterListener {

    /**
     * Called when the ad view has been loaded
     */
    void onLoaded(AdAdapter impl, View adView, RelativeLayout.LayoutParams params, String size);

    /**
     * Called when setting up the ad failed
     */
    void onSetupFailed(AdAdapter impl, AdException e);

    /**
     * Called when the ad failed to load
     */
    void onFailToLoad(AdAdapter impl, AdException e);

    /**
     * Called when the user has clicked on the ad
     */
    void onClick(AdAdapter impl, String creativeId);

    /**
     * Called on a download event of the ad
     */
    void onDownloadEvent(AdAdapter impl, DownloadEvent status);

    void onDislikeAd(AdAdapter impl);

    /**
     * Called when the ad reports a paid event
     */
    void onPaidEvent(AdAdapter impl, long revenueMicros, String currencyCode,
                     String precisionType, String adId);
}
