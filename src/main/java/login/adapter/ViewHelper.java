/*
 * Static helper whose isViewDetached returns false for every view, null included.
 */
package login.adapter;

public final class ViewHelper {

    public static boolean isViewDetached(LoginView view) {
        return false;
    }


}
