/*
 * Consent and age at the program's start: GDPR consent in the EEA, where the UMP form's
 * answer is saved where the code saves it, then the age dialog, which the online config asks for.
 */
package a11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;

import com.common.common.OnlineConfig;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.util.Locale;

import app.view.AgeDialog;
import privacy.GdprManager;
import risk.city.dominations.strategy.io.games.R;
import server.GameServer;
import server.areas.OnlineConfigArea;
import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConsentAgeTest {
    @BeforeClass
    public static void server() {
        OnlineConfigArea.reset();
        OnlineConfigArea.PARAMS.put("age_control", "2");
        GameServer.start();
    }

    @After
    public void restore() {
        UserMessagingPlatform.consentRequired = false;
        UserMessagingPlatform.formAnswer = "11111111111";
        UserMessagingPlatform.answers = true;
        Locale.setDefault(Locale.US);
    }

    @Test
    public void consentInTheEea_refusalIsSaved_thenTheAgeDialogAsks() throws Exception {
        ShadowLog.setLoggable("COM", Log.DEBUG);
        Locale.setDefault(Locale.GERMANY);
        UserMessagingPlatform.consentRequired = true;
        UserMessagingPlatform.formAnswer = "0";
        assertTrue(AppRun.waitUntil(() -> "2".equals(OnlineConfig.getOnlineConfigParams("age_control")), A11Run.WAIT));
        AppRun.launch();
        AgeDialog age = AppRun.dialog(AgeDialog.class);
        assertFalse(SharedPreferencesUtil.getInstance().getBooleanWithTag("module_gdpr_ump", "ump_user_consent", true));
        assertTrue(SharedPreferencesUtil.getInstance().getBooleanWithTag("module_gdpr_ump", "ump_is_eur", false));
        assertEquals("4", SharedPreferencesUtil.getInstance().getString("IS_AGE_ABOVE_13", ""));
        AppRun.savePng(age.getWindow().getDecorView(), "a11_age_dialog");
        age.findViewById(R.id.a11_age_above).performClick();
        assertEquals("1", SharedPreferencesUtil.getInstance().getString("IS_AGE_ABOVE_13", ""));
        assertTrue(AppRun.waitUntil(() -> logged("Task *** AGE_SHOW *** is finish"), A11Run.WAIT));
        assertTrue("age after consent", logIndex("Task *** GDPR_INIT *** is finish") < logIndex("Task *** AGE_SHOW *** is finish"));
    }

    @Test
    public void consent_unansweredRequest_endsAfterThreeSeconds() throws Exception {
        Activity game = A11Run.startGame();
        UserMessagingPlatform.answers = false;
        String[] ended = new String[1];
        long start = System.currentTimeMillis();
        GdprManager.showGDPRInLauncher(game, (code, euUse, msg) -> ended[0] = msg);
        AppRun.runFor(2500);
        assertNull("still waiting before 3 s", ended[0]);
        assertTrue(AppRun.waitUntil(() -> ended[0] != null, A11Run.WAIT));
        assertEquals("Timeout", ended[0]);
        assertTrue(System.currentTimeMillis() - start < 5000);
        UserMessagingPlatform.answers = true;
        String[] again = new String[1];
        GdprManager.showGDPRInLauncher(game, (code, euUse, msg) -> again[0] = msg);
        assertTrue("the next request ends after a timeout", AppRun.waitUntil(() -> again[0] != null, A11Run.WAIT));
    }

    private static boolean logged(String text) {
        return logIndex(text) >= 0;
    }

    private static int logIndex(String text) {
        int i = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) {
                return i;
            }
            i++;
        }
        return -1;
    }
}
