// Stand-in for the Dravivan ads SDK: only the members this project calls.
package com.dravivan.sdk.ad.nativead;

import com.dravivan.sdk.ad.utils.AdSize;

import java.util.List;

public final class NativeAdOptions {
    final NativeAdListener loadListener;
    private final String requestId;
    private final AdSize adSize;
    private final List<?> requiredElements;

    private NativeAdOptions(Builder builder) {
        loadListener = builder.loadListener;
        requestId = builder.requestId;
        adSize = builder.adSize;
        requiredElements = builder.requiredElements;
    }

    public static final class Builder {
        private NativeAdListener loadListener;
        private String requestId;
        private AdSize adSize;
        private List<?> requiredElements;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setAdSize(AdSize adSize) {
            this.adSize = adSize;
            return this;
        }

        public Builder setRequiredElements(List<?> requiredElements) {
            this.requiredElements = requiredElements;
            return this;
        }

        public Builder setLoadListener(NativeAdListener listener) {
            loadListener = listener;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
