// Stand-in for the Bigo Ads SDK: only the members this project calls.
package sg.bigo.ads.api;

public final class BannerAdRequest {
    final String slotId;

    private BannerAdRequest(String slotId) {
        this.slotId = slotId;
    }

    public static final class Builder {
        private String slotId;

        public Builder withSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder withAdSizes(AdSize... sizes) {
            return this;
        }

        public BannerAdRequest build() {
            return new BannerAdRequest(slotId);
        }
    }
}
