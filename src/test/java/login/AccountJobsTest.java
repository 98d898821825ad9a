/*
 * The account jobs the game asks for through AccountLoginFacade, without screens, from the app's
 * start, against the game server's stand-in; each result is what the game stand-in hears.
 */
package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.common.common.login.UserInfo;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.game.GameActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.common.AesCodec;
import app.route.AccountLoginFacade;
import server.GameServer;
import server.Received;
import server.areas.LoginArea;
import testsupport.AppRun;

/**
 * Every test begins with LoginRun.start and reads each result as the callback text that
 * LoginRun.await returns.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Its two methods throw, and their messages say a provider is registered, so reaching either
     * one fails the test; results are expected only through the game's callbacks.
     */
    private static final LoginCallback NOT_CALLED = new LoginCallback() {
        @Override
        public void onLoginSuccess(UserInfo userInfo) {
            throw new AssertionError("a provider is registered");
        }

        @Override
        public void onLoginFailed(int code, String msg) {
            throw new AssertionError("a provider is registered: " + msg);
        }
    };

    @Before
    public void start() throws Exception {
        LoginRun.start();
    }

    /**
     * Decodes the request's "ENCODE_DATA" form field into JSON; the tests read type, subType,
     * openId and token from it.
     */
    private static JsonObject sent(Received request) {
        return request.formJson("ENCODE_DATA");
    }

    /**
     * Login requests in arrival order, so get(0) is a test's first login, get(1) its second, and
     * so on.
     */
    private static List<Received> logins() {
        return GameServer.received("/UserPropServ/ctrlztn/login/version/v3");
    }

    /**
     * The facade's stored user parsed as JSON; after clearing, the stored string is "" (see
     * clearingDataForgetsTheLogin), so this helper is not called then.
     */
    private static JsonObject user() {
        return JsonParser.parseString(AccountLoginFacade.serverLoginGetUserInfoStatic(true)).getAsJsonObject();
    }

    /**
     * Logs in with type 0 and waits for state=1, then empties the callbacks heard so far so the
     * next await reads only later ones.
     */
    private static void touristLogin() throws Exception {
        AccountLoginFacade.serverLoginAppOtherTypeStatic(0, NOT_CALLED);
        assertTrue(LoginRun.await("serverNoUiLoginCallBack").contains("state=1"));
        GameActivity.received.clear();
    }

    @Test
    public void initAtLaunchMapsEachLoginTypeToItsAdapter() {
        // Each entry must carry a loginType and leave the adapter out; types 0, 9, 13 and 17 must
        // all be found in the joined list.
        JsonArray types = JsonParser.parseString(AccountLoginFacade.serverLoginSupportItemInfoStatic()).getAsJsonArray();
        StringBuilder loginTypes = new StringBuilder();
        for (int i = 0; i < types.size(); i++) {
            JsonObject type = types.get(i).getAsJsonObject();
            assertFalse("the adapter stays out of the JSON", type.has("adapter"));
            loginTypes.append(type.get("loginType").getAsString()).append(' ');
        }
        for (String expected : new String[]{"0", "9", "13", "17"}) {
            assertTrue(loginTypes + " has " + expected, loginTypes.toString().contains(expected));
        }
    }

    @Test
    public void touristLogsInWithoutScreens() throws Exception {
        AccountLoginFacade.serverLoginAppOtherTypeStatic(0, NOT_CALLED);
        assertTrue(LoginRun.await("serverNoUiLoginCallBack").contains("state=1"));
        // Facade type 0 goes out as request type 5, and afterwards the server holds the new user
        // id.
        assertEquals(5, sent(logins().get(0)).get("type").getAsInt());
        assertEquals(1, AccountLoginFacade.serverLoginStateStatic());
        String userId = user().get("userId").getAsString();
        assertTrue(LoginArea.USERS.containsKey(userId));
    }

    @Test
    public void aStoredTokenLogsInAgainAsTheSameUser() throws Exception {
        touristLogin();
        String userId = user().get("userId").getAsString();
        String token = user().get("token").getAsString();
        // With a stored token, a type "9" login with empty arguments is sent as type 4 carrying
        // that token and keeps the same user id.
        AccountLoginFacade.serverNoUiLoginAppStatic("9", "", "", NOT_CALLED);
        assertTrue(LoginRun.await("serverNoUiLoginCallBack").contains("state=1"));
        JsonObject second = sent(logins().get(1));
        assertEquals("token login", 4, second.get("type").getAsInt());
        assertEquals(token, second.get("token").getAsString());
        assertEquals(userId, user().get("userId").getAsString());
        // A login of another type also goes by the stored token while one is kept.
        GameActivity.received.clear();
        AccountLoginFacade.serverLoginAppOtherTypeStatic(17, NOT_CALLED);
        assertTrue(LoginRun.await("serverNoUiLoginCallBack").contains("state=1"));
        assertEquals(4, sent(logins().get(2)).get("type").getAsInt());
    }

    @Test
    public void cloudSaveGoesToTheServerAndBack() throws Exception {
        touristLogin();
        // Two save APIs, each with its own pair of callback names; code=1 means success, and each
        // read returns the value written just before.
        AccountLoginFacade.serverLoginUploadDataStatic("level", "{\"stage\":7}");
        assertTrue(LoginRun.await("serverLoginUploadDataCallBack").contains("code=1"));
        AccountLoginFacade.serverLoginGetDataStatic("level");
        String got = LoginRun.await("serverLoginGetDataCallBack");
        assertTrue(got, got.contains("code=1") && got.contains("{\"stage\":7}"));
        AccountLoginFacade.serverLoginUploadDataStatic1_5("coins", "30");
        got = LoginRun.await("loginUploadUserDataCallback");
        assertTrue(got, got.contains("code=1"));
        AccountLoginFacade.serverLoginGetDataStatic1_5("coins");
        got = LoginRun.await("loginGetUserDataCallback");
        assertTrue(got, got.contains("code=1") && got.contains("30"));
    }

    @Test
    public void cloudSaveWithoutLoginFailsWithoutAsking() throws Exception {
        // Without a login the callback answers code=0, and no request under /UserPropServ is sent
        // at all.
        AccountLoginFacade.serverLoginUploadDataStatic("level", "1");
        assertTrue(LoginRun.await("serverLoginUploadDataCallBack").contains("code=0"));
        assertTrue(GameServer.received().stream().noneMatch(r -> r.path.startsWith("/UserPropServ")));
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        touristLogin();
        // Logout fires its callback, drops the state to 0 and sends exactly one logout request.
        AccountLoginFacade.serverLoginExitStatic();
        assertNotNull(LoginRun.await("serverLoginStateExitCallBack"));
        assertEquals(0, AccountLoginFacade.serverLoginStateStatic());
        assertEquals(1, GameServer.received("/UserPropServ/ctrlztn/logout/version/v3").size());
    }

    @Test
    public void googleSignsInThroughTheCredentialManager() throws Exception {
        // Type 17 goes to the server as type 2, subType 7, with a non-empty openId; the stored
        // user then has userType 7.
        AccountLoginFacade.serverLoginAppOtherTypeStatic(17, NOT_CALLED);
        assertTrue(LoginRun.await("serverNoUiLoginCallBack").contains("state=1"));
        JsonObject request = sent(logins().get(0));
        assertEquals(2, request.get("type").getAsInt());
        assertEquals(7, request.get("subType").getAsInt());
        assertFalse(request.get("openId").getAsString().isEmpty());
        assertEquals("7", user().getAsJsonObject("userInfo").get("userType").getAsString());
    }

    @Test
    public void facebookLogsInThroughTheOldApi() throws Exception {
        // The older entry point answers through "loginCallback"; its text must name FACEBOOK and
        // end with code=1, and the request carries subType 3.
        AccountLoginFacade.loginComStatic(107, "", NOT_CALLED);
        String result = LoginRun.await("loginCallback");
        assertTrue(result, result.contains("FACEBOOK") && result.endsWith("code=1}"));
        assertEquals(3, sent(logins().get(0)).get("subType").getAsInt());
    }

    @Test
    public void deletingTheAccountRemovesTheUser() throws Exception {
        touristLogin();
        String userId = user().get("userId").getAsString();
        // Account deletion fires its callback, sets the state to 0 and removes the user id from
        // the server's users.
        AccountLoginFacade.doAccountLoginOffStatic();
        assertNotNull(LoginRun.await("serverLoginUserOverCallBack"));
        assertEquals(0, AccountLoginFacade.serverLoginStateStatic());
        assertFalse(LoginArea.USERS.containsKey(userId));
    }

    @Test
    public void aLoginElsewhereTakesThisOneOffline() throws Exception {
        AccountLoginFacade.serverLoginAppOtherTypeStatic(13, NOT_CALLED);
        assertTrue(LoginRun.await("serverNoUiLoginCallBack").contains("state=1"));
        GameActivity.received.clear();
        // Passes the server's record of this user to loginElsewhere; the next login of the same
        // type gets the token-invalid callback and the state falls to 0.
        LoginRun.loginElsewhere(LoginArea.USERS.get(user().get("userId").getAsString()));
        AccountLoginFacade.serverLoginAppOtherTypeStatic(13, NOT_CALLED);
        assertNotNull(LoginRun.await("serverNoUiLoginTokenInvalidCallBack"));
        assertEquals(0, AccountLoginFacade.serverLoginStateStatic());
    }

    @Test
    public void aRefusedLoginReportsFailureWithTheServersCode() throws Exception {
        // Setting the refusal code makes the server refuse; the callback reports state=2 with the
        // same code, and the state stays 0.
        LoginArea.REFUSE_LOGIN = "1003";
        AccountLoginFacade.serverLoginAppOtherTypeStatic(0, NOT_CALLED);
        String result = LoginRun.await("serverNoUiLoginCallBack");
        assertTrue(result, result.contains("state=2") && result.contains("code=1003"));
        assertEquals(0, AccountLoginFacade.serverLoginStateStatic());
    }

    @Test
    public void changingAccountLogsInAnotherUser() throws Exception {
        touristLogin();
        // Changing account opens the view tagged "loading_main_tag" without the tourist entry;
        // pressing type 17 ends with code=2, which the test reads as another user, now of userType
        // 7.
        AccountLoginFacade.serverChangeLoginAccountStatic();
        View main = LoginRun.awaitTagged("loading_main_tag");
        assertNotNull(main);
        assertNull("a logged-in tourist is not offered the tourist login", LoginRun.text(main, "a6_login_guest"));
        LoginRun.pressLoginType(main, "17");
        String result = LoginRun.await("loginAppServerCallback");
        assertTrue("another user: " + result, result.endsWith("code=2}"));
        assertEquals("7", user().getAsJsonObject("userInfo").get("userType").getAsString());
    }

    @Test
    public void clearingDataForgetsTheLogin() throws Exception {
        touristLogin();
        // Clearing sets the state to 0 and empties the stored user string.
        AccountLoginFacade.serverLoginClearInfoStatic();
        assertEquals(0, AccountLoginFacade.serverLoginStateStatic());
        assertEquals("", AccountLoginFacade.serverLoginGetUserInfoStatic(true));
    }

    @Test
    public void theFirstSceneMovesAnOldLoginOver() throws Exception {
        // An old-format Facebook user; after the first scene loads, its openId is sent with
        // subType 3, the same subType as facebookLogsInThroughTheOldApi.
        String old = "{\"type\":\"FACEBOOK\",\"openId\":\"fb-old\",\"userName\":\"Old\",\"unionId\":\"fb-old\"}";
        // The 1.0 SDK kept its user encrypted; this build's key is emptied, so the test data is too.
        SharedPreferencesUtil.getInstance().setString("login_user_info", AesCodec.encrypt(old, ""));
        AccountLoginFacade.initInGameFirstSceneLoadEnd(AppRun.top());
        // The wait's result is not asserted; logins().get(0) below fails if no login request
        // arrived.
        AppRun.waitUntil(() -> AccountLoginFacade.serverLoginStateStatic() == 1, LoginRun.WAIT);
        JsonObject request = sent(logins().get(0));
        assertEquals("fb-old", request.get("openId").getAsString());
        assertEquals(3, request.get("subType").getAsInt());
    }
}
