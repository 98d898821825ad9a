/*
 * Routes every Activity lifecycle and input callback to whichever page template is current,
 * starting with a StartAct and later swapping to a GameAct inside the same Activity.
 * registerContext builds a fresh singleton bound to an Activity and runs init. init loads both
 * templates by reflection from the running app's package and wires their notify listeners back
 * into this manager. When the StartAct signals onStatePush, the manager pauses it and replays
 * create, start, resume and focus on the GameAct, using the Bundle kept from onCreate. Templates
 * handed to registerStartAct or registerGameAct only affect mergeMode and isStartScene.
 */
package app.scene;

import template.Callback;
import template.GameTemplate;
import template.NotifyListener;
import template.SceneTemplate;
import template.StartTemplate;

import act.ActTemplate;
import act.GameAct;
import act.StartAct;

import app.user.UserAppHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * 将 Activity 的生命周期分发给当前模板（StartAct 或 GameAct）
 * */
public class SceneManager implements SceneTemplate{
	
	/**
	 * Replaced wholesale by registerContext; getInstance alone only creates an uninitialised
	 * instance whose activity and currentTemplate stay null.
	 */
	private static SceneManager instance;
	private Activity activity;
	/**
	 * Kept from onCreate so that switchToGameAct can later pass the same Bundle to the GameAct's
	 * onCreate.
	 */
	private Bundle savedState;
	/**
	 * Set to null once the switch to GameAct happens. That turns off the StartAct-only branches in
	 * onCreate and makes any later switch request return early.
	 */
	private StartAct startAct;
	private GameAct gameAct;
	private GameTemplate gameTemplate;

	/**
	 * True after init; registerGameAct or registerStartAct set it to false when given a template
	 * that is itself a Context.
	 */
	private boolean mergeMode = false;
	/**
	 * Held weakly, so getStartTemplate returns null once the template is no longer reachable
	 * elsewhere.
	 */
	private WeakReference<StartTemplate> startTemplateRef;
	/**
	 * Target of all delegated callbacks. It is null until init, so calling them before
	 * registerContext throws NullPointerException.
	 */
	private ActTemplate currentTemplate;

	private SceneManager() {

	}

	public static SceneManager getInstance() {

		if (instance == null) {
			instance = new SceneManager();
		}
		return instance;
	}

	public Activity getAct() {

		return this.activity;
	}

	/**
	 * 释放旧实例的模板并以新的 Activity 重新初始化
	 * */
	public static void registerContext(Activity act) {

		// Detaches the previous instance's templates before replacing it. After a switch its
		// startAct is null, so only the GameAct is detached.
		if (instance != null) {
			if (instance.startAct != null) {
				instance.startAct.onDetachedFromActivity();
			}

			if (instance.gameAct != null) {
				instance.gameAct.onDetachedFromActivity();
			}
		}

		instance = new SceneManager();
		instance.activity = act;
		instance.init();
	}

	/**
	 * Class names are built from the running app's package, e.g. package com.x.y gives
	 * com.x.y.StartAct and com.x.y.GameAct. A missing class yields null and the RuntimeException
	 * below. A class that is an ActTemplate but not the expected subtype fails earlier, at the
	 * casts, with ClassCastException.
	 */
	public void init() {

		this.mergeMode = true;

		String packageName = UserAppHelper.curApp().getPackageName();
		ActTemplate st = registerTemplateForClassName(packageName + ".StartAct");
		ActTemplate gt = registerTemplateForClassName(packageName + ".GameAct");
		startAct = (StartAct) st;
		gameAct = (GameAct) gt;
		if (st == null || gt == null) {
			throw new RuntimeException("Act 页面模板加载异常，请联系平台开发");
		}
		// Both templates set their content view through the bound Activity; only the StartAct's
		// state push moves the scene on, and the GameAct's is ignored.
		startAct.setNotifyState(new NotifyListener() {
			@Override
			public void onContentViewSet(int layoutResId) {
				showViewById(layoutResId);
			}
			
			@Override
			public void onContentViewSet(View view) {
				showView(view);
			}
			
			@Override
			public void onStatePush() {
				switchToGameAct();
			}
		});
		this.gameAct.setNotifyState(new NotifyListener() {
			@Override
			public void onContentViewSet(int layoutResId) {
				showViewById(layoutResId);
			}
			
			@Override
			public void onContentViewSet(View view) {
				showView(view);
			}
			
			@Override
			public void onStatePush() {
				// no op
			}
		});
		// The StartAct is current first, and GameAct.preInit runs before any lifecycle callback
		// reaches the GameAct.
		this.currentTemplate = st;
		this.gameAct.preInit();
	}


