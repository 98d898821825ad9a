// Stand-in for the ironSource SDK: only the members this project calls.
// The project loads demand-only rewarded videos through IronSourceSdkManager, which is not in the
// tree, and nothing here loads one: no instance is ever available, so show has nothing to play.
package com.ironsource.mediationsdk;

import android.app.Activity;

public final class IronSource {
    private IronSource() {
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return false;
    }

    public static void showISDemandOnlyRewardedVideo(String instanceId) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
