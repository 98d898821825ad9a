/*
 * Welcome screen activity that swallows the back key and tracks an init state of normal (0), ready
 * (1) or failed (-1). On its first window focus it posts a push-action notification. Init work
 * marks the state ready through initAppTask, or sets any value through setBIsInitReady.
 */
package app.welcome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import app.scene.SceneManager;
import app.start.StartAct;

public class WelcomeAct extends StartAct implements WelcomeView {

	private static final String TAG = "COM-WelcomeAct";

	public static final int WELCOME_ACT_INIT_READY_STATE = 1;	// 0:初始化未就绪，1：初始化就绪
	private int bIsInitReady = WELCOME_ACT_INIT_NORMAL_STATE;

	public static final int WELCOME_ACT_INIT_NORMAL_STATE = 0;
	public static final int WELCOME_ACT_INIT_FAIL_STATE = -1;

	// 保存WelcomeActHelper 实例；
	private WelcomeActHelper welcomeActHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registered before super.onCreate, so the scene manager knows this activity before
		// base-class setup runs.
		SceneManager.getInstance().registerStartAct(this);
		super.onCreate(savedInstanceState);
		welcomeActHelper = WelcomeActHelperFactory.create();
		if (WelcomeActHelperFactory.savedHelper != null) {
			WelcomeActHelperFactory.copyWelcomeActHelperInfo(welcomeActHelper);
		}
		welcomeActHelper.attach(this);
	}

	@Override
	@SuppressLint("NewApi")
	public void initControls() {

	}


	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returning true consumes back presses, so the user cannot leave the welcome screen with
		// back.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		welcomeActHelper.detach();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		welcomeActHelper.handlePause();
	}

	@Override
	public void onResume() {
		super.onResume();
		welcomeActHelper.handleResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public WelcomeActHelper getWelcomeActHelper() {
		return welcomeActHelper;
	}

	public void initSuccess() {
	}

	public void initFail() {
	}

	public void initAppTask() {
		bIsInitReady = WELCOME_ACT_INIT_READY_STATE;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// isStartActLaunch makes this run once per activity; the zero-delay post defers
		// notifyPushAction until the current focus event has been handled.
		if (hasFocus && !isStartActLaunch) {
			isStartActLaunch = true;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					notifyPushAction();
				}
			}, 0);
		};
	};

	public void setBIsInitReady(int bIsInitReady) {
		this.bIsInitReady = bIsInitReady;
	}

	@Override
	public void updateInitReadyState(int readyState) {
		setBIsInitReady(readyState);
	}

	@Override
	public int getWelcomeActInitReadyState() {
		return bIsInitReady;
	}

	@Override
	public void notifyInitTask() {
		initAppTask();
	}

	@Override
	public Context getContext() {
		return this;
	}


	private boolean isStartActLaunch;

	@Override
	public void finishAct() {
		finish();
	}
}
