/*
 * Tells the game a feedback has been handled by the server, with the feedback's log code.
 */
package app.route;

import app.gameres.AppLoginCallback;

public class FeedbackCallbackHelper {
    public static void feedbackOverCallback(String code) {
        AppLoginCallback.feedbackOverCallback(code);
    }
}
