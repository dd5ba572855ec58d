// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which cannot be had from Maven
// Central. It fetches no ads: init and start succeed so the app's code runs, and every banner
// request is answered with "no fill".
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static TTAdConfig config;
    private static final TTAdManager manager = new TTAdManager();

    private TTAdSdk() {
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    /** Keeps the configuration; a missing context or configuration is refused. */
    public static boolean init(Context context, TTAdConfig adConfig) {
        if (context == null || adConfig == null) {
            return false;
        }
        config = adConfig;
        return true;
    }

    /** Reports success once init() has been given a configuration. */
    public static void start(Callback callback) {
        if (config == null) {
            callback.fail(4000, "TTAdSdk.init() has not been called");
        } else {
            callback.success();
        }
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
