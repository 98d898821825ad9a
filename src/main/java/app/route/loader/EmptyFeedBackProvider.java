/*
 * A FeedBackProvider that shows nothing and reports false from isShowFeedback; setGameInfo
 * discards its value, so getGameInfo always returns an empty string.
 */
package app.route.loader;

import android.content.Context;

import com.common.route.feedback.FeedBackProvider;

public final class EmptyFeedBackProvider implements FeedBackProvider {

    @Override
    public void showFeedback(Context context) {
    }

    @Override
    public String getGameInfo() {
        return "";
    }

    @Override
    public void setGameInfo(String gameInfo) {
    }

    @Override
    public boolean isShowFeedback() {
        return false;
    }
}
