// Stand-in for Facebook Login (CallbackManager): only the members this project calls.
// The sign-in stand-in answers without an activity, so no result ever arrives here.
package com.facebook;

import android.content.Intent;

public class CallbackManager {
    private CallbackManager() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
