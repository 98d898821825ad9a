/*
 * The Activity lifecycle and input calls a scene receives; each carries the host's own handling as
 * a Callback.
 */
package template;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Each call hands over the host's own handling; an implementation chooses whether and when to run
 * it through callback.onCall and what result to pass back.
 */
public interface SceneTemplate {
    void onCreate(Bundle savedInstanceState, Callback<Object> callback);

    void onRestoreInstanceState(Bundle savedInstanceState, Callback<Object> callback);

    /**
     * The boolean answered goes back to the host as its answer for the key event; the callback's
     * value is the host's own answer.
     */
    boolean onKeyDown(int keyCode, KeyEvent event, Callback<Boolean> callback);

    boolean onKeyUp(int keyCode, KeyEvent event, Callback<Boolean> callback);

    boolean onTouchEvent(MotionEvent event, Callback<Boolean> callback);

    boolean onGenericMotionEvent(MotionEvent event, Callback<Boolean> callback);

    void onWindowFocusChanged(boolean hasFocus, Callback<Object> callback);

    void onPointerCaptureChanged(boolean hasCapture, Callback<Object> callback);

    /**
     * When the callback is the Activity's super call, not running it keeps the event from reaching
     * the window's views.
     */
    boolean dispatchTouchEvent(MotionEvent ev, Callback<Boolean> callback);

    boolean dispatchKeyEvent(KeyEvent e, Callback<Boolean> callback);

    void onStart(Callback<Object> callback);

    void onPause(Callback<Object> callback);

    void onStop(Callback<Object> callback);

    void onRestart(Callback<Object> callback);

    void onSaveInstanceState(Bundle outState, Callback<Object> callback);

    void onDestroy(Callback<Object> callback);

    void onResume(Callback<Object> callback);

    /**
     * The Resources answered are used by the host; the callback gives the host's own Resources.
     */
    Resources getResources(Callback<Resources> callback);

    void onBackPressed(Callback<Object> callback);

    void onNewIntent(Intent intent, Callback<Object> callback);

    void onConfigurationChanged(Configuration newConfig, Callback<Object> callback);

    /**
     * Same arguments as Activity.onRequestPermissionsResult; permissions and grantResults are
     * parallel arrays.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Callback<Object> callback);

    void onActivityResult(int requestCode, int resultCode, Intent data, Callback<Object> callback);

    void onLowMemory(Callback<Object> callback);

    /**
     * level is one of the ComponentCallbacks2 TRIM_MEMORY levels.
     */
    void onTrimMemory(int level, Callback<Object> callback);
}
