/*
 * Plain LoginDialogView whose update and setLoginAdapter go through LoginViewUtils; construction
 * passes context and tag to the superclass, and all other behavior is inherited.
 */
package loginui;

import app.login.LoginDialogView;

import android.content.Context;

import com.common.account.adapter.AbstractLoginAdapter;

import loginview.LoginViewUtils;

public class BaseLoginView extends LoginDialogView {
    public BaseLoginView(Context context, String tag) {
        super(context, tag);
    }

    @Override
    public void update() {
        LoginViewUtils.updateView(this);
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter loginAdapter) {

        LoginViewUtils.attachAdapter(this, loginAdapter);
    }


}
