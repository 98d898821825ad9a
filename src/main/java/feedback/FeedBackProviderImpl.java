/*
 * The feedback service: opens the feedback screen and keeps the game information the game gives,
 * which goes out with each feedback.
 */
package feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.common.route.feedback.FeedBackProvider;

public class FeedBackProviderImpl implements FeedBackProvider {
    private String gameInfo = "";

    @Override
    public void showFeedback(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public String getGameInfo() {
        return gameInfo;
    }

    @Override
    public void setGameInfo(String gameInfo) {
        this.gameInfo = gameInfo == null ? "" : gameInfo;
    }

    @Override
    public boolean isShowFeedback() {
        return true;
    }
}
