/*
 * Told the gifts found: one map (orderNo, prodId, quantity) a gift.
 */
package com.common.route.givengift.callback;

import java.util.List;
import java.util.Map;

public interface GetGivenGiftCallback {
    void onIxmeTecCallback(List<Map<String, String>> gifts);
}
