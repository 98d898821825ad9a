/*
 * The program's start under Robolectric, as Android runs it: the Application from the manifest,
 * then the manifest's launcher activity, then whatever that opens; then, acting as the user and as
 * the game, it uses each job the SDK offers. It prints the program's log (the SDK's debug log is
 * on), saves a PNG of each screen under target/screens/, and prints what the game stand-in hears.
 * The README's start command runs this class; it is not part of the test suite.
 */
package start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.app.ui.widget.LetterIndexView;
import com.common.common.login.UserInfo;
import com.common.feedback.R;
import com.common.game.GameActivity;
import com.common.route.announcement.AnnouncementProvider;
import com.common.route.feedback.FeedBackProvider;
import com.common.route.pay.PayProvider;
import com.common.route.share.ShareProvider;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.view.ProcessView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import aigc.AigcHelper;
import app.ads.AdsManager;
import app.common.AnalyticsFacade;
import app.fenrirex.FenriRexHelper;
import app.gameres.GameResManager;
import app.route.AccountLoginFacade;
import app.route.GameServicesFacade;
import app.route.IxmeTecFacade;
import app.route.QrCodeFacade;
import app.statistic.EventBatcher;
import app.view.AgeDialog;
import app.welbevia.WelbeViaHelper;
import feedback.FeedbackActivity;
import login.LoginCallback;
import registry.ProviderRegistry;
import server.GameServer;
import server.areas.OnlineConfigArea;
import server.areas.ServicesArea;
import testsupport.AppRun;

