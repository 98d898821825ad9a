/*
 * Small centered waiting panel shown over the main activity during login. showRequestingView,
 * reached through show, adds a full-screen translucent mask that swallows touches, then a 100dp
 * panel holding a spinning 60dp icon; finish removes both. The mask is kept in a field so a later
 * show can drop the previous one and dismiss can detach it.
 */
package loginui;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.account.adapter.AbstractLoginAdapter;

import account.login2.DialogListener;
import app.common.DensityUtil;
import app.login5.LoginHelper;
import app.user.UserAppHelper;
import loginview.LoginViewUtils;
import loginview.RuleView;
import resource.ResourceLookup;

/**
 * 小状态窗，用于显示正在登录
 */

public class StatusView extends RelativeLayout implements RuleView {
    /**
     * Touch-blocking overlay from the last show; null until the first one, and still referenced
     * after dismiss as a detached view.
     */
    private RelativeLayout maskView;

    private ObjectAnimator animator;

    public StatusView(Context context,String tag) {
        super(context);
        this.setPadding(0, 0, 0, 0);
        this.setTag(tag);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addMaskView(Activity act) {
        // Detach the mask from any earlier call first, so repeated shows never stack overlays.
        if (maskView != null) {
            ViewGroup vg = (ViewGroup) maskView.getParent();
            if (vg != null) {
                vg.removeView(maskView);
            }
        }
        maskView = new RelativeLayout(act);
        maskView.setBackgroundColor(Color.argb(0xa0, 0, 0, 0)); //#a0000000
        // Consuming every touch keeps the screen below inert while the panel is up.
        maskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return true;
            }
        });
        // -1 is MATCH_PARENT on both axes, so the mask covers the whole content area.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        act.addContentView(maskView, lp);
    }

    private void dismiss() {
        logDebug(" 移除小状态窗");
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Children are cleared first so the icon goes with the panel; the null parent checks let
        // dismiss run twice or before any show.
        this.removeAllViews();
        ViewGroup vg = (ViewGroup) this.getParent();
        if (vg != null) {
            vg.removeView(StatusView.this);
        }
        if (maskView != null) {
            ViewGroup vg2 = (ViewGroup) maskView.getParent();
            if (vg2 != null) {
                vg2.removeView(maskView);
            }
        }
    }

    @Override
    public void finish() {
        logDebug(" finish");
        dismiss();
    }

    public StatusView showRequestingView() {
        logDebug(" showRequestingView 展示登录小状态窗");
        final Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        // With no live main activity there is nowhere to attach, so nothing is added and the same
        // view is returned.
        if (act == null || act.isFinishing()) {
            return this;
        }
        addMaskView(act);
        int resId = ResourceLookup.getIdByName("drawable", "login_shape_round_bg_white");
        this.setBackgroundResource(resId);

        // -2 is WRAP_CONTENT, overridden right away by a fixed 100dp square.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                -2, -2);
        lp.width = DensityUtil.dip2px(act, 100);
        lp.height = DensityUtil.dip2px(act, 100);
        lp.gravity = Gravity.CENTER;
        act.addContentView(StatusView.this, lp);

        ImageView iv = new ImageView(act);
        iv.setId(10006);
        int resId2 = ResourceLookup.getIdByName("drawable", "login_logging");
        iv.setBackgroundResource(resId2);

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                -2, -2);
        lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
        lp2.width = DensityUtil.dip2px(act, 60);
        lp2.height = DensityUtil.dip2px(act, 60);
        this.addView(iv, lp2);

        //增加旋转动画
        animator = ObjectAnimator.ofFloat(iv, "rotation", 0f, 360f);
        animator.setDuration(2000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
        return this;
    }

    private void logDebug(String message){
        LoginHelper.LogLoginDebug( " StatusView  ---"+message);
    }

    @Override
    public void update() {
        LoginViewUtils.updateView(this);
    }
    @Override
    public void setLoginAdapter(AbstractLoginAdapter loginAdapter) {
        LoginViewUtils.attachAdapter(this,loginAdapter);
    }

    @Override
    public void show(String msg) {
        // The message argument is not used; every call shows the same panel.
        showRequestingView();
    }

    @Override
    public void bindListener(DialogListener bindableListener) {

        LoginViewUtils.bindListenerTo(this,bindableListener);
    }

    @Override
    public boolean isFinish() {

        return false;
    }

}
