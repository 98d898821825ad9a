/*
 * SecurityView with its own look: drawable names for both buttons and a fixed title color, with
 * adapter wiring sent through LoginViewUtils.
 */
package loginui;

import android.content.Context;
import android.graphics.Color;

import com.common.account.adapter.AbstractLoginAdapter;

import app.login.SecurityView;
import loginview.LoginViewUtils;

public class TitleColorLoginView extends SecurityView {
    public TitleColorLoginView(Context context, String tag) {
        super(context,tag);
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter loginAdapter) {

        LoginViewUtils.attachAdapter(this,loginAdapter);
    }

    @Override
    public String getZxBtnBgName() {
        return "login_shape_round_bg_gray";
    }

    @Override
    public String getLogoutBtnBgName() {
        return "login_shape_round_bg_blue";
    }

    @Override
    public int getTitleColor() {
        // Parsed on every call; for a six-digit string parseColor returns an ARGB int with full
        // alpha.
        return Color.parseColor("#2787F5");
    }
}
