/*
 * The Google advertising id: initGaid reads it once in the background, getGAID answers the value
 * read (empty until then or when it cannot be had).
 */
package com.common.route.gaid;

public interface GaidProvider {
    void initGaid();

    String getGAID();
}
