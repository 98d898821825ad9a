/*
 * Shows one of three login states as a centered card over the main activity. show() picks the
 * state: "1" gives success, "2" gives failure, and anything else, null included, gives an
 * in-progress spinner. Every state goes through attachToActivity, which first clears the previous
 * card and mask, so switching states replaces the card rather than stacking a new one. The success
 * card closes itself after 800 ms and the failure card through a close control. Both call the
 * bound DialogListener's onDisMiss once and then drop it. finish() removes everything without
 * notifying the listener.
 */
package app.login;

import loginview.LoginViewUtils;
import loginview.RuleView;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.account.adapter.AbstractLoginAdapter;

import account.login2.DialogListener;

import app.common.DensityUtil;
import app.login5.LoginHelper;
import resource.ResourceLookup;
import app.user.UserAppHelper;

/**
 * 登录状态view
 */
public class LoginStatusView extends RelativeLayout implements RuleView {

    /**
     * The full-screen dimming layer. It is replaced on each attach and detached in dismissView.
     */
    private RelativeLayout maskView;
    /**
     * Cleared right after onDisMiss, so each bound listener is notified at most once. A later card
     * reports only if bindListener is called again.
     */
    private DialogListener listener;
    private ObjectAnimator loggingAnimator;

    public LoginStatusView(Context context, String tag) {
        super(context);
        this.setPadding(0, 0, 0, 0);
        this.setTag(tag);
    }

    /**
     * Detaches any earlier mask before creating a new one, so this view keeps at most one mask in
     * the content. The new mask consumes every touch, which blocks the screen beneath it.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void addMaskView(Activity act) {
        if (maskView != null) {
            ViewGroup parent = (ViewGroup) maskView.getParent();
            if (parent != null) {
                parent.removeView(maskView);
            }
        }
        maskView = new RelativeLayout(act);
        maskView.setBackgroundColor(Color.argb(160, 0, 0, 0));
        maskView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        act.addContentView(maskView, maskParams);
    }

    /**
     * dismissView runs first. It empties and detaches this view, since addContentView fails for a
     * view that still has a parent. Adding the mask before the 360x230dp card keeps the card above
     * the mask.
     */
    private void attachToActivity(final Activity act) {
        dismissView();
        addMaskView(act);
        this.setBackgroundResource(ResourceLookup.getIdByName("drawable", "login_shape_round_bg_white"));
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.width = DensityUtil.dip2px(act, 360);
        params.height = DensityUtil.dip2px(act, 230);
        params.gravity = Gravity.CENTER;
        parentBackgroundStyle(this, params);
        act.addContentView(this, params);
    }

