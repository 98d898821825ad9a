/*
 * The game services, each started from the program's start and called the way the game
 * calls it (its facades and registered providers), against the game server's stand-in; each
 * result is checked where the game hears it. The rules under them: a wrong redeem code and a used
 * one fail, a flagged text is flagged, empty feedback or a bad e-mail gets the screen's message,
 * gifts are asked for once a run, and a query the server never gets answers none; a permission
 * refused for good is reported refused without a dialog.
 */
package a11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.EditText;
import android.widget.TextView;

import com.common.common.OnlineConfig;
import com.common.common.act.v2.ActivityHolder;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.feedback.R;
import com.common.game.GameActivity;
import com.common.route.announcement.AnnouncementProvider;
import com.common.route.feedback.FeedBackProvider;
import com.common.route.share.ShareProvider;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import announcement.AnnouncementImageDialog;
import announcement.AnnouncementTextDialog;
import app.gameres.GameResManager;
import app.route.EligibleAgeFacade;
import app.route.GameServicesFacade;
import app.route.GoogleAssetFacade;
import app.route.IxmeTecFacade;
import app.route.QrCodeFacade;
import feedback.FeedbackActivity;
import permission.CommonPermissionHelper;
import permission.PermissionDeniedListener;
import permission.PermissionProxy;
import registry.ProviderRegistry;
import server.GameServer;
import server.areas.OnlineConfigArea;
import server.areas.ServicesArea;
import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServicesTest {
    @BeforeClass
    public static void server() {
        OnlineConfigArea.reset();
        OnlineConfigArea.PARAMS.put("given_gift", "1");
        GameServer.start();
    }

    @Test
    public void announcement_shownAsTextThenAsImage_clickCloses() throws Exception {
        Activity game = A11Run.startGame();
        AnnouncementProvider announcements = ProviderRegistry.getInstance().getSingleProvider(AnnouncementProvider.class);
        announcements.showAnnouncement(game);
        AnnouncementTextDialog text = AppRun.dialog(AnnouncementTextDialog.class);
        assertEquals("Server maintenance", ((TextView) text.findViewById(id("announcement_title"))).getText().toString());
        AppRun.savePng(text.getWindow().getDecorView(), "a11_announcement_text");
        text.findViewById(id("announcement_click")).performClick();
        assertFalse(text.isShowing());

        ServicesArea.ANNOUNCEMENT.put("imageUrl", "png");
        announcements.showAnnouncement(game);
        AnnouncementImageDialog image = AppRun.dialog(AnnouncementImageDialog.class);
        AppRun.savePng(image.getWindow().getDecorView(), "a11_announcement_image");
        assertTrue(new File(game.getExternalFilesDir(null), "notice1.png").length() > 0);
        image.findViewById(id("announcement_click")).performClick();
        assertFalse(image.isShowing());
        assertEquals(2, GameServer.received("/AnnouncementServ/announcement/getInfo").size());
    }

    @Test
    public void redeem_goodCodeRedeems_wrongOrUsedCodeFails() throws Exception {
        A11Run.startGame();
        GameServicesFacade.redeemVerifyCode("WELCOME2024");
        assertNotNull(AppRun.heard("redeemVerifyCodeCallback", "code=0", "Starter pack"));
        GameServicesFacade.redeemVerifyCode("NOSUCHCODE");
        assertNotNull(AppRun.heard("redeemVerifyCodeCallback", "code=2001", "invalid redeem code"));

        GameServicesFacade.redeemGetAllInfo();
        assertNotNull(AppRun.heard("redeemGetAllInfoCallback", "starter"));
        GameServicesFacade.redeemGetCode("starter");
        String got = AppRun.heard("redeemGetCodeCallback", "code=0");
        String code = got.replaceAll(".*msg=(STARTER-[0-9A-F]+).*", "$1");
        GameServicesFacade.redeemOffCode("starter", code);
        assertNotNull(AppRun.heard("redeemOffCodeCallback", "code=0"));
        GameActivity.received.clear();
        GameServicesFacade.redeemOffCode("starter", code);
        assertNotNull(AppRun.heard("redeemOffCodeCallback", "code=2001"));
    }

    @Test
    public void qrCode_plainStyledAndSaved_readBack() throws Exception {
        A11Run.startGame();
        String invite = "https://www.example.com/invite/42";
        Bitmap plain = QrCodeFacade.Create2DCode(invite, 300);
        AppRun.savePng(plain, "a11_qr_plain");
        assertEquals(invite, decode(plain));

        Bitmap logo = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);
        Bitmap styled = QrCodeFacade.Create2DCode(invite, 300, "#1A237E", "#FFF9C4", logo);
        AppRun.savePng(styled, "a11_qr_styled");
        assertEquals(invite, decode(styled));
        assertEquals(Color.parseColor("#FFF9C4"), styled.getPixel(1, 1));

        GameServicesFacade.createQRcode(invite, 300);
        String heard = AppRun.heard("createQRcodeCallback", ".png");
        String path = heard.replaceAll(".*path=([^,}]+).*", "$1");
        assertEquals(invite, decode(BitmapFactory.decodeFile(path)));
    }

    @Test
    public void share_sendsTheShareIntent_andTellsTheGame() throws Exception {
        A11Run.startGame();
        ShareProvider share = ProviderRegistry.getInstance().getSingleProvider(ShareProvider.class);
        share.shareApp(1, "City of Dominations", "Build my city with me", "https://www.example.com/app", new String[0]);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Build my city with me https://www.example.com/app", send.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(AppRun.heard("afterShareApp"));
    }

    @Test
    public void sensitiveWords_cleanTextPasses_flaggedTextIsFlagged_offlinePassesUnasked() throws Exception {
        A11Run.startGame();
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        GameServicesFacade.checkThirdSensitiveInfo(1, "Free gold, this is no SCAM", "chat");
        assertNotNull("offline, the check lets the text pass", AppRun.heard("checkThirdSensitiveInfoCallback", "\"levelFlag\":false"));
        assertTrue(GameServer.received("/sensitive/v1/text/check").isEmpty());

        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        GameActivity.received.clear();
        GameServicesFacade.checkThirdSensitiveInfo(1, "Hello neighbours, want to trade wood?", "chat");
        assertNotNull(AppRun.heard("checkThirdSensitiveInfoCallback", "\"levelFlag\":false", "requestId\":\"req-"));
        GameServicesFacade.checkThirdSensitiveInfo(1, "Free gold, this is no SCAM", "chat");
        assertNotNull(AppRun.heard("checkThirdSensitiveInfoCallback", "\"levelFlag\":true", "scam"));
        assertEquals("chat", GameServer.received("/sensitive/v1/text/check").get(1).formJson("ENCODE_DATA").get("scene").getAsString());
    }

    @Test
    public void feedback_screenChecksInput_andSendsToTheServer() throws Exception {
        Activity game = A11Run.startGame();
        FeedBackProvider feedback = ProviderRegistry.getInstance().getSingleProvider(FeedBackProvider.class);
        feedback.setGameInfo("level 7");
        feedback.showFeedback(game);
        assertTrue(AppRun.waitUntil(() -> AppRun.top() instanceof FeedbackActivity, A11Run.WAIT));
        FeedbackActivity screen = (FeedbackActivity) AppRun.top();
        AppRun.savePng(screen, "a11_feedback");

        screen.findViewById(R.id.tv_commit).performClick();
        assertEquals(screen.getString(R.string.com_feedback_content_null), tip());
        AppRun.savePng(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "a11_feedback_empty");
        ((EditText) screen.findViewById(R.id.et_content)).setText("The market button does nothing");
        ((EditText) screen.findViewById(R.id.et_email)).setText("player@");
        screen.findViewById(R.id.tv_commit).performClick();
        assertEquals(screen.getString(R.string.com_feedback_contact_email_invalid), tip());
        assertTrue(GameServer.received("/FeedbackServer/feedback/submit").isEmpty());

        ((EditText) screen.findViewById(R.id.et_email)).setText("player@example.com");
        screen.findViewById(R.id.tv_commit).performClick();
        assertTrue(AppRun.waitUntil(() -> ServicesArea.FEEDBACKS.size() == 1, A11Run.WAIT));
        assertEquals("The market button does nothing", ServicesArea.FEEDBACKS.get(0).get("content"));
        assertEquals("level 7", ServicesArea.FEEDBACKS.get(0).get("extra"));
        assertNotNull(AppRun.heard("feedbackOverCallback"));
    }

    @Test
    public void gifts_queriedOnceAndReportedSent() throws Exception {
        A11Run.startGame();
        AppRun.waitUntil(() -> "1".equals(OnlineConfig.getOnlineConfigParams("given_gift")), A11Run.WAIT);
        GameActivity.received.clear();
        GameServer.stop();
        try {
            GameServicesFacade.getQryIxmeTec();
            assertNotNull("a query the server never gets answers no gifts", AppRun.heard("getQryIxmeTecCallback []"));
        } finally {
            GameServer.start();
        }
        GameActivity.received.clear();
        GameServicesFacade.getQryIxmeTec();
        assertNotNull(AppRun.heard("getQryIxmeTecCallback", "orderNo=gift-1001", "prodId=gold_pack_small", "quantity=2"));
        IxmeTecFacade.upSendIxmeTecResult("gift-1001");
        assertTrue(AppRun.waitUntil(ServicesArea.GIFTS::isEmpty, A11Run.WAIT));

        GameActivity.received.clear();
        GameServicesFacade.getQryIxmeTec();
        assertNotNull(AppRun.heard("getQryIxmeTecCallback []"));
        assertEquals(1, GameServer.received("/PayServer/ixmeTec/qryIxmeTec").size());
    }

    @Test
    public void permissions_oneRefusedForGoodIsReportedRefused() throws Exception {
        A11Run.startGame();
        SharedPreferencesUtil.getInstance().setInt(CommonPermissionHelper.showNumPrefix + Manifest.permission.READ_PHONE_STATE, 1);
        List<String> refused = new ArrayList<>();
        PermissionProxy.requestPermission(new PermissionDeniedListener() {
            public String[] getPermissionsTitleAndDesc() {
                return new String[0];
            }

            public String[] getPermissions() {
                return new String[]{Manifest.permission.READ_PHONE_STATE};
            }

            public void deniedPermissionsCallback(String[] deniedArray) {
                refused.addAll(Arrays.asList(deniedArray));
            }
        });
        assertEquals(List.of(Manifest.permission.READ_PHONE_STATE), refused);
    }

    @Test
    public void gameResources_serverTellsWhereTheNewerPackageIs() throws Exception {
        Activity game = A11Run.startGame();
        assertEquals("0", GameResManager.getInstance().getDownloadUrl(game));
        assertTrue(AppRun.waitUntil(() -> !"0".equals(GameResManager.getInstance().getDownloadUrl(game)), A11Run.WAIT));
        assertEquals("https://cdn.example/res/9.9.9/", GameResManager.getInstance().getDownloadUrl(game));
        assertEquals(1, GameServer.received("/OpsServ/getUpdateInfo.do").size());
    }

    @Test
    public void ageAlertAndAssetDownload_withoutProvider_takeTheirFallbacks() throws Exception {
        Activity game = A11Run.startGame();
        boolean[] dismissed = new boolean[1];
        EligibleAgeFacade.showEligibleAgeAlert(game, () -> dismissed[0] = true);
        assertTrue(dismissed[0]);
        assertEquals(0, EligibleAgeFacade.getUnderAgeLimitLevelStatic());
        int[] failCode = new int[1];
        GoogleAssetFacade.downloadGoogleAsset("level_pack", (name, code) -> failCode[0] = code);
        assertEquals(-100, failCode[0]);
        assertEquals("", GoogleAssetFacade.getGoogleAssetPath("level_pack"));
        assertEquals(ActivityHolder.getInstance().getActivity(), game);
    }

    private static int id(String name) {
        Activity top = AppRun.top();
        return top.getResources().getIdentifier(name, "id", top.getPackageName());
    }

    private static String tip() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String text = ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
        dialog.findViewById(R.id.tv_ok).performClick();
        return text;
    }

    private static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
    }
}
