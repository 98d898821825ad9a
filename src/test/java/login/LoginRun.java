/*
 * Login tests' steps: start the app on this machine's game server with the device's Google
 * sign-in service, forget the account of an earlier test, wait for what the game hears, and find
 * and press what a login screen shows.
 */
package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.game.GameActivity;
import com.common.login.ui.R;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.route.AccountLoginFacade;
import server.GameServer;
import server.areas.LoginArea;
import testsupport.AppRun;

final class LoginRun {
    static final long WAIT = 15000;

    private LoginRun() {
    }

    static Activity start() throws Exception {
        ShadowLog.stream = System.out;
        GameServer.start();
        LoginArea.reset();
        AppRun.launch();
        assertTrue("the start opens the game", AppRun.waitUntil(() -> AppRun.top() instanceof GameActivity, WAIT));
        AppRun.runFor(500);
        AccountLoginFacade.serverClearUserDataStatic();
        GameActivity.received.clear();
        GameServer.clearReceived();
        return AppRun.top();
    }

    /** The first callback the game received whose text starts with the given one, or null. */
    static String heard(String start) {
        synchronized (GameActivity.received) {
            for (String entry : GameActivity.received) {
                if (entry.startsWith(start)) {
                    return entry;
                }
            }
        }
        return null;
    }

    static String await(String start) throws Exception {
        AppRun.waitUntil(() -> heard(start) != null, WAIT);
        return heard(start);
    }

    static View tagged(String tag) {
        Activity act = AppRun.top();
        return act == null ? null : act.getWindow().getDecorView().findViewWithTag(tag);
    }

    static View awaitTagged(String tag) throws Exception {
        AppRun.waitUntil(() -> tagged(tag) != null, WAIT);
        return tagged(tag);
    }

    /**
     * Saves a PNG of the activity the moment a view with the tag is laid out (for cards that
     * close themselves); returns whether it was seen, once asked.
     */
    static BooleanSupplier snapWhenShown(Activity act, String tag, String png) {
        boolean[] seen = {false};
        ViewTreeObserver observer = act.getWindow().getDecorView().getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!seen[0] && act.getWindow().getDecorView().findViewWithTag(tag) != null) {
                    seen[0] = true;
                    try {
                        AppRun.savePng(act, png);
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        });
        return () -> seen[0];
    }

    /** The shown text view under root whose text starts with the string resource's. */
    static TextView text(View root, String name) {
        return find(root, name, false);
    }

    private static TextView find(View root, String name, boolean clickable) {
        Context context = root.getContext();
        String wanted = context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(wanted) && root.isShown()
                && (!clickable || root.hasOnClickListeners())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), name, clickable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses the shown button (or clickable text) with the string resource's text. */
    static void press(String name) throws Exception {
        View root = AppRun.top().getWindow().getDecorView();
        AppRun.waitUntil(() -> find(root, name, true) != null, WAIT);
        find(root, name, true).performClick();
        AppRun.runFor(300);
    }

    /** Another device logs in to the user's first third-party account (through the server). */
    static void loginElsewhere(LoginArea.User user) throws Exception {
        JsonObject account = user.accounts.get(0).deepCopy();
        account.addProperty("deviceId", "another-device");
        HttpURLConnection connection = (HttpURLConnection) new URL(GameServer.url() + "/UserPropServ/ctrlztn/login/version/v3").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.getOutputStream().write(("ENCODE_DATA=" + URLEncoder.encode(account.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        assertEquals(200, connection.getResponseCode());
    }

    /** Presses a login type's icon in the main login view's list. */
    static void pressLoginType(View main, String loginType) throws Exception {
        RecyclerView list = main.findViewById(R.id.login_other_type_list);
        AppRun.waitUntil(() -> list.getChildCount() > 0, WAIT);
        List<String> types = ReflectionHelpers.getField(list.getAdapter(), "items");
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (loginType.equals(types.get(list.getChildLayoutPosition(item)))) {
                item.findViewById(R.id.login_other_type_img).performClick();
                AppRun.runFor(300);
                return;
            }
        }
        throw new AssertionError("no " + loginType + " in " + types);
    }
}
