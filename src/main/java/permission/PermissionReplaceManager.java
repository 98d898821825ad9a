/*
 * Supplies a PermissionReplaceManager. It prefers one obtained by reflection from the class named
 * in ReplaceClassName and falls back to a lazily created instance of this class, whose
 * getPermissions returns an empty set.
 */
package permission;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import app.common.Logger2;

public class PermissionReplaceManager {

    public static final String TAG = "ReplaceManagerTemplate";

    public static final String ReplaceManager = "com.common.common.permission.ReplaceManager";

    public static final String ReplaceManagerTest = "com.common.common.permission.ReplaceManagerTest";

    public static String ReplaceClassName = ReplaceManager;

    public static volatile PermissionReplaceManager instance;

    public static PermissionReplaceManager getInstance() {

        try{
            ReplaceClassName = ReplaceManager;
            Logger2.LogD(TAG, "ReplaceManager加载成功");
        }
        catch (Exception e) {
            ReplaceClassName = ReplaceManagerTest;
        }

        try{
            // The named class must be loadable, have a public static no-argument getInstance, and
            // return something castable to this type; any failure is printed and falls through to
            // the fallback.
            Class<?> clazz = Class.forName(ReplaceClassName);
            Method m = clazz.getMethod("getInstance");
            // The reflected result is not stored in instance, so the lookup repeats on every call.
            return (PermissionReplaceManager) m.invoke(null);

        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Double-checked locking on the volatile field creates the fallback only once across
        // threads.
        if (instance == null) {
            synchronized (PermissionReplaceManager.class) {
                if (instance == null) {
                    instance = new PermissionReplaceManager();
                }
            }
        }
        return instance;
    }

    public Set<String> getPermissions(){
        // Returns a new empty set on each call.
        return new HashSet<>();
    }
}
