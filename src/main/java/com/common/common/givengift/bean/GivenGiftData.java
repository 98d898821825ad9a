/*
 * The data of a gift query: the gifts waiting for the player.
 */
package com.common.common.givengift.bean;

import java.util.List;

public class GivenGiftData {
    private List<GivenGift> giftList;

    public List<GivenGift> getGiftList() {
        return giftList;
    }
}
