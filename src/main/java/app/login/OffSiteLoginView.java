/*
 * Shows a card over the main activity with a notice image, a title, a description and a re-login
 * button, plus a close control at the top right. show() calls showOffSiteView, which adds a
 * dimming mask to the activity content and then this view, so the card draws over the mask. The
 * close control calls the bound LoginListener's onDisMiss, and the button calls onLogin. Both then
 * take the card and the mask off screen through dismissView. Empty style hooks run just before
 * each child is added, so subclasses can change its look and its layout params.
 */
package app.login;

import loginview.LoginViewUtils;
import loginview.RuleView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.account.adapter.AbstractLoginAdapter;

import account.login2.DialogListener;
import account.login2.LoginListener;

import app.common.DensityUtil;
import app.login5.LoginHelper;
import resource.ResourceLookup;
import app.user.UserAppHelper;

/**
 * 异地登陆样式
 */
public class OffSiteLoginView extends RelativeLayout implements RuleView {

    /**
     * The full-screen layer behind the card. It is kept so dismissView can detach it.
     */
    private RelativeLayout maskView;
    /**
     * Set through bindListener. It may be null, and every call on it is guarded.
     */
    private LoginListener listener;

    /**
     * With zero padding, only the children's margins set their distance from the card edges.
     */
    public OffSiteLoginView(Context context, String tag) {
        super(context);
        this.setPadding(0, 0, 0, 0);
        this.setTag(tag);
    }

