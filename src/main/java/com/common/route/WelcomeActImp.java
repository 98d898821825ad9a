/*
 * Forwards splash and welcome-screen events to the WelcomeAct that SceneManager reports as its
 * start template. Each override fetches that template, casts it to WelcomeAct and does nothing
 * when it is null. Otherwise it sets the template's init-ready flag, calls its init result method,
 * or passes the call on to its welcome helper for countdown, pause, resume, ad timing and the
 * completion listener. WelcomeActRoute reaches this class through reflection on its static
 * getInstance.
 */
package com.common.route;

import app.scene.SceneManager;

import app.welcome.WelcomeAct;

import androidx.annotation.Keep;

import app.common.Logger2;

@Keep
public class WelcomeActImp extends WelcomeActRoute {

	private static final String TAG = "WelcomeActImp";
	private static WelcomeActImp mWelcomeActImp;

	/**
	 * Creates the single instance on first use; WelcomeActRoute then caches what this returns.
	 */
	public static WelcomeActImp getInstance() {
		if (mWelcomeActImp == null) {
			mWelcomeActImp = new WelcomeActImp();
		}
		return mWelcomeActImp;
	}

	@Override
	public void notifySplashClick() {
		Logger2.LogD(TAG, "notifySplashClick");
		// The cast requires the start template to be a WelcomeAct; any other type would throw
		// ClassCastException.
		WelcomeAct template = (WelcomeAct) SceneManager.getInstance().getStartTemplate();
	}
	
	@Override
	public void notifySplashTaskFail() {
		Logger2.LogD(TAG, "notifySplashTaskFail");
		WelcomeAct template = (WelcomeAct) SceneManager.getInstance().getStartTemplate();
    	if (template != null) {
    		// Failure is recorded as -1, and success below as 1.
    		template.setBIsInitReady(-1);
 		}
	}

	@Override
	public void notifySplashTaskSuccess() {
		Logger2.LogD(TAG, "notifySplashTaskSuccess");
		WelcomeAct template = (WelcomeAct) SceneManager.getInstance().getStartTemplate();
    	if (template != null) {
    		template.setBIsInitReady(1);
 		}
	}
	
	@Override
	public void setSplashCallback(com.common.route.WelcomeActRoute.WelcomeActCompleteInterface wcci) {
		Logger2.LogD(TAG, "setSplashTask");
		WelcomeAct template = (WelcomeAct) SceneManager.getInstance().getStartTemplate();
    	if (template != null) {
    		// The listener is handed straight to the helper and not held here, so a call made
    		// while the template is null drops it.
    		template.getWelcomeActHelper().setListener(wcci);
 		}
	}

	@Override
	public void setSplashShowTime(long time) {
		Logger2.LogD(TAG, "setSplashShowTime");
		WelcomeAct template = (WelcomeAct) SceneManager.getInstance().getStartTemplate();
    	if (template != null) {
    		template.getWelcomeActHelper().notifySplashAdSuccess(time);
 		}
	}

	@Override
	public void startSplashTask() {
		Logger2.LogD(TAG, "startSplashTask");
		WelcomeAct template = (WelcomeAct) SceneManager.getInstance().getStartTemplate();
    	if (template != null) {
    		template.getWelcomeActHelper().startCountDown();
 		}
	}

	@Override
	public void startWelcomeActTimer() {
		Logger2.LogD(TAG, "startWelcomeActTimer");
		WelcomeAct template = (WelcomeAct) SceneManager.getInstance().getStartTemplate();
    	if (template != null) {
    		template.getWelcomeActHelper().handleResume();
 		}
	}

	@Override
	public void stopWelcomeActTimer() {
		Logger2.LogD(TAG, "stopWelcomeActTimer");
		WelcomeAct template = (WelcomeAct) SceneManager.getInstance().getStartTemplate();
    	if (template != null) {
    		template.getWelcomeActHelper().handlePause();
 		}
	}

	@Override
	public void welcomeInitFail() {
		Logger2.LogD(TAG, "welcomeInitFail");
		WelcomeAct template = (WelcomeAct) SceneManager.getInstance().getStartTemplate();
    	if (template != null) {
    		template.initFail();
 		}
	}

	@Override
	public void welcomeInitSuccess() {
		Logger2.LogD(TAG, "welcomeInitSuccess");
		WelcomeAct template = (WelcomeAct) SceneManager.getInstance().getStartTemplate();
    	if (template != null) {
    		template.initSuccess();
 		}
	}

}
