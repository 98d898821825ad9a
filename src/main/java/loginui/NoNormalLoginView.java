/*
 * LoginMainView that sends its finished check, refresh and adapter wiring through LoginViewUtils,
 * and clears the click area's background in its no-normal-login style.
 */
package loginui;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.account.adapter.AbstractLoginAdapter;

import app.login.LoginMainView;
import loginview.LoginViewUtils;

public class NoNormalLoginView extends LoginMainView {
    public NoNormalLoginView(@NonNull Context context, String tag) {
        super(context, tag);
    }

    @Override
    public boolean isFinish() {
        return LoginViewUtils.isViewFinished(this);
    }

    @Override
    public void noNormalLoginStyle(View panelView, View clickView, RecyclerView rv_list) {
        // 0 is a color with zero alpha, so the click view's background becomes fully transparent.
        clickView.setBackgroundColor(0);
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
