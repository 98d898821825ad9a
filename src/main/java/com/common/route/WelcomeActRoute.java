/*
 * Resolves the welcome-screen handler the same way as the user game route: reflection on
 * WelcomeActImp's static getInstance, with a logging-only base instance if that fails. The base
 * methods only log. The nested interface describes the success and failure hooks passed to
 * setSplashCallback.
 */
package com.common.route;

import app.common.Logger2;

public class WelcomeActRoute {
	private static final String TAG = "WelcomeActRoute";
	
	private static WelcomeActRoute mWelcomeActRoute;
	
	public static WelcomeActRoute getInstance() {
		if(mWelcomeActRoute == null) {
			try {
				// Any exception in the lookup, the invocation or the cast falls through to the
				// base instance, which is then cached for all later calls.
				mWelcomeActRoute = (WelcomeActRoute) WelcomeActImp.class.getMethod("getInstance").invoke(null);
			}catch(Exception e) {
				mWelcomeActRoute = new WelcomeActRoute();
			}
		}
		
		return mWelcomeActRoute;
	}

	public void notifySplashClick() {
		Logger2.LogD(TAG, "Cant invoke notifySplashClick(), class WelcomeActRouteImp not found.");
	}

	public void notifySplashTaskFail() {
		Logger2.LogD(TAG, "Cant invoke setIsInitReady(), class WelcomeActRouteImp not found.");
	}

	public void notifySplashTaskSuccess() {
		Logger2.LogD(TAG, "Cant invoke notifySplashTaskSuccess(), class WelcomeActRouteImp not found.");
	}
	
	public void setSplashCallback(WelcomeActCompleteInterface wcci) {
		Logger2.LogD(TAG, "Cant invoke setSplashTask(), class WelcomeActRouteImp not found.");
	}

	public void setSplashShowTime(long showTimeMill) {
		Logger2.LogD(TAG, "Cant invoke setSplashShowTime(), class WelcomeActRouteImp not found.");
	}

	public void startSplashTask() {
		Logger2.LogD(TAG, "Cant invoke startSplashTask(), class WelcomeActRouteImp not found.");
	}
	
	public void startWelcomeActTimer() {
		Logger2.LogD(TAG, "Cant invoke startWelcomeActTimer(), class WelcomeActRouteImp not found.");
	}

	public void stopWelcomeActTimer() {
		Logger2.LogD(TAG, "Cant invoke stopWelcomeActTimer(), class WelcomeActRouteImp not found.");
	}
	
	public void welcomeInitFail() {
		Logger2.LogD(TAG, "Cant invoke welcomeInitFail(), class WelcomeActRouteImp not found.");
	}
	
	public void welcomeInitSuccess() {
		Logger2.LogD(TAG, "Cant invoke welcomeInitSuccess(), class WelcomeActRouteImp not found.");
	}
	
	/**
	 * Completion listener handed to setSplashCallback; callers implement onSuccess and onFail.
	 */
	public interface WelcomeActCompleteInterface{
		public void onSuccess();
		public void onFail();	
	}
	
	
}
