/*
 * One gift waiting for the player: the server order id, the product id and how many.
 */
package com.common.common.givengift.bean;

public class GivenGift {
    private String id;
    private String prodId;
    private int prodNum;

    public String getId() {
        return id;
    }

    public String getProdId() {
        return prodId;
    }

    public int getProdNum() {
        return prodNum;
    }
}
