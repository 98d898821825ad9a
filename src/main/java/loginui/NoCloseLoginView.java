/*
 * OffSiteLoginView dialog shown without a close button, with update and adapter wiring sent
 * through LoginViewUtils.
 */
package loginui;

import android.app.Activity;
import android.content.Context;

import com.common.account.adapter.AbstractLoginAdapter;

import app.login.OffSiteLoginView;
import loginview.LoginViewUtils;

/**
 * 没有关闭按钮的登录弹窗
 */
public class NoCloseLoginView extends OffSiteLoginView {

    public NoCloseLoginView(Context context, String tag) {
        super(context, tag);
    }

    @Override
    public void addCloseButton(Activity act) {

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
