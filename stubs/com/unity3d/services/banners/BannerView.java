// Stand-in for the Unity Ads SDK: only the members this project calls.
// load answers onBannerLoaded (or onBannerFailedToLoad when Unity is set to no-fill) after the
// delay; once loaded and attached to a window the banner reports onBannerShown. It shows as a
// blue bar naming its placement.
package com.unity3d.services.banners;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.FrameLayout;

import standin.AdNetworkStandIn;

public class BannerView extends FrameLayout {
    private final String placementId;
    private IListener listener;
    private boolean destroyed;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
        // Placeholder art: a blue bar with the placement's name, so a shown banner can be seen.
        setBackgroundColor(Color.rgb(30, 90, 200));
        setMinimumHeight(Math.round(50 * activity.getResources().getDisplayMetrics().density));
        TextView label = new TextView(activity);
        label.setText("Unity Ads banner: " + placementId);
        label.setTextColor(Color.WHITE);
        label.setTextSize(16);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdNetworkStandIn.answerLoad(AdNetworkStandIn.UNITY, () -> {
            if (destroyed) {
                return;
            }
            if (listener != null) {
                listener.onBannerLoaded(this);
            }
            AdNetworkStandIn.impressionWhenAttached(this, () -> {
                if (!destroyed && listener != null) {
                    listener.onBannerShown(this);
                }
            }, () -> {
                if (!destroyed && listener != null) {
                    listener.onBannerClick(this);
                }
            });
        }, () -> {
            if (!destroyed && listener != null) {
                listener.onBannerFailedToLoad(this, new BannerErrorInfo(AdNetworkStandIn.NO_FILL_MESSAGE + " for " + placementId));
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }

    public interface IListener {
        void onBannerLoaded(BannerView bannerView);

        void onBannerShown(BannerView bannerView);

        void onBannerClick(BannerView bannerView);

        void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerView);
    }

    /** An IListener that does nothing; callers override what they need. */
    public abstract static class Listener implements IListener {
        @Override
        public void onBannerLoaded(BannerView bannerView) {
        }

        @Override
        public void onBannerShown(BannerView bannerView) {
        }

        @Override
        public void onBannerClick(BannerView bannerView) {
        }

        @Override
        public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo) {
        }

        @Override
        public void onBannerLeftApplication(BannerView bannerView) {
        }
    }
}
