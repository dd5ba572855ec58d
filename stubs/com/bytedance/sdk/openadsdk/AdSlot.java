// Stand-in for the Pangle ad SDK (see TTAdSdk): the description of one ad request.
package com.bytedance.sdk.openadsdk;

public final class AdSlot {
    private final String codeId;

    private AdSlot(String codeId) {
        this.codeId = codeId;
    }

    public String getCodeId() {
        return codeId;
    }

    public static final class Builder {
        private String codeId;
        private boolean supportDeepLink;
        private int adCount = 1;
        private TTAdLoadType loadType;
        private float expressWidthDp;
        private float expressHeightDp;
        private int imageWidthPx;
        private int imageHeightPx;

        public Builder setSupportDeepLink(boolean support) {
            supportDeepLink = support;
            return this;
        }

        public Builder setAdCount(int count) {
            adCount = count;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            loadType = type;
            return this;
        }

        public Builder setCodeId(String id) {
            codeId = id;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            expressWidthDp = widthDp;
            expressHeightDp = heightDp;
            return this;
        }

        public Builder setImageAcceptedSize(int widthPx, int heightPx) {
            imageWidthPx = widthPx;
            imageHeightPx = heightPx;
            return this;
        }

        /**
         * This stub's build() keeps only the code id and drops every other builder setting,
         * whereas the real AdSlot carries them into the request.
         */
        public AdSlot build() {
            return new AdSlot(codeId);
        }
    }
}
