/*
 * The SDK's side of the game activity: it registers itself as the game scene and as the activity
 * that game callbacks reach, hands permission answers to the permission module, and when the engine's first scene is up it runs the GAME task project
 * and tells online config, which holds its load state for the game until that moment.
 */
package com.common.game;

import android.app.Activity;
import android.os.Bundle;

import com.common.common.act.v2.ActivityHolder;
import com.common.route.task.TaskProvider;

import app.onlineconfig.OnlineConfigClient;
import app.scene.SceneManager;
import app.user.UserAppHelper;
import permission.PermissionProxy;
import registry.ProviderRegistry;
import template.GameTemplate;
import template.IGameTemplate;

public class MainGameAct extends GameActivity implements GameTemplate, IGameTemplate {

    @Override
    public Activity getAct() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SceneManager.getInstance().registerGameAct(this);
        ActivityHolder.getInstance().setActivity(this);
        UserAppHelper.getInstance().setMainAct(this);
        com.common.common.UserAppHelper.getInstance().attachContext(this);
        UserAppHelper.getInstance().setGameActivityActive(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserAppHelper.getInstance().onResume(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionProxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        UserAppHelper.getInstance().setGameActivityActive(false);
        super.onDestroy();
    }

    @Override
    protected void onFirstSceneLoaded() {
        super.onFirstSceneLoaded();
        TaskProvider tasks = ProviderRegistry.getInstance().getSingleProvider(TaskProvider.class);
        if (tasks != null) {
            tasks.executeGame();
        }
        OnlineConfigClient.instance().onGameFirstSceneLoad();
    }
}
