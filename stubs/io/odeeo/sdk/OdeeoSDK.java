// Stand-in for the Odeeo audio ads SDK: only the members this project calls.
// The volume level is the music stream's volume over its maximum, read from the AudioManager.
package io.odeeo.sdk;

import android.content.Context;
import android.media.AudioManager;

import standin.AdNetworkStandIn;

public final class OdeeoSDK {
    private OdeeoSDK() {
    }

    public static float getDeviceVolumeLevel() {
        AudioManager audioManager = (AudioManager) AdNetworkStandIn.appContext().getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return max == 0 ? 0f : (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / max;
    }
}
