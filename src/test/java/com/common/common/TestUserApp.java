/*
 * Robolectric creates this test variant of the manifest's Application (it looks for "Test" + the
 * application's class name). It only prepares the host machine before the real UserApp starts:
 * the game server's stand-in on this machine, a network that reports itself validated, as a phone
 * online would, and the device's Google sign-in behind the platform credential service.
 */
package com.common.common;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.credentials.ICredentialManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.google.android.gms.auth.api.identity.GoogleCredentialService;

import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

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
        ShadowServiceManager.addBinderService(Context.CREDENTIAL_SERVICE, ICredentialManager.class,
                ReflectionHelpers.createDelegatingProxy(ICredentialManager.class, new GoogleCredentialService()));
        super.onCreate();
    }
}
