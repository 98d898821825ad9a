/*
 * Base of the audio icon adapters: the network draws its own icon, so there is no container.
 */
package com.ads.adapters;

import android.content.Context;
import android.media.AudioManager;

import com.common.common.OnlineConfig;

import java.util.HashMap;

import config.AdConfigBase;
import config.AdzConfig;
import core.AdStrategyConfig;

public abstract class BaseAudioAdAdapter extends AdapterBase2 {
    public BaseAudioAdAdapter(Context ctx, AdConfigBase adzConfig, AdzConfig adPlatConfig, AdStrategyConfig listener) {
        super(null, ctx, adzConfig, adPlatConfig, listener);
    }

    /** Reports the device's media volume when an audio ad is requested (a muted device hears none). */
    public void adsOnEventDeviceVolume() {
        AudioManager audio = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio == null ? 0 : audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        HashMap<String, Object> params = new HashMap<>();
        params.put("volume", volume);
        params.put("adzCode", adzConfig.adzCode);
        OnlineConfig.onNewEvent("ad_device_volume", params);
    }
}
