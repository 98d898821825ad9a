/*
 * Base listener that leaves onAdShown empty, so subclasses only implement the loaded and failed
 * callbacks.
 */
package app.ads;

import com.bykv.vk.openvk.Kjv.Kjv.Kjv.GNk.GNk;

public abstract class LoadListenerAdapter implements AdLoader2.LoadListener {
    @Override
    public abstract void onAdLoaded(GNk nk, int whichOne);

    @Override
    public void onAdShown(GNk nk, int whichOne) {

    }

    @Override
    public abstract void onAdLoadFailed(GNk nk, int errorCode, String errorMsg);
}