	@Override
	public void onCreate(Bundle savedInstanceState, Callback<Object> callback) {
		this.savedState = savedInstanceState;
		// While the StartAct is current, the GameAct gets hooks around the StartAct's onCreate:
		// preOnCreateBeforeSuper before it and preOnCreate after it.
		if (this.gameAct != null && this.getCurrentTemplate() == this.startAct) {
			this.gameAct.preOnCreateBeforeSuper(savedInstanceState);
		}

		getCurrentTemplate().onCreate(savedInstanceState, callback);
		if (this.gameAct != null && this.getCurrentTemplate() == this.startAct) {
			this.gameAct.preOnCreate(savedInstanceState);
		}
	}

	/**
	 * 将当前模板从 StartAct 切换为 GameAct
	 * */
	private void switchToGameAct() {

		// This guard makes the switch happen at most once. Afterwards currentTemplate is the
		// GameAct and startAct is null, so they never match again.
		ActTemplate startAct = this.getCurrentTemplate();

		if (startAct != this.startAct) {
			return;
		}

		// The StartAct only receives onPause here; this method sends it no onStop or onDestroy.
		this.currentTemplate.onPause(new Callback<Object>() {

			@Override
			public Object onCall() {
				return null;
			}
		});
		this.currentTemplate = this.gameAct;
		this.startAct = null;
		// Brings the GameAct up in lifecycle order: create, start, resume, then focus gained. It
		// uses the Bundle saved by onCreate, which Android passes as null on a fresh launch.
		this.currentTemplate.onCreate(this.savedState, new Callback<Object>() {
			
			@Override
			public Object onCall() {
				return null;
			}
		});
		this.currentTemplate.onStart(new Callback<Object>() {
			
			@Override
			public Object onCall() {
				return null;
			}
		});
		this.currentTemplate.onResume(new Callback<Object>() {
			
			@Override
			public Object onCall() {
				return null;
			}
		});
		this.currentTemplate.onWindowFocusChanged(true, new Callback<Object>() {
			@Override
			public Object onCall() {
				return null;
			}
		});
	}

	// StartAct view will be set within current activity
	private void showViewById(int resId) {
		// Does nothing when no Activity is bound, as with an instance from getInstance that never
		// went through registerContext.
		Activity act = this.currentActivity();
		if (act != null) {
			act.setContentView(resId);
		}
	}

	private void showView(View view) {
		Activity act = this.currentActivity();
		if (act != null) {
			act.setContentView(view);
		}
	}

	public void registerGameAct(GameTemplate gt) {
		// A template that is a Context clears mergeMode; any other template leaves the mode as it
		// was.
		if (gt instanceof Context) {
			this.mergeMode = false;
		}
		this.gameTemplate = gt;
	}

	public void registerStartAct(StartTemplate st) {
		if (st instanceof Context) {
			this.mergeMode = false;
		}
		this.startTemplateRef = new WeakReference<StartTemplate>(st);
	}

	/**
	 * 按类名反射创建模板实例，失败时返回 null
	 * */
	public ActTemplate registerTemplateForClassName(String clazzName) {

		// Needs a no-argument constructor. A missing class, an abstract class, an inaccessible
		// constructor or a class that is not an ActTemplate each print the stack trace and return
		// null.
		ActTemplate temp;
		try {
			Class<?> clazz = Class.forName(clazzName);
			temp = (ActTemplate) clazz.newInstance();
		} catch (ClassNotFoundException | IllegalAccessException | InstantiationException | ClassCastException e) {
			e.printStackTrace();
			temp = null;
		}
		return temp;
	}

	/**
	 * 获取当前 Activity
	 * */
	private Activity currentActivity() {
		if (this.activity != null) {
			return this.activity;
		}
		return null;
	}

