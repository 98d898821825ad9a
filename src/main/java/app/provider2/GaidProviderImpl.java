/*
 * Reads the Google advertising id with the Play services client on a background thread. Where
 * Play services are missing (as on the host) the read fails, is logged, and the id stays empty.
 */
package app.provider2;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.common.route.gaid.GaidProvider;

import app.common.Logger2;
import app.user.UserAppHelper;
import threads.NamedRunnable;
import threads.ThreadManager;

public class GaidProviderImpl implements GaidProvider {
    private volatile String gaid = "";

    @Override
    public void initGaid() {
        ThreadManager.runCache(new NamedRunnable("gaid_init") {
            @Override
            public void execute() {
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(UserAppHelper.curApp());
                    if (info != null && info.getId() != null) {
                        gaid = info.getId();
                    }
                    Logger2.LogD("COM-GaidProvider", "gaid = " + gaid);
                } catch (Throwable e) {
                    Logger2.LogD("COM-GaidProvider", "gaid not available: " + e);
                }
            }
        });
    }

    @Override
    public String getGAID() {
        return gaid;
    }
}
