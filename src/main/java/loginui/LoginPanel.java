/*
 * LogoutDialogView variant whose update and adapter wiring go through LoginViewUtils instead of
 * the superclass; construction and all other behavior are inherited unchanged.
 */
package loginui;

import android.content.Context;

import com.common.account.adapter.AbstractLoginAdapter;

import app.login.LogoutDialogView;
import loginview.LoginViewUtils;

public class LoginPanel extends LogoutDialogView {


    public LoginPanel(Context context, String tag) {
        super(context,tag);
    }

    @Override
    public void update() {
        LoginViewUtils.updateView(this);
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter loginAdapter) {

        LoginViewUtils.attachAdapter(this,loginAdapter);
    }

}
