/*
 * The given-gift service: queries the gifts waiting for the player and reports the ones sent.
 */
package com.common.route.givengift;

import com.common.route.givengift.callback.GetGivenGiftCallback;

public interface GivenGiftProvider {
    void getQryIxmeTec(GetGivenGiftCallback callback);

    void upSendIxmeTecResult(String orderNo);
}
