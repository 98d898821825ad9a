/*
 * Told when the app comes to the foreground and when it goes to the background.
 */
package app.user;

public interface AppForegroundListener {
    void onAppEnterForeground();

    void onAppEnterBackground();
}
