/*
 * The feedback service: opens the feedback screen and keeps the game information sent with it.
 */
package com.common.route.feedback;

import android.content.Context;

public interface FeedBackProvider {
    void showFeedback(Context context);

    String getGameInfo();

    void setGameInfo(String gameInfo);

    boolean isShowFeedback();
}
