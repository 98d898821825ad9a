// Stand-in for the TradPlus ads SDK: only the members this project calls.
package com.tradplus.ads.open.reward;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

public interface RewardAdListener {
    void onAdLoaded(TPAdInfo tpAdInfo);

    void onAdFailed(TPAdError tpAdError);

    void onAdImpression(TPAdInfo tpAdInfo);

    void onAdClicked(TPAdInfo tpAdInfo);

    void onAdVideoStart(TPAdInfo tpAdInfo);

    void onAdVideoEnd(TPAdInfo tpAdInfo);

    void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError);

    void onAdReward(TPAdInfo tpAdInfo);

    void onAdClosed(TPAdInfo tpAdInfo);
}