	public boolean isStartScene() {
		// In merge mode this is true only when the current template is the very object passed to
		// registerStartAct, which is null if never set or collected. Otherwise it stays true until
		// registerGameAct supplies a non-null template.
		if (this.mergeMode) {
			return this.getCurrentTemplate() == this.getStartTemplate();
		} else {
			return this.getGameTemplate() == null;
		}
	}

	/**
	 * This and the following callbacks forward straight to the current template, so after the
	 * switch they reach the GameAct instead of the StartAct.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState, Callback<Object> callback) {

		getCurrentTemplate().onRestoreInstanceState(savedInstanceState, callback);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event, Callback<Boolean> callback) {

		return getCurrentTemplate().onKeyDown(keyCode, event, callback);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event, Callback<Boolean> callback) {

		return getCurrentTemplate().onKeyUp(keyCode, event, callback);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event, Callback<Boolean> callback) {

		return getCurrentTemplate().onTouchEvent(event, callback);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event, Callback<Boolean> callback) {

		return getCurrentTemplate().onGenericMotionEvent(event, callback);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus, Callback<Object> callback) {

		getCurrentTemplate().onWindowFocusChanged(hasFocus, callback);
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture, Callback<Object> callback) {

		getCurrentTemplate().onPointerCaptureChanged(hasCapture, callback);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev, Callback<Boolean> callback) {

		return getCurrentTemplate().dispatchTouchEvent(ev, callback);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent e, Callback<Boolean> callback) {

		return getCurrentTemplate().dispatchKeyEvent(e, callback);
	}

	@Override
	public void onStart(Callback<Object> callback) {

		getCurrentTemplate().onStart(callback);
	}

	@Override
	public void onPause(Callback<Object> callback) {

		getCurrentTemplate().onPause(callback);
	}

	@Override
	public void onStop(Callback<Object> callback) {

		getCurrentTemplate().onStop(callback);
	}

	@Override
	public void onRestart(Callback<Object> callback) {

		getCurrentTemplate().onRestart(callback);
	}

	@Override
	public void onSaveInstanceState(Bundle outState, Callback<Object> callback) {

		getCurrentTemplate().onSaveInstanceState(outState, callback);
	}

	@Override
	public void onDestroy(Callback<Object> callback) {

		getCurrentTemplate().onDestroy(callback);
	}

	@Override
	public void onResume(Callback<Object> callback) {

		getCurrentTemplate().onResume(callback);
	}

	@Override
	public Resources getResources(Callback<Resources> callback) {

		return null;
	}

	public ActTemplate getCurrentTemplate() {

		return this.currentTemplate;
	}

	public GameTemplate getGameTemplate() {

		return this.gameTemplate;
	}

	@Override
	public void onBackPressed(Callback<Object> callback) {

		getCurrentTemplate().onBackPressed(callback);
	}

	@Override
	public void onNewIntent(Intent intent, Callback<Object> callback) {

		getCurrentTemplate().onNewIntent(intent, callback);
	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig, Callback<Object> callback) {

		getCurrentTemplate().onConfigurationChanged(newConfig, callback);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults, Callback<Object> callback) {

		getCurrentTemplate().onRequestPermissionsResult(requestCode, permissions, grantResults, callback);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data, Callback<Object> callback) {

		getCurrentTemplate().onActivityResult(requestCode, resultCode, data, callback);
	}

	@Override
	public void onLowMemory(Callback<Object> callback) {

		getCurrentTemplate().onLowMemory(callback);
	}

	@Override
	public void onTrimMemory(int level, Callback<Object> callback) {

		getCurrentTemplate().onTrimMemory(level, callback);
	}

	public StartTemplate getStartTemplate() {

		if (this.startTemplateRef == null) {
			return null;
		}
		return startTemplateRef.get();
	}

	public boolean isMergeMode() {

		return this.mergeMode;
	}

	/**
	 * 当前模板是否为 GameAct
	 * */
	public boolean isGameActExist() {

		// Identity check that is true once switchToGameAct has run. It is also true before init,
		// because both fields are still null.
		return this.getCurrentTemplate() == this.gameAct;
	}
}
