/*
 * The share service: shares the app with a title, a subtitle, a link and images.
 */
package com.common.route.share;

public interface ShareProvider {
    void init();

    void shareApp(int shareType, String title, String subTitle, String url, String[] resBitmap, int imageType);

    void shareApp(int shareType, String title, String subTitle, String url, String[] resBitmap);
}