/**
 * NATIVE graphics mode makes views really draw, so the PNGs that show saves contain the rendered
 * screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {
    /**
     * Names of the steps that threw. Steps keep running after a failure and the list is checked
     * only at the end, so one broken job does not hide the others.
     */
    private final List<String> failed = new ArrayList<>();

    /** Before the Application starts: the log is printed, and the server's online config asks
     * for the age dialog, offers a newer version and has a gift waiting. */
    @BeforeClass
    public static void beforeTheApplication() {
        // Robolectric's log goes to standard output. The COM tag is made loggable at DEBUG so the
        // SDK's debug lines print too.
        ShadowLog.stream = System.out;
        ShadowLog.setLoggable("COM", Log.DEBUG);
        // Put before GameServer starts and before the Application runs, so the first online config
        // the app gets already asks for the age dialog, offers version 99.0 and has a gift
        // waiting.
        OnlineConfigArea.PARAMS.put("age_control", "2");
        OnlineConfigArea.PARAMS.put("given_gift", "1");
        OnlineConfigArea.PARAMS.put("UpgradeVersion", "99.0");
        GameServer.start();
    }

    @Test
    public void run() throws Exception {
        // READ_PHONE_STATE is registered with the shadow package manager as a dangerous
        // permission, so asking for it takes the runtime request path that the permissions step
        // answers.
        PermissionInfo phone = new PermissionInfo();
        phone.name = Manifest.permission.READ_PHONE_STATE;
        phone.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPermissionInfo(phone);
        // launch returns the first activity, the welcome screen; every later screen is found
        // through AppRun.top().
        Activity welcome = AppRun.launch();
        step("welcome screen", () -> show(welcome, "welcome"));
        step("age dialog: the user is above the age", () -> {
            AgeDialog age = AppRun.dialog(AgeDialog.class);
            show(age.getWindow().getDecorView(), "age_dialog");
            // Choosing the above-age button answers the dialog; the next step then waits for
            // GameActivity.
            age.findViewById(com.common.pay.R.id.a11_age_above).performClick();
        });
        step("the game opens", () -> {
            // waitUntil gives false on timeout, and the assertion turns that into a failure of
            // this step.
            assertTrue(AppRun.waitUntil(() -> AppRun.top() instanceof GameActivity, AppRun.WAIT_MILLIS));
            show(AppRun.top(), "game");
        });
        // Kept in game because feedback later puts another activity on top, while permissions, pay
        // and ads are given this activity.
        Activity game = AppRun.top();
        step("first scene: upgrade offer, declined", () -> {
            AlertDialog offer = AppRun.dialog(AlertDialog.class);
            show(offer.getWindow().getDecorView(), "upgrade_offer");
            // The negative button declines the upgrade offer and closes the dialog.
            offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        });
        step("first scene: permissions, granted", () -> {
            // Single-element array so the lambda can read the request last answered; a request
            // counts as new only if it is a different object from that one.
            ShadowActivity.PermissionsRequest[] answered = {null};
            // At most two rounds of requests are answered. If no new request comes within three
            // seconds the loop stops early, and that is not a failure.
            for (int asked = 0; asked < 2; asked++) {
                if (!AppRun.waitUntil(() -> shadowOf(game).getLastRequestedPermission() != null
                        && shadowOf(game).getLastRequestedPermission() != answered[0], 3000)) {
                    break;
                }
                answered[0] = shadowOf(game).getLastRequestedPermission();
                System.out.println("== permissions asked: " + String.join(", ", answered[0].requestedPermissions));
                // The grant is returned with the request's own code and permission list, so the
                // activity can match it to its request.
                AppRun.answerPermissions(game, answered[0].requestCode, answered[0].requestedPermissions, PackageManager.PERMISSION_GRANTED);
                System.out.println("== answered: granted");
            }
        });

        step("login as a tourist", () -> {
            // Per the step names, type 0 is the tourist login and 17 is Google below. LOGGED only
            // prints the outcome; the step waits on what the game hears.
            AccountLoginFacade.serverLoginAppOtherTypeStatic(0, LOGGED);
            AppRun.heard("serverNoUiLoginCallBack");
        });
        step("save and read game data", () -> {
            AccountLoginFacade.serverLoginUploadDataStatic("level", "{\"stage\":7}");
            AppRun.heard("serverLoginUploadDataCallBack");
            AccountLoginFacade.serverLoginGetDataStatic("level");
            AppRun.heard("serverLoginGetDataCallBack");
        });
        step("log out", () -> {
            AccountLoginFacade.serverLoginExitStatic();
            AppRun.runFor(1000);
        });
        step("login with Google", () -> {
            AccountLoginFacade.serverLoginAppOtherTypeStatic(17, LOGGED);
            // Waits for login state 1, but the result is not asserted, so a timeout here does not
            // fail the step.
            AppRun.waitUntil(() -> AccountLoginFacade.serverLoginStateStatic() == 1, AppRun.WAIT_MILLIS);
        });
        step("delete the account", () -> {
            AccountLoginFacade.doAccountLoginOffStatic();
            AppRun.runFor(1500);
        });

        // Looked up once from the registry and used by both pay steps.
        PayProvider pay = ProviderRegistry.getInstance().getSingleProvider(PayProvider.class);
        step("buy an item (the store answers unpaid)", () -> {
            pay.pay(game, "risk.city.dominations.strategy.io.games.alevelkeygiftpackage");
            // The store answers unpaid, so the failure callback is what this step waits for.
            AppRun.heard("payFailedCallback");
        });
        step("check a no-ads item, restore, query a subscription", () -> {
            pay.pay(game, "risk.city.dominations.strategy.io.games.noads");
            // noads is passed too, to tell this item's failure apart from the one before.
            AppRun.heard("payFailedCallback", "noads");
            pay.startRestore();
            AppRun.heard("startRestoreStaticCallback");
            pay.getSubscriptionResult("risk.city.dominations.strategy.io.games.monthlycard");
            AppRun.heard("getSubscriptionResultCallBack");
        });

        // The cast reaches AdsManager's own methods, such as loadBanner and showVideo, beyond
        // getInstance's declared type.
        AdsManager ads = (AdsManager) AdsManager.getInstance();
        step("ads: interstitial, rewarded video, banner", () -> {
            ads.loadBanner();
            // Eight seconds of app time pass at once, so ads that load on timers are ready before
            // the first show.
            skip(8000);
            ads.showInterstitial("level_end");
            skip(1000);
            AppRun.heard("showInterstitialClose");
            ads.showVideo("revive");
            skip(1000);
            AppRun.heard("afterVideo");
            ads.showBanner(1, false, 0);
            skip(500);
            show(AppRun.top(), "banner");
            // Hidden after its screenshot.
            ads.hiddenBanner();
        });

        step("announcement", () -> {
            ProviderRegistry.getInstance().getSingleProvider(AnnouncementProvider.class).showAnnouncement(game);
            // The announcement appears as a plain Dialog. It is dismissed after the screenshot so
            // it does not stay over the game for later steps.
            android.app.Dialog notice = AppRun.dialog(android.app.Dialog.class);
            show(notice.getWindow().getDecorView(), "announcement");
            notice.dismiss();
        });
        step("redeem a good and a bad code", () -> {
            GameServicesFacade.redeemVerifyCode("WELCOME2024");
            GameServicesFacade.redeemVerifyCode("NOSUCHCODE");
            // Only the bad code's callback is waited for; the answer for the good code shows in
            // the final list of what the game heard.
            AppRun.heard("redeemVerifyCodeCallback", "NOSUCHCODE");
        });
        // Create2DCode is given size 300, and the image it returns is saved under the name
        // qr_code.
        step("QR code", () -> AppRun.savePng(QrCodeFacade.Create2DCode("https://www.example.com/invite/42", 300), "qr_code"));
        step("share", () -> {
            ProviderRegistry.getInstance().getSingleProvider(ShareProvider.class)
                    .shareApp(1, "City", "Build my city with me", "https://www.example.com/app", new String[0]);
            AppRun.heard("afterShareApp");
        });
        step("check a clean and a flagged text", () -> {
            GameServicesFacade.checkThirdSensitiveInfo(1, "Hello neighbours, want to trade wood?", "chat");
            GameServicesFacade.checkThirdSensitiveInfo(1, "Free gold, this is no SCAM", "chat");
            // The step waits for a callback containing true; both answers show in the final
            // printout.
            AppRun.heard("checkThirdSensitiveInfoCallback", "true");
        });
        step("feedback: open and send", () -> {
            ProviderRegistry.getInstance().getSingleProvider(FeedBackProvider.class).showFeedback(game);
            assertTrue(AppRun.waitUntil(() -> AppRun.top() instanceof FeedbackActivity, AppRun.WAIT_MILLIS));
            Activity screen = AppRun.top();
            show(screen, "feedback");
            ((EditText) screen.findViewById(R.id.et_content)).setText("The market button does nothing");
            ((EditText) screen.findViewById(R.id.et_email)).setText("player@example.com");
            // Commit sends the content and email typed above; feedbackOverCallback is what the
            // game hears afterwards.
            screen.findViewById(R.id.tv_commit).performClick();
            AppRun.heard("feedbackOverCallback");
        });
        step("gifts and resource update", () -> {
            GameServicesFacade.getQryIxmeTec();
            // The waiting gift is listed with order number gift-1001. Reporting that number back
            // is meant to empty ServicesArea.GIFTS; that wait is not asserted, so the set is
            // printed either way.
            AppRun.heard("getQryIxmeTecCallback", "orderNo=gift-1001");
            IxmeTecFacade.upSendIxmeTecResult("gift-1001");
            AppRun.waitUntil(ServicesArea.GIFTS::isEmpty, AppRun.WAIT_MILLIS);
            System.out.println("== gifts still waiting on the server: " + ServicesArea.GIFTS.keySet());
            // The first call starts the lookup. The value reads "0" until a URL arrives, so the
            // wait keeps calling until it changes.
            GameResManager.getInstance().getDownloadUrl(game);
            AppRun.waitUntil(() -> !"0".equals(GameResManager.getInstance().getDownloadUrl(game)), AppRun.WAIT_MILLIS);
            System.out.println("== resource package: " + GameResManager.getInstance().getDownloadUrl(game));
        });

        step("cloud archive: save, read, delete", () -> {
            // Each callback adds one line, so the list's size tells how many of save, read and
            // delete have answered. Each call waits for the one before it.
            List<String> results = new ArrayList<>();
            FenriRexHelper.saveGameInfo("slot1", "{\"level\":7}", (code, msg, key) -> results.add("save " + code));
            AppRun.waitUntil(() -> results.size() == 1, AppRun.WAIT_MILLIS);
            FenriRexHelper.getGameSaveInfo("slot1", (code, msg, key, data) -> results.add("get " + code + " " + msg + ":" + data));
            AppRun.waitUntil(() -> results.size() == 2, AppRun.WAIT_MILLIS);
            FenriRexHelper.deleteGameInfo("slot1", (code, msg, key) -> results.add("delete " + code));
            AppRun.waitUntil(() -> results.size() == 3, AppRun.WAIT_MILLIS);
            System.out.println("== archive: " + results);
        });
        step("AIGC request", () -> {
            String[] answer = new String[1];
            // Whichever callback fires fills answer, with fail or ok in front of its text.
            AigcHelper.sendRequest("key-1", "secret", "0", "gpt-4", "", "{\"q\":\"hello\"}", new AigcHelper.ResultCallback() {
                public void onFail(String message) {
                    answer[0] = "fail " + message;
                }

                public void onSuccess(String result) {
                    answer[0] = "ok " + result;
                }
            });
            AppRun.waitUntil(() -> answer[0] != null, AppRun.WAIT_MILLIS);
            System.out.println("== AIGC: " + answer[0]);
        });
        step("in-app message", () -> {
            // The campaign is put into the CAMPAIGNS map before the listener is registered, so the
            // level_up trigger has a campaign to match.
            FirebaseInAppMessaging.CAMPAIGNS.put("level_up", "spring_sale");
            WelbeViaHelper.initWelbeVia();
            WelbeViaHelper.registerFIAMListener();
            WelbeViaHelper.triggerEvent("level_up");
        });
        step("custom views", () -> {
            // Both views are built on the game's context. The index view gets 120 pixels of width
            // and full height, and the progress view is set to 64.
            LinearLayout host = new LinearLayout(game);
            ProcessView progress = new ProcessView(game);
            progress.setProgress(64, false);
            host.addView(new LetterIndexView(game), new LinearLayout.LayoutParams(120, LinearLayout.LayoutParams.MATCH_PARENT));
            host.addView(progress);
            show(host, "custom_views");
        });
        step("events to every sink", () -> {
            HashMap<String, Object> params = new HashMap<>();
            params.put("level", 3);
            AnalyticsFacade.onNewEvent("level_up", params);
            // flushEvents sends the batched events now, and two seconds of run time let the sinks'
            // work finish before the printout.
            EventBatcher.flushEvents();
            AppRun.runFor(2000);
        });

        System.out.println("== the game heard:");
        // Iterated under the list's own lock, so a callback adding a line from another thread
        // cannot change the list mid-print.
        synchronized (GameActivity.received) {
            GameActivity.received.forEach(line -> System.out.println("   " + line));
        }
        // Every step has already run by now; this one assertion names all the steps that threw.
        assertTrue("steps failed: " + failed, failed.isEmpty());
    }

    /**
     * Shared by both login steps. It only prints, so a failed login shows in the output rather
     * than failing a step.
     */
    private static final LoginCallback LOGGED = new LoginCallback() {
        @Override
        public void onLoginSuccess(UserInfo userInfo) {
            System.out.println("== login callback: " + userInfo);
        }

        @Override
        public void onLoginFailed(int code, String msg) {
            System.out.println("== login callback failed: " + code + " " + msg);
        }
    };

    private interface Step {
        void run() throws Exception;
    }

    /**
     * Catching Throwable also catches the AssertionError from a failed wait inside a step, so it
     * is recorded like any exception and the run moves on.
     */
    private void step(String name, Step step) {
        System.out.println("== STEP " + name);
        try {
            step.run();
        } catch (Throwable e) {
            failed.add(name);
            System.out.println("== STEP FAILED " + name + ": " + e);
            e.printStackTrace(System.out);
        }
    }

    /**
     * The view overload prints the given name; the activity overload prints the activity's class
     * name instead. Both print the path savePng returns.
     */
    private static void show(android.view.View view, String name) throws Exception {
        System.out.println("== screen " + name + " -> " + AppRun.savePng(view, name));
    }

    private static void show(Activity act, String name) throws Exception {
        System.out.println("== screen " + act.getClass().getName() + " -> " + AppRun.savePng(act, name));
    }

    /** Lets the app's clock run on at once (ads load on timers). */
    private static void skip(long millis) {
        // idleFor moves the main looper's clock on by the given time and runs everything due by
        // then, without real waiting.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
