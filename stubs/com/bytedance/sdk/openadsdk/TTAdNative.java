// Stand-in for the Pangle ad SDK (see TTAdSdk): no ad is fetched, every banner request gets the
// SDK's "no fill" error (20001), unless a test has handed it ads to fill with.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public final class TTAdNative {
    public static final int NO_FILL = 20001;
    /** The ads that banner requests are filled with; null answers "no fill". */
    public static List<TTNativeExpressAd> fill;

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        if (adSlot == null) {
            listener.onError(40004, "missing ad slot");
        } else if (fill != null) {
            listener.onNativeExpressAdLoad(fill);
        } else {
            listener.onError(NO_FILL, "no fill for " + adSlot.getCodeId());
        }
    }
}
