/*
 * Forwards install-referrer calls to the registered InstallReferrerProvider; without one they do
 * nothing.
 */
package app.route;

import com.common.route.installreferrer.InstallReferrerProvider;

import registry.ProviderRegistry;

/**
 * The singleton holds no state. The provider is looked up on each call, so a provider registered
 * after this class is first used is still picked up.
 */
public class InstallReferrerHelper {
    private static final InstallReferrerHelper instance = new InstallReferrerHelper();

    public static InstallReferrerHelper getInstance() {
        return instance;
    }

    public void initInstallReferrer() {
        InstallReferrerProvider provider = ProviderRegistry.getInstance().getSingleProvider(InstallReferrerProvider.class);
        if (provider != null) {
            provider.initInstallReferrer();
        }
    }
}
