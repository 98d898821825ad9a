/*
 * Shows a modal confirmation card over the main activity: showCancellationCheckView takes the
 * activity from UserAppHelper, adds a dimmed overlay that swallows touches, then adds this layout
 * and fills it with a close control, a title, a notice, a description and two buttons. Each child
 * gets default text, colours and layout params, then passes through an abstract style hook before
 * addView, so a subclass can change both its look and its placement. Close and cancel call the
 * bound listener's onDisMiss and then remove the card and overlay. Confirm only calls onConfirm
 * and leaves the card showing. bindListener must run before a tap for any callback to fire.
 */
package app.login;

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

import account.login2.ConfirmDialogListener;
import account.login2.DialogListener;
import app.common.DensityUtil;
import app.login5.LoginHelper;
import app.user.UserAppHelper;
import loginview.LoginViewUtils;
import resource.ResourceLookup;

public abstract class CancellationCheckView extends RelativeLayout implements RuleView {

    /**
     * Dimmed full-screen layer added to the activity's content just before this card, kept so
     * dismiss can remove it as well.
     */
    private RelativeLayout overlay;
    /**
     * Set only by bindListener; while it is null the close and cancel controls still dismiss but
     * notify no one, and confirm does nothing.
     */
    private ConfirmDialogListener listener;


    public CancellationCheckView(Context context, String tag) {
        super(context);
        // Zero padding leaves all spacing to the children's own margins; the tag is stored on the
        // view through setTag.
        setPadding(0,0,0,0);
        setTag(tag);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addOverlay(Activity context){
        overlay = new RelativeLayout(context);
        overlay.setBackgroundColor(Color.argb(160, 0, 0, 0));
        overlay.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so taps outside the card never reach the
                // views underneath.
                return true;
            }
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        context.addContentView(overlay, params);
    }

    /**
     * 移除 view 本身和与之相关的 overlay
     */
    private void dismiss(){
        // Each removal is guarded by a null-parent check, so calling this twice, or before the
        // card was shown, does nothing.
        logDebug(" view 移除");
        ViewGroup parent = (ViewGroup)getParent();
        if(parent!=null){
            parent.removeView(this);
        }
        if(overlay!=null){
            ViewGroup parent1 = (ViewGroup) overlay.getParent();
            if(parent1!=null){
                parent1.removeView(overlay);
            }
        }
    }


