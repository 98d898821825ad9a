/*
 * CancellationCheckView that restyles only the outer panel, fixing it at 340 by 305 dp and
 * centering it. Every other style hook is overridden empty, so the buttons, title, notice, tip
 * text and close button keep the layout params they arrive with.
 */
package loginui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.account.adapter.AbstractLoginAdapter;

import app.login.CancellationCheckView;
import loginview.LoginViewUtils;

public class StyledLoginView extends CancellationCheckView {

    public StyledLoginView(Context context, String tag) {
        super(context,tag);
    }

    @Override
    public void parentBackgroundStyle(View panelView, FrameLayout.LayoutParams parentLp) {

        parentLp.width=dip2px(340);
        parentLp.height=dip2px(305);
        parentLp.gravity= Gravity.CENTER;
    }

    @Override
    public void loginBtnStyle(Button loginBtn, RelativeLayout.LayoutParams lp) {

    }

    @Override
    public void cancelBtnStyle(Button zxBtn, RelativeLayout.LayoutParams lpZx) {
    }

    @Override
    public void titleViewStyle(TextView titleView, RelativeLayout.LayoutParams lp) {

    }

    @Override
    public void noticeViewStyle(TextView noticePointView, RelativeLayout.LayoutParams lpNoticePoint) {

    }

    @Override
    public void tsViewStyle(TextView ts_view, RelativeLayout.LayoutParams lp3) {

    }

    @Override
    public void closeBtnStyle(ImageView closeBtn, RelativeLayout.LayoutParams lp6) {
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter loginAdapter) {

        LoginViewUtils.attachAdapter(this,loginAdapter);
    }

    @Override
    public void update() {
        LoginViewUtils.updateView(this);

    }
}
