/*
 * The com.common.common view of the app's channel, over app.common.ChannelUtil.
 */
package com.common.common.utils;

import android.app.Application;

import app.common.ChannelUtil;

public class ChannelProvider {

    private static final ChannelProvider INSTANCE = new ChannelProvider();

    public static ChannelProvider getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        ChannelUtil.instance().init(application);
    }

    /** The app channel chosen for this install (one of the manifest's channels). */
    public String getChannel() {
        return ChannelUtil.instance().getAppChannel();
    }

    /** The store the app is published on: the manifest channel, with its region for Google. */
    public String getAppPlatform() {
        return ChannelUtil.instance().getUmengChannel();
    }
}
