/*
 * Finds the child unit (virtual ids) a mediation unit filled from: the network unit a MAX or
 * TradPlus ad came from, as the slot config lists them (virIds), and the unit id a MAX report
 * names.
 */
package utils;

import android.text.TextUtils;

import config.AdConfig2;
import config.AdzConfig2;
import manager.AdManager;

public class VirIdManager {
    private static final VirIdManager INSTANCE = new VirIdManager();

    public static VirIdManager getInstance() {
        return INSTANCE;
    }

    public AdConfig2 getTpVirIdsByUnionId(String childPlacementId, String unionPid) {
        return childPlacementId == null ? null : AdManager.getInstance().tradplusChildConfigs.get(childPlacementId);
    }

    public AdConfig2 getMaxVirIdsByUnitid(String childPlacementId, String unitId) {
        return childPlacementId == null ? null : AdManager.getInstance().maxChildConfigs.get(childPlacementId);
    }

    /** The unit a MAX ad is reported under: the network's own unit, else the MAX unit. */
    public String getMaxBiddingReportPid(String networkName, String networkPlacement, AdzConfig2 adzConfig, String unitId, boolean bidding) {
        return TextUtils.isEmpty(networkPlacement) ? unitId : networkPlacement;
    }
}
