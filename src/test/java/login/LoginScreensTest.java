/*
 * The login screens, each opened from the app's start over the game activity through the game's
 * facade calls (LoginViewCallbackImpl shows them), driven by their buttons; a PNG of each is
 * saved under target/screens/.
 */
package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.common.common.login.UserInfo;
import com.common.game.GameActivity;
import com.common.login.ui.R;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import app.common.ChannelUtil;
import app.login.SecurityView;
import app.route.AccountLoginFacade;
import server.areas.LoginArea;
import testsupport.AppRun;

/**
 * Each test starts from LoginRun.start, which resets the server's login area and clears the stored
 * account and the received callbacks, so no test sees users or callbacks left by an earlier one.
 * NATIVE graphics mode makes drawn views produce real pixels for the PNGs that AppRun.savePng
 * saves.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginScreensTest {
    /**
     * The tests read every outcome from GameActivity.received, not from this callback. If the
     * facade calls it directly, either method throws an AssertionError.
     */
    private static final LoginCallback NOT_CALLED = new LoginCallback() {
        @Override
        public void onLoginSuccess(UserInfo userInfo) {
            throw new AssertionError();
        }

        @Override
        public void onLoginFailed(int code, String msg) {
            throw new AssertionError(msg);
        }
    };
    /**
     * The activity that LoginRun.start returns. The tests use it for the PNGs, its decor view and
     * its package manager.
     */
    private Activity game;

    @Before
    public void start() throws Exception {
        game = LoginRun.start();
    }

    /**
     * Opens the UI login through serverLoginAppStatic and waits up to LoginRun.WAIT for the view
     * tagged loading_main_tag. awaitTagged returns null after the timeout, so the assertion is
     * what fails when the view never appears.
     */
    private View openMainLogin() throws Exception {
        AccountLoginFacade.serverLoginAppStatic(NOT_CALLED);
        View main = LoginRun.awaitTagged("loading_main_tag");
        assertNotNull("the main login view opens", main);
        return main;
    }

    /**
     * Logs in with type 0 and no UI, then clears the received list before and after. The caller's
     * later awaits then see only callbacks of their own steps, not the no-UI login callback.
     */
    private void touristLogin() throws Exception {
        GameActivity.received.clear();
        AccountLoginFacade.serverLoginAppOtherTypeStatic(0, NOT_CALLED);
        assertTrue(LoginRun.await("serverNoUiLoginCallBack").contains("1"));
        GameActivity.received.clear();
    }

    /**
     * Reads userId from the JSON user info the facade returns. If that field is absent, get
     * returns null and the chained call throws.
     */
    private static String userId() {
        return JsonParser.parseString(AccountLoginFacade.serverLoginGetUserInfoStatic(true)).getAsJsonObject().get("userId").getAsString();
    }

    @Test
    public void mainViewLogsInTheTypeClicked() throws Exception {
        View main = openMainLogin();
        AppRun.savePng(game, "login_main");
        assertNotNull("the tourist link", LoginRun.text(main, "a6_login_guest"));
        // The listener is installed before the press because the success card closes itself.
        // successCard reports afterwards whether that card was ever laid out.
        BooleanSupplier successCard = LoginRun.snapWhenShown(game, "login_status_tag", "login_status_success");
        LoginRun.press("a6_login_guest");
        String result = LoginRun.await("serverLoginResultCallBack");
        assertTrue(result, result.contains("type=1"));
        assertTrue("the success card showed", successCard.getAsBoolean());
        assertNull("the main view closes", LoginRun.tagged("loading_main_tag"));
        // After the login the facade's state is 1, the same value the no-UI callback reports as
        // state=1.
        assertEquals(1, AccountLoginFacade.serverLoginStateStatic());
    }

    @Test
    public void closingTheMainViewCancelsWithCode0() throws Exception {
        View main = openMainLogin();
        main.findViewWithTag("login_close_iv").performClick();
        String result = LoginRun.await("serverLoginResultCallBack");
        assertTrue(result, result.contains("0"));
        assertNull(LoginRun.tagged("loading_main_tag"));
    }

    @Test
    public void anUncheckedAgreementStopsTheLogin() throws Exception {
        // A China channel shows the agreement row.
        ApplicationInfo info = shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo;
        // Keeps the manifest metadata and swaps in a bundle that holds only a channel entry. The
        // finally block puts it back and empties ChannelUtil's metaDataChannel again, so later
        // tests run with the original metadata.
        Bundle saved = info.metaData;
        info.metaData = new Bundle();
        info.metaData.putString("UMENG_CHANNEL", "xiaomi");
        ReflectionHelpers.setField(ChannelUtil.instance(), "metaDataChannel", "");
        try {
            View main = openMainLogin();
            CheckBox agree = main.findViewById(R.id.login_check_box);
            assertTrue(agree.isShown());
            AppRun.savePng(game, "login_main_agreement");
            LoginRun.press("a6_login_guest");
            // Gives a login that should not happen a second to reach the server. USERS staying
            // empty shows that no account was created until the box is ticked.
            AppRun.runFor(1000);
            assertTrue("no login without the agreement", LoginArea.USERS.isEmpty());
            agree.performClick();
            LoginRun.press("a6_login_guest");
            assertNotNull(LoginRun.await("serverLoginResultCallBack"));
        } finally {
            info.metaData = saved;
            ReflectionHelpers.setField(ChannelUtil.instance(), "metaDataChannel", "");
        }
    }

    @Test
    public void aFailedLoginShowsTheFailureCardWithCode2() throws Exception {
        // With LoginArea set to refuse logins with 1003, the guest press ends on the status card
        // with the failure text instead of closing the login.
        LoginArea.REFUSE_LOGIN = "1003";
        openMainLogin();
        LoginRun.press("a6_login_guest");
        assertNotNull(LoginRun.awaitTagged("login_status_tag"));
        assertNotNull(LoginRun.text(game.getWindow().getDecorView(), "jh_dl_login_fail"));
        AppRun.savePng(game, "login_status_fail");
        // The result callback is held back while the card shows. It is checked absent here, the
        // card's first child is clicked, and only then is the callback awaited, which proves that
        // order. It must carry 2 and the refusal code 1003.
        assertNull("reported once the card is closed", LoginRun.heard("serverLoginResultCallBack"));
        ((ViewGroup) LoginRun.tagged("login_status_tag")).getChildAt(0).performClick();
        String result = LoginRun.await("serverLoginResultCallBack");
        assertTrue(result, result.contains("2") && result.contains("1003"));
    }

    @Test
    public void userCenterBindsAFacebookAccountToTheTourist() throws Exception {
        touristLogin();
        AccountLoginFacade.serverLoginShowUserCenterStatic();
        SecurityView center = (SecurityView) LoginRun.awaitTagged("user_security_tag");
        AppRun.savePng(game, "login_user_center");
        // The user center lists three rows. Index 0 is the tourist's row and is bound; index 1 is
        // the one the Facebook bind fills in.
        assertEquals("one row per login type", 3, center.accountBeans.size());
        assertTrue("the tourist row is bound", center.accountBeans.get(0).isBind());
        assertFalse(center.accountBeans.get(1).isBind());
        LoginRun.press("jh_bind");
        // jh_bind opens the main login view. "13" is matched against the adapter's items list, and
        // pressing that type binds its account to the logged-in tourist.
        LoginRun.pressLoginType(LoginRun.awaitTagged("loading_main_tag"), "13");
        assertNotNull(LoginRun.await("serverLoginResultCallBack"));
        // The row updates after the result callback arrives, so the test polls it. The server's
        // user then holds two accounts.
        AppRun.waitUntil(() -> center.accountBeans.get(1).isBind(), LoginRun.WAIT);
        assertEquals("tourist and Facebook bound", 2, center.accountBeans.stream().filter(b -> b.isBind()).count());
        assertEquals(2, LoginArea.USERS.get(userId()).accounts.size());
    }

    @Test
    public void logoutIsConfirmedFromTheUserCenter() throws Exception {
        // A type 13 login with no UI gives the user center an account to log out of.
        AccountLoginFacade.serverLoginAppOtherTypeStatic(13, NOT_CALLED);
        assertTrue(LoginRun.await("serverNoUiLoginCallBack").contains("1"));
        AccountLoginFacade.serverLoginShowUserCenterStatic();
        SecurityView center = (SecurityView) LoginRun.awaitTagged("user_security_tag");
        center.logoutButton.performClick();
        assertNotNull(LoginRun.awaitTagged("login_out_tag"));
        AppRun.savePng(game, "login_logout");
        LoginRun.press("jh_out_log");
        assertNotNull(LoginRun.await("serverLoginStateExitCallBack"));
        // Confirming the logout sends the exit callback, sets the facade state to 0 and closes the
        // user center.
        assertEquals(0, AccountLoginFacade.serverLoginStateStatic());
        assertNull(LoginRun.tagged("user_security_tag"));
    }

    @Test
    public void aLoginElsewhereShowsTheOfflineCard() throws Exception {
        AccountLoginFacade.serverLoginAppOtherTypeStatic(13, NOT_CALLED);
        assertTrue(LoginRun.await("serverNoUiLoginCallBack").contains("1"));
        // loginElsewhere posts the user's first account again with another deviceId. The next
        // serverLoginAppStatic then shows the offsite card instead of the main view and reports
        // the state invalid.
        LoginRun.loginElsewhere(LoginArea.USERS.get(userId()));
        AccountLoginFacade.serverLoginAppStatic(NOT_CALLED);
        assertNotNull(LoginRun.awaitTagged("login_offsite_tag"));
        AppRun.savePng(game, "login_offline");
        assertNotNull(LoginRun.await("serverLoginStateInvalidCallBack"));
        LoginRun.press("jh_re_login");
        assertNotNull("logging in again opens the main view", LoginRun.awaitTagged("loading_main_tag"));
    }

    @Test
    public void aBoundAccountOffersLoggingInToItsOwner() throws Exception {
        AccountLoginFacade.serverLoginAppOtherTypeStatic(13, NOT_CALLED);
        assertTrue(LoginRun.await("serverNoUiLoginCallBack").contains("1"));
        // The type 13 login creates the account's owner and this line records its id. After
        // clearing the info and logging in as a tourist, binding the same type 13 account finds it
        // already owned.
        String owner = userId();
        AccountLoginFacade.serverLoginClearInfoStatic();
        touristLogin();
        AccountLoginFacade.serverTouristBindThridLoginStatic(NOT_CALLED);
        LoginRun.pressLoginType(LoginRun.awaitTagged("loading_main_tag"), "13");
        assertNotNull("the account-exists card", LoginRun.awaitTagged("bind_fail_exist_account"));
        AppRun.savePng(game, "login_account_exists");
        LoginRun.press("a6_account_exist_login");
        assertNotNull(LoginRun.await("serverLoginResultCallBack"));
        // Pressing the card's login button switches the session to the owner, so userId() returns
        // the recorded id again.
        assertEquals(owner, userId());
    }

    @Test
    public void deletionWaitsFifteenSecondsAndEndsOnTheSuccessCard() throws Exception {
        touristLogin();
        AccountLoginFacade.serverLoginShowUserCenterStatic();
        LoginRun.awaitTagged("user_security_tag");
        LoginRun.press("jh_deletion_act");
        assertNotNull(LoginRun.awaitTagged("Cancellation_out_tag"));
        AppRun.savePng(game, "login_deletion");
        View root = game.getWindow().getDecorView();
        // The continue text is not clickable while the countdown runs. 15500 ms covers the fifteen
        // seconds the test name gives, with 500 ms to spare.
        assertFalse("continue waits for the countdown", LoginRun.text(root, "jh_zx_continue").isClickable());
        AppRun.runFor(15500);
        LoginRun.press("jh_zx_continue");
        // Pressing continue with the policy unticked must not open the check card. findCheckBox
        // then finds the policy box, because the tests look it up under the card's tag rather than
        // by id.
        assertNull("the policy must be ticked", LoginRun.tagged("Cancellation_Check_tag"));
        CheckBox policy = findCheckBox(LoginRun.tagged("Cancellation_out_tag"));
        policy.performClick();
        LoginRun.press("jh_zx_continue");
        assertNotNull(LoginRun.awaitTagged("Cancellation_Check_tag"));
        AppRun.savePng(game, "login_deletion_check");
        LoginRun.press("jh_zx_check_conf");
        assertNotNull(LoginRun.awaitTagged("cancellation_success_tag"));
        AppRun.savePng(game, "login_deletion_done");
        assertNotNull(LoginRun.await("serverLoginUserOverCallBack"));
        // Confirming the deletion sends the user-over callback and removes the user from the
        // server's USERS.
        assertTrue(LoginArea.USERS.isEmpty());
    }

    @Test
    public void forcedLoginBlocksTheGameUntilRemoved() throws Exception {
        // forceLogin shows the interrupt view. Pressing its button opens the main login view, and
        // the interrupt view is only asserted gone after removeInterruptView.
        AccountLoginFacade.forceLogin();
        assertNotNull(LoginRun.awaitTagged("login_interrupt_tag"));
        AppRun.savePng(game, "login_interrupt");
        LoginRun.press("a6_force_login_button");
        assertNotNull(LoginRun.awaitTagged("loading_main_tag"));
        AccountLoginFacade.removeInterruptView();
        assertNull(LoginRun.tagged("login_interrupt_tag"));
    }

    /**
     * Depth-first search in child order that returns the first CheckBox, or null when there is
     * none. A CheckBox root is returned before any child is looked at.
     */
    private static CheckBox findCheckBox(View view) {
        if (view instanceof CheckBox) {
            return (CheckBox) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CheckBox found = findCheckBox(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
