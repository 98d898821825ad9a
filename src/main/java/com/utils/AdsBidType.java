/*
 * How an adapter takes part in its slot: by configured price in the waterfall (WTF), or by
 * bidding, client side (C2S) or through the bid server (S2S).
 */
package com.utils;

public class AdsBidType {
    public static final int WTF = 0;
    public static final int C2S = 1;
    public static final int S2S = 2;
}