    /**
     * Only the failure card uses this close control. The wrapper catches the taps because the
     * image is not clickable, and the tap area is 60dp wide by 40dp tall: the 20dp image plus 20dp
     * margins on the left, top and right.
     */
    private void addCloseButton(Activity act) {
        RelativeLayout fl = new RelativeLayout(act);
        LayoutParams fParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        fParams.addRule(ALIGN_PARENT_RIGHT);
        fParams.addRule(ALIGN_PARENT_TOP);
        this.addView(fl, fParams);
        ImageView close = new ImageView(act);
        close.setClickable(false);
        close.setFocusable(false);
        close.setBackgroundResource(ResourceLookup.getIdByName("drawable", "login_closebtn"));
        final LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeParams.width = DensityUtil.dip2px(act, 20);
        closeParams.height = DensityUtil.dip2px(act, 20);
        closeParams.setMargins(DensityUtil.dip2px(act, 20), DensityUtil.dip2px(act, 20), DensityUtil.dip2px(act, 20), 0);
        closeParams.addRule(CENTER_IN_PARENT);
        this.closeBtnStyle(close, closeParams);
        fl.addView(close, closeParams);
        fl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDisMiss();
                    listener = null;
                }
                dismissView();
            }
        });
    }

    /**
     * removeAllViews empties the card, so the next state starts with no children. Each detach is
     * guarded by a parent check, so repeat calls do nothing more.
     */
    private void dismissView() {
        if (loggingAnimator != null) {
            loggingAnimator.cancel();
            loggingAnimator = null;
        }
        removeAllViews();
        ViewGroup parent = (ViewGroup) this.getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (maskView != null) {
            parent = (ViewGroup) maskView.getParent();
            if (parent != null) {
                parent.removeView(maskView);
            }
        }
    }

    /**
     * Removes the card and the mask from outside without calling the listener. The listener stays
     * bound.
     */
    @Override
    public void finish() {
        logDebug(" finish");
        dismissView();
    }

    @Override
    public void show(String message) {
        if ("1".equals(message)) {
            showLoginSuccessView();
        } else if ("2".equals(message)) {
            showLoginFailView();
        } else {
            showLoggingView();
        }
    }


    /**
     * Has no close control and no timer. The spinner stays until finish() or another show() call
     * replaces it. The image turns a full 360 degrees every 2000 ms until dismissView cancels the
     * animation.
     */
    public void showLoggingView() {
        logDebug(" 展示登录中 view ...");
        Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        if (act == null || act.isFinishing()) {
            return;
        }
        attachToActivity(act);
        ImageView loggingImage = new ImageView(act);
        loggingImage.setId(10006);
        loggingImage.setBackgroundResource(ResourceLookup.getIdByName("drawable", "login_logging"));
        RelativeLayout.LayoutParams loImParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        loImParams.addRule(CENTER_IN_PARENT);
        loImParams.width = DensityUtil.dip2px(act, 60);
        loImParams.height = DensityUtil.dip2px(act, 60);
        loggingViewStyle(loggingImage, loImParams);
        this.addView(loggingImage, loImParams);
        ObjectAnimator animator = ObjectAnimator.ofFloat(loggingImage, "rotation", 0f, 360f);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        loggingAnimator = animator;
        animator.start();

        // The BELOW rule puts this text under the image with id 10006.
        TextView conView = new TextView(act);
        conView.setText(LoginHelper.getInstance().getText("jh_login_connecting"));
        conView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        conView.setTextColor(Color.parseColor("#333333"));
        RelativeLayout.LayoutParams conViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        conViewParams.addRule(CENTER_HORIZONTAL);
        conViewParams.addRule(RelativeLayout.BELOW, loggingImage.getId());
        conViewParams.setMargins(0, DensityUtil.dip2px(act, 20), 0, 0);
        this.addView(conView, conViewParams);
    }

    /**
     * The failure card stays until its close control is tapped, or until finish() or show()
     * replaces it.
     */
    public void showLoginFailView() {
        logDebug(" 展示失败 view ...");
        Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        if (act == null || act.isFinishing()) {
            return;
        }
        attachToActivity(act);
        addCloseButton(act);

        ImageView imageView = new ImageView(act);
        imageView.setId(10008);
        imageView.setBackgroundResource(ResourceLookup.getIdByName("drawable", "login_fail"));
        RelativeLayout.LayoutParams fImParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        fImParams.addRule(CENTER_IN_PARENT);
        fImParams.setMargins(0, 0, DensityUtil.dip2px(act, 20), 0);
        fImParams.width = DensityUtil.dip2px(act, 60);
        fImParams.height = DensityUtil.dip2px(act, 60);
        loginFailViewStyle(imageView, fImParams);
        this.addView(imageView, fImParams);

        TextView loginFailTextView = new TextView(act);
        loginFailTextView.setText(LoginHelper.getInstance().getText("jh_dl_login_fail"));
        loginFailTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        loginFailTextView.setTextColor(Color.parseColor("#333333"));
        RelativeLayout.LayoutParams failViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        failViewParams.addRule(CENTER_HORIZONTAL);
        failViewParams.addRule(RelativeLayout.BELOW, imageView.getId());
        failViewParams.setMargins(0, DensityUtil.dip2px(act, 20), 0, 0);
        loginFailViewStyle(loginFailTextView, failViewParams);
        this.addView(loginFailTextView, failViewParams);
    }

    /**
     * Calls the same success hook for the image and then for the text, once through each overload.
     */
    public void showLoginSuccessView() {
        logDebug(" 展示登录成功 view ...");
        Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        if (act == null || act.isFinishing()) {
            return;
        }
        attachToActivity(act);
        ImageView imageView = new ImageView(act);
        imageView.setId(10007);
        imageView.setBackgroundResource(ResourceLookup.getIdByName("drawable", "login_success"));
        RelativeLayout.LayoutParams sImParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        sImParams.addRule(CENTER_IN_PARENT);
        sImParams.setMargins(0, 0, DensityUtil.dip2px(act, 20), 0);
        sImParams.width = DensityUtil.dip2px(act, 60);
        sImParams.height = DensityUtil.dip2px(act, 60);
        loginSusViewStyle(imageView, sImParams);
        this.addView(imageView, sImParams);

        TextView loginSuc = new TextView(act);
        loginSuc.setText(LoginHelper.getInstance().getText("jh_login_suc"));
        loginSuc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        loginSuc.setTextColor(Color.parseColor("#333333"));
        RelativeLayout.LayoutParams loginSucParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        loginSucParams.addRule(CENTER_HORIZONTAL);
        loginSucParams.addRule(RelativeLayout.BELOW, imageView.getId());
        loginSucParams.setMargins(0, DensityUtil.dip2px(act, 20), 0, 0);
        loginSusViewStyle(loginSuc, loginSucParams);
        this.addView(loginSuc, loginSucParams);
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one. After 800 ms the listener, if still set, is notified and cleared, and then
        // the card is removed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDisMiss();
                    listener = null;
                }
                dismissView();
            }
        }, 800);
    }

    /**
     * Converts through DensityUtil using this view's own context rather than the activity.
     */
    public int dip2px(int size) {
        return DensityUtil.dip2px(getContext(), size);
    }

    /**
     * Prefixes every message with the class name before passing it to LoginHelper's debug log.
     */
    private void logDebug(String msg) {
        LoginHelper.LogLoginDebug("LoginStatusView ---" + msg);
    }

    /**
     * Runs before the spinner image is added and before its animation starts, so params changes
     * here apply.
     */
    public void loggingViewStyle(ImageView loggingImage, LayoutParams params) {
    }

    /**
     * Runs before addContentView, so it can change the card's size or gravity.
     */
    public void parentBackgroundStyle(View parent, FrameLayout.LayoutParams params) {
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        LoginViewUtils.attachAdapter(this,adapter);
    }

    @Override
    public void update() {
       LoginViewUtils.updateView(this);
    }

    /**
     * Overloaded by parameter type. One variant receives the success image and the other its text.
     */
    public void loginSusViewStyle(ImageView loginSuc, LayoutParams params) {
    }

    public void loginSusViewStyle(TextView loginSuc, LayoutParams loginSucParams) {
    }

    public void closeBtnStyle(ImageView close, LayoutParams closeParams) {
    }

    /**
     * Overloaded like the success hooks. Both run for the failure card, one for the image and one
     * for its text.
     */
    public void loginFailViewStyle(ImageView imageView, LayoutParams fImParams) {
    }

    public void loginFailViewStyle(TextView loginFailTextView, LayoutParams failViewParams) {
    }

    /**
     * Stores any DialogListener without a cast. It is notified by the close control or the success
     * timer, whichever fires first.
     */
    @Override
    public void bindListener(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * Always reports not finished, whichever card is showing.
     */
    @Override
    public boolean isFinish() {
        return false;
    }

}
