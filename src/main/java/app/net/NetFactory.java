/*
 * Lazily created singleton, using a holder class, that hands out a fresh DefaultExecutor on each
 * createExecutor call.
 */
package app.net;

public class NetFactory {

    public static NetFactory getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        private static final NetFactory instance = new NetFactory();
    }

    public RequestExecutor createExecutor() {
        return new DefaultExecutor();
    }
}
