// Stand-in for Google Play Billing: only the members this project calls.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** The kinds of in-app messages an app lets Play show, such as a declined payment to fix. */
public class InAppMessageParams {
    final List<Integer> categories;

    private InAppMessageParams(List<Integer> categories) {
        this.categories = categories;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class InAppMessageCategoryId {
        public static final int TRANSACTIONAL = 2;

        private InAppMessageCategoryId() {
        }
    }

    public static class Builder {
        private final List<Integer> categories = new ArrayList<>();

        public Builder addInAppMessageCategoryToShow(int category) {
            categories.add(category);
            return this;
        }

        public InAppMessageParams build() {
            return new InAppMessageParams(new ArrayList<>(categories));
        }
    }
}
