/*
 * Force login for the account provider: while nobody is logged in, a full-screen interrupt view
 * over the game activity blocks the game and offers the login screen; the game removes it once it
 * hears the login result. The third-party SDK login is the provider's login screen.
 */
package loginhelper;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.route.account.AccountLoginProvider;

public class LoginHelper {
    private static final String INTERRUPT_TAG = "login_interrupt_tag";

    public static void forceLogin(AccountLoginProvider provider) {
        Activity act = app.login5.LoginHelper.getActivity();
        if (act == null || provider.serverLoginState() == 1 || act.getWindow().getDecorView().findViewWithTag(INTERRUPT_TAG) != null) {
            return;
        }
        LinearLayout card = new LinearLayout(act);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER);
        card.setBackgroundColor(Color.argb(200, 0, 0, 0));
        card.setClickable(true);
        card.setTag(INTERRUPT_TAG);
        TextView notice = new TextView(act);
        notice.setText(app.login5.LoginHelper.getInstance().getText("a6_force_login_notice"));
        notice.setTextColor(Color.WHITE);
        notice.setGravity(Gravity.CENTER);
        card.addView(notice);
        Button login = new Button(act);
        login.setText(app.login5.LoginHelper.getInstance().getText("a6_force_login_button"));
        login.setOnClickListener(v -> provider.serverLoginApp());
        card.addView(login);
        act.addContentView(card, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void removeInterruptView(AccountLoginProvider provider) {
        Activity act = app.login5.LoginHelper.getActivity();
        View view = act == null ? null : act.getWindow().getDecorView().findViewWithTag(INTERRUPT_TAG);
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void serverLoginThirdSDK(AccountLoginProvider provider) {
        provider.serverLoginApp();
    }
}
