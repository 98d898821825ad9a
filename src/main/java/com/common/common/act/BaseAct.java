/*
 * Base activity that pins the font scale and ties the app helper into the activity lifecycle.
 * onCreate restores saved app info when the activity is recreated, then runs initControls, which
 * calls the setContentView hook before creating an OnlineConfig bound to this activity. Resume and
 * pause are passed on to UserAppHelper and OnlineConfig, onStop saves app info for the next
 * restore, and onResume calls onStartRun until bStarted is set.
 */
package com.common.common.act;

import app.user.UserAppHelper;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import com.common.common.OnlineConfig;

public class BaseAct extends AppCompatActivity {
    public boolean bStarted = false;
    public OnlineConfig baseHelper = null;
    public Activity getAct() {
        return this;
    }

    /**
     * Forces fontScale to 1 so the system font-size setting does not enlarge text. With fontScale
     * 1.3 and density 2.0, the configuration is reset and scaledDensity becomes 2.0 × 1 = 2.0
     * instead of 2.6, so sp sizes match dp. Resources are rebuilt only when the scale differs from
     * 1.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        if (configuration.fontScale != 1) {
            configuration.fontScale = 1;
            resources = this.createConfigurationContext(configuration).getResources();
            displayMetrics.scaledDensity = displayMetrics.density
                    * configuration.fontScale;
        }
        return resources;
    }

    public OnlineConfig getBaseHelper() {
        return baseHelper;
    }

    public void initBaseActivityHelper() {
        baseHelper = new OnlineConfig();
        baseHelper.init(this);
    }

    /**
     * Order matters for subclasses: they override setContentView to inflate their layout, and
     * OnlineConfig is initialized only after that layout is set.
     */
    public void initControls() {
        setContentView();
        initBaseActivityHelper();
    }

    public void setContentView() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A non-null bundle means the activity is being recreated, so saved app info is restored
        // before super.onCreate and initControls can use it.
        if (savedInstanceState != null) {
            UserAppHelper.getInstance().restoreAppInfo();
        }
        super.onCreate(savedInstanceState);
        initControls();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        OnlineConfig.onPause(this);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        UserAppHelper.getInstance().restoreAppInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        UserAppHelper.getInstance().onResume(this);
        OnlineConfig.onResume(this);
        // onStartRun sets bStarted, so it runs on the first resume only. A subclass override that
        // skips super.onStartRun would make it run on every resume.
        if (!bStarted) {
            onStartRun();
        }
    }

    public void finishAct() {
        finish();
    }

    public void onStartRun() {
        bStarted = true;
    }

    @Override
    public void onStop() {
        // Saves before super.onStop; this saved info is what onCreate and onRestoreInstanceState
        // read back.
        UserAppHelper.getInstance().saveAppInfo();
        super.onStop();
    }
}
