/*
 * Whether the device has a network: connected at all, or connected with internet access that the
 * system has validated.
 */
package network2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

/**
 * Nothing is cached: each check reads the ConnectivityManager again, so results follow the current
 * network state.
 */
public class NetworkChecker {
    private static final NetworkChecker INSTANCE = new NetworkChecker();

    public static NetworkChecker getInstance() {
        return INSTANCE;
    }

    /**
     * A null context, a missing connectivity service or no active network all count as not
     * connected.
     */
    public boolean isConnect(Context context) {
        ConnectivityManager manager = manager(context);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Gives the same answer as isConnect.
     */
    public boolean isNetworkAvailable(Context context) {
        return isConnect(context);
    }

    public boolean isConnectByValidated(Context context) {
        ConnectivityManager manager = manager(context);
        Network network = manager == null ? null : manager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        // If no capabilities can be read, for instance because there is no active network, the
        // plain connected test decides instead.
        if (capabilities == null) {
            return isConnect(context);
        }
        // Both flags are required. A network behind a sign-in portal can have INTERNET without
        // VALIDATED, and the system sets VALIDATED only after its own connectivity check passes.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    private static ConnectivityManager manager(Context context) {
        return context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
