/*
 * Told each time the online config has been fetched.
 */
package app.listener;

public interface OnlineConfigSuccessListener {
    void onConfigSuccess();
}