    /**
     * Adds a wrap-content container pinned to the card's top-right corner with a 20dp icon inside;
     * the icon's 20dp left, top and right margins make the tappable container 60dp wide and 40dp
     * tall.
     */
    private void addCloseButton(final Activity context){
        // 右上角的关闭按钮容器
        RelativeLayout rl = new RelativeLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(rl, params);
        ImageView closeBtn = new ImageView(context);
        // The icon is neither clickable nor focusable, so taps fall through to the container,
        // whose click listener handles them.
        closeBtn.setClickable(false);
        closeBtn.setFocusable(false);
        closeBtn.setBackgroundResource(ResourceLookup.getIdByName("drawable", "login_closebtn"));
        LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.width = DensityUtil.dip2px(context, 20);
        params1.height = DensityUtil.dip2px(context, 20);
        params1.setMargins(DensityUtil.dip2px(context, 20), DensityUtil.dip2px(context, 20),
                DensityUtil.dip2px(context, 20), 0);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Called after the defaults are set and before addView, so a subclass override of size,
        // margins or drawable takes effect.
        closeBtnStyle(closeBtn, params1);
        rl.addView(closeBtn, params1);
        rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is notified first, so onDisMiss runs while the card is still
                // attached.
                logDebug(" 关闭");
                if (listener != null){
                    listener.onDisMiss();
                }
                dismiss();
            }
        });

    }


    @Override
    public void finish() {
        // Removes the card and overlay without telling the listener; unlike close and cancel, no
        // onDisMiss is sent.
        logDebug(" finish");
        dismiss();
    }

    public void showCancellationCheckView(){
        logDebug(" showCancellationCheckView 注销确认页面");
        // The card attaches to whatever activity UserAppHelper reports as main; if that is null or
        // finishing, nothing is added and the call returns silently.
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if(activity != null && !activity.isFinishing()){
            //外层透明布局
            addOverlay(activity);
            // The overlay was added just before, so the card sits above it. Each call adds a fresh
            // overlay and re-adds this view, and adding a view that already has a parent throws
            // IllegalStateException, so show the card only while it is detached.
            int rounedBg = ResourceLookup.getIdByName("drawable", "login_shape_round_bg_white");
            setBackgroundResource(rounedBg);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // The params reach parentBackgroundStyle as WRAP_CONTENT with no gravity; unless the
            // subclass sets one, FrameLayout places the card at its top-start corner.
            parentBackgroundStyle(this,params);
            activity.addContentView(this, params);
            // 顶部的关闭按钮
            addCloseButton(activity);
            // 顶部标题
            TextView title = new TextView(activity);
            title.setText(LoginHelper.getInstance().getText("jh_zx_check_title"));
            title.setTextColor(Color.parseColor("#515359"));
            // The single-argument setTextSize reads the value as sp, the same unit the explicit
            // calls below use.
            title.setTextSize(LoginHelper.getInstance().getSize("jh_text_22"));
            title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // With no vertical rule, the title sits 28dp below the card's top edge, centred
            // horizontally.
            titleParams.setMargins(0, DensityUtil.dip2px(activity, 28), 0, 0);
            titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            titleViewStyle(title, titleParams);
            addView(title, titleParams);
            // 提示内容
            TextView notice = new TextView(activity);
            notice.setText(LoginHelper.getInstance().getText("jh_zx_check_notice"));
            // The description's BELOW rule reads this id through notice.getId(); without an id
            // that rule would have no anchor.
            notice.setId(100014);
            notice.setTextColor(Color.parseColor("#3875F6"));
            notice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            LayoutParams noticeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The notice has no vertical rule either; its 72dp top margin is measured from the
            // card's top, placing it under the title's 28dp offset.
            noticeParams.setMargins(DensityUtil.dip2px(activity, 20), DensityUtil.dip2px(activity, 72), DensityUtil.dip2px(activity, 20), 0);
            noticeViewStyle(notice, noticeParams);
            addView(notice, noticeParams);
            // 说明文字，位于提示内容下方
            TextView ts = new TextView(activity);
            ts.setText(LoginHelper.getInstance().getText("jh_zx_check_desc"));
            ts.setId(100022);
            ts.setTextColor(Color.parseColor("#4c4e55"));
            ts.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            LayoutParams tsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Anchored under the notice with a 27dp gap, so a longer notice pushes the description
            // down.
            tsParams.addRule(RelativeLayout.BELOW, notice.getId());
            tsParams.setMargins(DensityUtil.dip2px(activity, 20), DensityUtil.dip2px(activity, 27), DensityUtil.dip2px(activity, 20), 0);
            tsViewStyle(ts, tsParams);
            addView(ts, tsParams);
            //点击取消按钮 直接退出当前父窗体
            Button cancelBtn = new Button(activity);
            cancelBtn.setPadding(0,0,0,0);
            cancelBtn.setBackgroundResource(ResourceLookup.getIdByName("drawable", "login_shape_round_bg_gray"));
            // Cancel behaves like the close control: it notifies onDisMiss, then removes the card
            // and overlay.
            cancelBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    logDebug(" 取消");
                    if (listener != null){
                        listener.onDisMiss();
                    }
                    dismiss();
                }
            });
            cancelBtn.setText(LoginHelper.getInstance().getText("jh_zx_check_can"));
            cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, LoginHelper.getInstance().getSize("jh_text_button"));
            cancelBtn.setGravity(Gravity.CENTER);
            cancelBtn.setTextColor(Color.parseColor("#3875F6"));
            LayoutParams cancelBtnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Both buttons are 138dp by 45dp, pinned to the bottom corners with 20dp side margins
            // and 28dp bottom margins.
            cancelBtnParams.width = DensityUtil.dip2px(activity, 138);
            cancelBtnParams.height = DensityUtil.dip2px(activity, 45);
            cancelBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            cancelBtnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            cancelBtnParams.setMargins(DensityUtil.dip2px(activity, 20), 0, 0, DensityUtil.dip2px(activity, 28));
            cancelBtnStyle(cancelBtn, cancelBtnParams);
            addView(cancelBtn, cancelBtnParams);
            // 确认注销，交给监听器处理
            Button loginBtn = new Button(activity);
            loginBtn.setPadding(0,0,0,0);
            int shap = ResourceLookup.getIdByName("drawable", "login_shape_round_bg_blue");
            loginBtn.setBackgroundResource(shap);
            loginBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirm only reports onConfirm; the card stays on screen until finish, close
                    // or cancel removes it.
                    if (listener != null){
                        listener.onConfirm();
                    }
                }
            });
            loginBtn.setText(LoginHelper.getInstance().getText("jh_zx_check_conf"));
            loginBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, LoginHelper.getInstance().getSize("jh_text_button"));
            loginBtn.setGravity(Gravity.CENTER);
            loginBtn.setTextColor(Color.WHITE);
            LayoutParams loginBtnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            loginBtnParams.width = DensityUtil.dip2px(activity, 138);
            loginBtnParams.height = DensityUtil.dip2px(activity, 45);
            loginBtnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            loginBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            loginBtnParams.setMargins(0, 0, DensityUtil.dip2px(activity, 20), DensityUtil.dip2px(activity, 28));
            loginBtnStyle(loginBtn, loginBtnParams);
            addView(loginBtn, loginBtnParams);
        }
    }

    /**
     * 关闭按钮 样式
     */
    public abstract void closeBtnStyle(ImageView closeBtn,LayoutParams params1);
    /**
     * 标题 样式
     */
    public abstract void titleViewStyle(TextView title,  LayoutParams titleParams);

    /**
     *  提示内容 样式
     */
    public abstract void noticeViewStyle(TextView notice,  LayoutParams noticeParams);

    /**
     *  说明文字 样式
     */
    public abstract void tsViewStyle(TextView ts, LayoutParams tsParams);

    /**
     * 取消注销
     */
    public abstract void cancelBtnStyle(Button cancelBtn, LayoutParams cancelBtnParams);

    /**
     * 确认注销
     */
    public abstract void loginBtnStyle(Button loginBtn, LayoutParams loginBtnParams);
    /**
     * 中间部分 view 的背景样式
     * @param parent 当前view
     * @param params 宽高为 wrap_content
     */
    public abstract void parentBackgroundStyle(View parent, FrameLayout.LayoutParams params);




    /**
     * Prefixes every message with the class name and " ---" before passing it to LoginHelper's
     * debug log.
     */
    private void logDebug(String log) {
        LoginHelper.LogLoginDebug("CancellationCheckView" + " ---" + log);
    }

    @Override
    public void bindListener(DialogListener listener) {
        // The cast means only a ConfirmDialogListener, or null, may be passed; any other
        // DialogListener throws ClassCastException here.
        this.listener = (ConfirmDialogListener) listener;
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        LoginViewUtils.attachAdapter(this, adapter);
    }

    @Override
    public void show(String transcationId) {
        // The transaction id is ignored, so every show builds the same card.
        showCancellationCheckView();
    }

    public int dip2px(int dipValue) {
        // Converts dp to pixels using this view's own context.
        return DensityUtil.dip2px(getContext(),dipValue);
    }

    @Override
    public boolean isFinish() {
        // Always false; the card never reports itself finished, even after dismiss.
        return false;
    }

    @Override
    public void update() {
        LoginViewUtils.updateView(this);
    }
}
