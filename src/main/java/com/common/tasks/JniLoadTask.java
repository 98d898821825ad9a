/*
 * Loads the native library, makes the first JNI call, then logs the app channel, game channel ID
 * and ad channel ID.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.UserAppEnv;
import com.common.tasker.BaseTask;

import app.common.Logger2;
import app.common.ChannelUtil;

public class JniLoadTask extends BaseTask {

    private static final String TAG = "JniLoadTask";

    @Override
    public void run() {
        // Runs before the jniCall below, so library setup finishes first.
        UserAppEnv.initStaticLibrary(UserApp.curApp());

        //加载JNI
        UserAppEnv.getAppEnv().jniCall("1", "1");


        Logger2.LogD(TAG, "渠道：" + ChannelUtil.instance().getAppChannel()
                + ",游戏渠道ID:" + ChannelUtil.instance().getAppChannelId()
                + ",广告渠道ID:" + ChannelUtil.instance().getAdChannelId());
    }
}
