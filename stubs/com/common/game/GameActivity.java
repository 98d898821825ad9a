// Stand-in for the game engine's activity (the engine itself is not part of this project).
// It shows a plain game view, and tells its subclass once its first scene is up
// (onFirstSceneLoaded, after the first resume). The SDK hands the game its results through
// commonCallbackByMap / commonCallbackByList and asks it for values through
// commonCallbackForResult; this stand-in logs each call under the tag "GameEngine" and keeps it in
// a list that runs and tests can read. Its own game state is a gold counter; it answers the other
// value queries with what a game that has nothing to add would.
package com.common.game;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameActivity extends Activity {
    private static final String TAG = "GameEngine";
    /** Every callback the game received, in order: "name {args}". */
    public static final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private static int gold;
    private boolean sceneLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView scene = new TextView(this);
        scene.setText("GAME");
        scene.setTextColor(Color.WHITE);
        scene.setTextSize(32);
        scene.setGravity(Gravity.CENTER);
        scene.setBackgroundColor(Color.rgb(20, 60, 40));
        setContentView(scene);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!sceneLoaded) {
            sceneLoaded = true;
            new Handler(Looper.getMainLooper()).post(this::onFirstSceneLoaded);
        }
    }

    /** Called once the engine has shown its first scene. */
    protected void onFirstSceneLoaded() {
        record("firstSceneLoaded");
    }

    public void commonCallbackByMap(String name, HashMap<String, Object> map) {
        record(name + " " + map);
    }

    public void commonCallbackByList(String name, List<Map<String, String>> list) {
        record(name + " " + list);
    }

    public Object commonCallbackForResult(String name, HashMap<String, Object> args) {
        record(name + " " + args);
        switch (name) {
            case "changeUserGold":
                gold += ((Number) args.get("offsetAmount")).intValue();
                return gold;
            case "getTotalUserGold":
                return gold;
            case "isInstallVersion":
                return Boolean.TRUE;
            case "gameSocket":
                return "";
            default:
                return 0;
        }
    }

    private static void record(String line) {
        received.add(line);
        Log.i(TAG, line);
    }
}
