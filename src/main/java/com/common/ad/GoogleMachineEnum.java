/*
 * The states a Google purchase passes through on its way to the game, in the order they are
 * reached: a new order (INIT), paid at Google, verified by the pay server, delivered to the game,
 * then consumed or acknowledged. PAY_FAIL marks an order whose payment failed. The codes rise with
 * progress, and INIT and PAY_FAIL sit below PAY_SUCCESS, so a paid state can be told from an
 * unpaid one by comparing codes.
 */
package com.common.ad;

public enum GoogleMachineEnum {
    PAY_FAIL(-1),
    INIT(0),
    PAY_SUCCESS(1),
    SERVER_SUCCESS(2),
    EVENT_SUCCESS(3),
    CONSUME(4);

    public final int code;

    GoogleMachineEnum(int code) {
        this.code = code;
    }
}
