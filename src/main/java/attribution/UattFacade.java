/*
 * Static entry points that forward each call to the UattManager singleton, so callers never need
 * to hold an instance.
 */
package attribution;

public class UattFacade {

    //获取配置
    public static String getUatt() {
        return UattManager.getInstance().getUatt();
    }

    //注册回调
    public static void registerCallback(UattCallback callback) {
        UattManager.getInstance().registerCallback(callback);
    }

    /**
     * Call setSupportUatt and registerCallback early: support is read when polling starts, and
     * callbacks only hear a later success.
     */
    public static void requestConfig() {
        UattManager.getInstance().requestConfig();
    }

    public static void setSupportUatt(boolean supportUatt) {
        UattManager.getInstance().setSupportUatt(supportUatt);
    }
}
