/*
 * The game's first-scene checks, in the chain's order: the upgrade offer, the start-up
 * permission request (answered through the game activity, then the notification permission) and
 * the forced upgrade, each shown and answered before the next one runs. Online config values are set on the server before the start.
 */
package a11;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Looper;

import com.common.common.OnlineConfig;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.game.GameActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.view.UpgradeDialog;
import risk.city.dominations.strategy.io.games.R;
import server.GameServer;
import server.areas.OnlineConfigArea;
import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirstSceneChecksTest {
    @BeforeClass
    public static void server() {
        OnlineConfigArea.reset();
        OnlineConfigArea.PARAMS.put("ForceUpgrade", "1");
        OnlineConfigArea.PARAMS.put("UpgradeVersion", "99.0");
        GameServer.start();
    }

    @Test
    public void firstScene_offersUpgrade_asksPermissions_thenForcesUpgrade() throws Exception {
        PermissionInfo phone = new PermissionInfo();
        phone.name = Manifest.permission.READ_PHONE_STATE;
        phone.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPermissionInfo(phone);
        assertTrue(AppRun.waitUntil(() -> "99.0".equals(OnlineConfig.getOnlineConfigParams("UpgradeVersion")), A11Run.WAIT));
        AppRun.launch();
        AlertDialog offer = AppRun.dialog(AlertDialog.class);
        assertTrue(AppRun.top() instanceof GameActivity);
        Activity game = AppRun.top();
        assertNull("no permission asked before the offer is answered", shadowOf(game).getLastRequestedPermission());
        AppRun.savePng(offer.getWindow().getDecorView(), "a11_upgrade_offer");
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        assertTrue(AppRun.waitUntil(() -> shadowOf(game).getLastRequestedPermission() != null, A11Run.WAIT));
        ShadowActivity.PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, asked.requestedPermissions);
        AppRun.runFor(300);
        assertFalse("the force-update check waits for the answer", ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        AppRun.answerPermissions(game, asked.requestCode, asked.requestedPermissions, PackageManager.PERMISSION_DENIED);
        assertEquals(1, SharedPreferencesUtil.getInstance().getInt("showNum_" + Manifest.permission.READ_PHONE_STATE, 0));
        NotificationManager notifications = game.getSystemService(NotificationManager.class);
        assertTrue("then notifications are asked for, by request or (below target 33) by their channel",
                Manifest.permission.POST_NOTIFICATIONS.equals(shadowOf(game).getLastRequestedPermission().requestedPermissions[0])
                        || notifications.getNotificationChannel("NOTICIFICATION_ACTIVATE") != null);

        UpgradeDialog forced = AppRun.dialog(UpgradeDialog.class);
        AppRun.savePng(forced.getWindow().getDecorView(), "a11_force_upgrade");
        forced.onBackPressed();
        assertTrue("a forced upgrade cannot be cancelled", forced.isShowing());
        forced.findViewById(R.id.a11_upgrade_go).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the store opens", store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
    }
}
