/*
 * Registers QRCodeProviderImpl under the QRCodeProvider key in the ProviderRegistry singleton,
 * through loadSingleProvider, each time loadInto is called.
 */
package app.route.loader;

import com.common.route.qrcode.QRCodeProvider;

import app.provider.QRCodeProviderImpl;

import registry.ProviderRegistry;

import routemodule.RouteModuleLoader;

public final class QrCodeRouteLoader implements RouteModuleLoader {

    @Override
    public void loadInto() {
        ProviderRegistry.getInstance().loadSingleProvider(QRCodeProvider.class, new QRCodeProviderImpl());
    }
}
