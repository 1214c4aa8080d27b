// Stand-in for the ad SDK's AdSlot (the real SDK is an ad service, not served here): holds what a request asks for.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    final float widthDp;
    final float heightDp;

    AdSlot(float widthDp, float heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public static class Builder {
        private float widthDp;
        private float heightDp;

        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            this.widthDp = widthDp;
            this.heightDp = heightDp;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(widthDp, heightDp);
        }
    }
}
