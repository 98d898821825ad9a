/*
 * CancellationSuccessView that sends refresh, adapter wiring and listener binding through
 * LoginViewUtils; besides StatusView, it is the only view here that overrides bindListener.
 */
package loginui;

import android.content.Context;

import com.common.account.adapter.AbstractLoginAdapter;

import account.login2.DialogListener;
import app.login.CancellationSuccessView;
import loginview.LoginViewUtils;

public class ListenerLoginView extends CancellationSuccessView {


    public ListenerLoginView(Context context, String tag) {
        super(context,tag);
    }

    @Override
    public void update() {
        LoginViewUtils.updateView(this);
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter loginAdapter) {

        LoginViewUtils.attachAdapter(this, loginAdapter);
    }

    @Override
    public void bindListener(DialogListener bindableListener) {

        LoginViewUtils.bindListenerTo(this, bindableListener);
    }

}
