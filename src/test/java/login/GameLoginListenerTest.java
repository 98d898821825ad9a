/*
 * The game's login listeners (app.gameres.Game*LoginListener), which the game hands to
 * AccountLoginFacade: a third-party re-login while a user is logged in gives that user back to
 * the game through loginCallback with 1.
 */
package login;

import static org.junit.Assert.assertTrue;

import com.common.game.GameActivity;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.gameres.GameActLoginListener;
import app.route.AccountLoginFacade;

@RunWith(RobolectricTestRunner.class)
public class GameLoginListenerTest {
    @Test
    public void aLoggedInUserReachesTheGameThroughItsListener() throws Exception {
        LoginRun.start();
        AccountLoginFacade.serverLoginAppOtherTypeStatic(0, GameActLoginListener.INSTANCE);
        assertTrue(LoginRun.await("serverNoUiLoginCallBack").contains("state=1"));
        String userId = JsonParser.parseString(AccountLoginFacade.serverLoginGetUserInfoStatic(true)).getAsJsonObject().get("userId").getAsString();
        GameActivity.received.clear();
        AccountLoginFacade.serverLoginThirdSDKStatic(GameActLoginListener.INSTANCE);
        String result = LoginRun.await("loginCallback");
        assertTrue(result, result.contains(userId) && result.endsWith("code=1}"));
    }
}
