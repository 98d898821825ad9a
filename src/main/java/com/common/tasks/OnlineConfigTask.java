/*
 * Starts Firebase only for builds whose local config is marked foreign, then always requests the
 * online config update. Domestic builds therefore skip only the Firebase step.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.utils.LocationUtils;
import com.common.tasker.SimpleTask;

import config.ConfigProvider;

import app.statistic.FirebaseHelper;

public class OnlineConfigTask extends SimpleTask {

    private String TAG = "Launch-OnlineConfigTask";

    @Override
    public void run() {
        //区分国内外
        if(LocationUtils.isLocalConfigInForeign()){
            //国外
            FirebaseHelper.firebaseInit(UserApp.curApp());
        }

        //启动在线配置
        ConfigProvider.updateOnlineConfig();
    }
}
