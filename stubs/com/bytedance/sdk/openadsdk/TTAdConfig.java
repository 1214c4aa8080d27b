// Stand-in for the ad SDK's start-up configuration (the real SDK is an ad service, not served here).
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    final TTCustomController controller;

    TTAdConfig(TTCustomController controller) {
        this.controller = controller;
    }

    public static class Builder {
        private TTCustomController controller;

        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder customController(TTCustomController controller) {
            this.controller = controller;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(controller);
        }
    }
}
