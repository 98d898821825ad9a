/*
 * LoginStatusView with update and setLoginAdapter redirected to LoginViewUtils; the constructor
 * passes context and tag straight to the superclass and nothing else changes.
 */
package loginui;

import android.content.Context;

import com.common.account.adapter.AbstractLoginAdapter;

import app.login.LoginStatusView;
import loginview.LoginViewUtils;

public class SimpleLoginView extends LoginStatusView {


    public SimpleLoginView(Context context, String tag) {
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
