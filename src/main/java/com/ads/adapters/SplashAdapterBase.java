/*
 * Base of the splash adapters: a view ad shown in the splash container.
 */
package com.ads.adapters;

import android.content.Context;
import android.view.ViewGroup;

import config.AdzConfig;
import config.SplashPlatConfig;
import listener.SplashBidConfig;

public abstract class SplashAdapterBase extends AdapterBase2 {
    public SplashAdapterBase(ViewGroup rootView, Context ctx, SplashPlatConfig adzConfig, AdzConfig adPlatConfig, SplashBidConfig listener) {
        super(rootView, ctx, adzConfig, adPlatConfig, listener);
    }
}
