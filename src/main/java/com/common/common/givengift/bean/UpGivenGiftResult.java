/*
 * One sent gift in a gift report: its server order id.
 */
package com.common.common.givengift.bean;

public class UpGivenGiftResult {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
