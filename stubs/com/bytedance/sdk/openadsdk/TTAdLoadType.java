// Stand-in for the Pangle ad SDK (see TTAdSdk).
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}
