// Stand-in for the Dravivan ads SDK: only the members this project calls.
package com.dravivan.sdk.ad.banner;

public final class BannerAdOptions {
    final String placementId;
    private final boolean autoRefresh;

    private BannerAdOptions(String placementId, boolean autoRefresh) {
        this.placementId = placementId;
        this.autoRefresh = autoRefresh;
    }

    public static final class Builder {
        private final String placementId;
        private boolean autoRefresh;

        public Builder(String placementId) {
            this.placementId = placementId;
        }

        public Builder setAutoRefresh(boolean autoRefresh) {
            this.autoRefresh = autoRefresh;
            return this;
        }

        public BannerAdOptions build() {
            return new BannerAdOptions(placementId, autoRefresh);
        }
    }
}
