/*
 * Robolectric creates this test variant of the manifest's Application (it looks for "Test" + the
 * application's class name). It only prepares the host machine before the real UserApp starts:
 * the game server's stand-in on this machine, and a network that reports itself validated, as a
 * phone online would.
 */
package com.common.common;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import org.robolectric.shadows.ShadowNetworkCapabilities;

import server.GameServer;

public class TestUserApp extends UserApp {
    @Override
    public void onCreate() {
        GameServer.start();
        ConnectivityManager connectivity = getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        super.onCreate();
    }
}
