// Stand-in for Firebase Remote Config: only the members this project calls.
// There is no Firebase backend, so a fetch activates no values and every key reads as the empty
// default.
package com.google.firebase.remoteconfig;

import android.util.Log;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public void fetchAndActivate() {
        Log.d("FirebaseRemoteConfigStandIn", "fetchAndActivate: no backend, no values");
    }

    public String getString(String key) {
        return "";
    }
}
