/*
 * The channel code: the first channel the manifest names, without its share.
 */
package com.common.common.utils;

import android.content.Context;

import app.common.ChannelUtil;

public class ChannelCodeUtils {

    private static final ChannelCodeUtils INSTANCE = new ChannelCodeUtils();

    public static ChannelCodeUtils getInstance() {
        return INSTANCE;
    }

    public String getChannelCode(Context context) {
        return ChannelUtil.instance().getChannelFlag();
    }
}