    /**
     * The mask is black at 160 of 255 alpha. Its touch listener returns true for every event,
     * which consumes all touches so nothing under the card reacts while it is shown.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void addMaskView(Activity act) {
        maskView = new RelativeLayout(act);
        maskView.setBackgroundColor(Color.argb(160, 0, 0, 0));
        maskView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        act.addContentView(maskView, maskParams);
    }

    /**
     * Detaches this view and then the mask, each only if it still has a parent, so a second call
     * does nothing. The children added by showOffSiteView stay inside this view.
     */
    private void dismissView() {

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
     * The tap target is a wrap-content wrapper in the top-right corner. The 20x20dp image is
     * neither clickable nor focusable, so taps fall through to the wrapper. The wrapper measures
     * the image plus its margins: 20+20+20 = 60dp wide and 20+20 = 40dp tall.
     */
    public void addCloseButton(Activity act) {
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
        // The hook runs before addView, so changes it makes to closeParams take effect.
        this.closeViewStyle(close, closeParams);
        fl.addView(close, closeParams);
        fl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDisMiss();
                }
                dismissView();
            }
        });
    }

    /**
     * Empty by default. Subclasses override it to restyle the close image or its params.
     */
    public void closeViewStyle(ImageView closeView, LayoutParams closeParams) {

    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        LoginViewUtils.attachAdapter(this,adapter);
    }

    @Override
    public void update() {
        LoginViewUtils.updateView(this);
    }

    @Override
    public void bindListener(DialogListener listener) {
        // The listener is cast to LoginListener, so binding a DialogListener of any other type
        // throws ClassCastException.
        this.listener = (LoginListener) listener;
    }


    /**
     * Does nothing if there is no main activity or it is finishing. The mask goes in first and the
     * card second, so the card draws above the mask. The card width is the smaller of dip2px(370)
     * and the screen width minus 20. So when 370dp is wider than the screen minus 20, the card
     * takes the screen width minus 20. This view must not already have a parent, because
     * addContentView cannot add a view that is attached elsewhere.
     */
    public void showOffSiteView() {
        Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        if (act == null || act.isFinishing()) {
            return;
        }
        addMaskView(act);
        this.setBackgroundResource(ResourceLookup.getIdByName("drawable", "login_shape_round_bg_white"));
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.width = Math.min(DensityUtil.dip2px(act, 370), DensityUtil.getScreenWidth(act) - 20);
        params.height = DensityUtil.dip2px(act, 330);
        params.gravity = Gravity.CENTER;
        parentViewStyle(this, params);
        act.addContentView(this, params);
        addCloseButton(act);

        ImageView noticeImageView = new ImageView(act);
        // Fixed ids let the title and description use RelativeLayout BELOW rules against earlier
        // children. Ids 10009 to 10011 must stay distinct within this view.
        noticeImageView.setId(10009);
        noticeImageView.setBackgroundResource(ResourceLookup.getIdByName("drawable", "login_notice_blue"));
        RelativeLayout.LayoutParams imParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imParams.addRule(CENTER_HORIZONTAL);
        imParams.setMargins(0, DensityUtil.dip2px(act, 48), 0, 0);
        noticeViewStyle(noticeImageView, imParams);
        this.addView(noticeImageView, imParams);
        //标题
        TextView titleTextView = new TextView(act);
        titleTextView.setId(10010);
        titleTextView.setText(LoginHelper.getInstance().getText("jh_login_other"));
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, LoginHelper.getInstance().getSize("jh_text_16"));
        titleTextView.setTextColor(Color.parseColor("#54545a"));
        RelativeLayout.LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_HORIZONTAL);
        titleParams.addRule(RelativeLayout.BELOW, noticeImageView.getId());
        titleParams.setMargins(DensityUtil.dip2px(act, 40), DensityUtil.dip2px(act, 14), DensityUtil.dip2px(act, 40), 0);
        this.titleViewStyle(titleTextView, titleParams);
        this.addView(titleTextView, titleParams);

        //描述
        TextView descTextView = new TextView(act);
        descTextView.setId(10011);
        descTextView.setGravity(Gravity.CENTER);
        descTextView.setText(LoginHelper.getInstance().getText("jh_login_other_notice"));
        descTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, LoginHelper.getInstance().getSize("jh_text_16"));
        descTextView.setTextColor(Color.parseColor("#909190"));
        RelativeLayout.LayoutParams descParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The description has no horizontal rule. Its CENTER gravity centers the text inside the
        // description's own bounds, between its 20dp side margins.
        descParams.addRule(RelativeLayout.BELOW, titleTextView.getId());
        descParams.setMargins(DensityUtil.dip2px(act, 20), DensityUtil.dip2px(act, 14), DensityUtil.dip2px(act, 20), 0);
        this.desViewStyle(descTextView, descParams);
        this.addView(descTextView, descParams);

        //按钮
        Button loginButton = new Button(act);
        loginButton.setPadding(0, 0, 0, 0);
        loginButton.setBackgroundResource(ResourceLookup.getIdByName("drawable", "login_shape_round_bg_blue"));
        // Tells the listener to log in again, then removes the card and the mask whether or not a
        // listener is bound.
        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLogin();
                }
                dismissView();
            }
        });
        loginButton.setText(LoginHelper.getInstance().getText("jh_re_login"));
        loginButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, LoginHelper.getInstance().getSize("jh_text_button"));
        loginButton.setGravity(Gravity.CENTER);
        loginButton.setTextColor(Color.WHITE);
        loginButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        RelativeLayout.LayoutParams loginParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        loginParams.width = DensityUtil.dip2px(act, 322);
        loginParams.height = DensityUtil.dip2px(act, 46);
        // The button is anchored to the card's bottom edge, 23dp up, so its place does not depend
        // on how tall the text above it is.
        loginParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        loginParams.addRule(CENTER_HORIZONTAL);
        loginParams.setMargins(0, 0, 0, DensityUtil.dip2px(act, 23));
        loginBtnStyle(loginButton, loginParams);
        this.addView(loginButton, loginParams);


    }

    /**
     * Always reports not finished. finish() below does nothing, so this card leaves the screen
     * only through its close control or its button.
     */
    @Override
    public boolean isFinish() {
        return false;
    }

    @Override
    public void finish() {

    }

    /**
     * The status argument is ignored. Every call builds the same card.
     */
    @Override
    public void show(String status) {

        showOffSiteView();
    }

    /**
     * Each style hook is empty and runs just before its view is added, with the same params that
     * addView will use.
     */
    public void noticeViewStyle(ImageView recommendImage, RelativeLayout.LayoutParams imParams) {

    }

    public void titleViewStyle(TextView titleTextView, RelativeLayout.LayoutParams titleParams) {

    }

    public void desViewStyle(TextView descTextView, RelativeLayout.LayoutParams descParams) {

    }

    public void loginBtnStyle(TextView loginButton, RelativeLayout.LayoutParams loginParams) {

    }

    /**
     * Runs before addContentView, so it can change the card's size or gravity.
     */
    public void parentViewStyle(View parentView, FrameLayout.LayoutParams params) {

    }
}
