// Stand-in for the Pangle ad SDK (see TTAdSdk): holds the theme and hands out ad loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
    private int themeStatus;

    public void setThemeStatus(int status) {
        themeStatus = status;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
