/*
 * Shows a fixed-size result card centred over the main activity, behind a dimmed overlay that
 * swallows touches. showCancellationView builds a title, a notice anchored below it, a download
 * note anchored below the notice, and one wide exit button at the bottom. Each child passes
 * through an overridable style hook that does nothing by default. The exit button is the only
 * control on the card: it removes the card and overlay, then ends the process with System.exit(0).
 * Listener binding is delegated to LoginViewUtils, and this class invokes no callback.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.account.adapter.AbstractLoginAdapter;

import account.login2.DialogListener;
import app.common.DensityUtil;
import app.login5.LoginHelper;
import app.user.UserAppHelper;
import loginview.LoginViewUtils;
import resource.ResourceLookup;

public class CancellationSuccessView extends RelativeLayout implements RuleView {

    /**
     * Full-screen dimmed layer, kept so dismiss can remove it along with the card.
     */
    private RelativeLayout overlay;

    public CancellationSuccessView(Context context, String tag) {
        super(context);
        setPadding(0,0,0,0);
        setTag(tag);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addOverlay(Activity context){
        // Black at alpha 160 over the whole content; the card added afterwards draws on top.
        overlay = new RelativeLayout(context);
        overlay.setBackgroundColor(Color.argb(160, 0, 0, 0));
        overlay.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch blocks the screen beneath while the card is open.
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
        // Null checks make repeated calls harmless; both finish and the exit button route here.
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


    public void showCancellationView(){
        logDebug(" showCancellationView 展示注销成功页面");
        // If the main activity is null or finishing, nothing is shown.
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if(activity != null && !activity.isFinishing()){
            //外层透明布局
            addOverlay(activity);
            int rounedBg = ResourceLookup.getIdByName("drawable", "login_shape_round_bg_white");
            setBackgroundResource(rounedBg);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // The card is 332dp by 305dp and centred; the exit button's 288dp width leaves 22dp on
            // each side.
            params.width = DensityUtil.dip2px(activity, 332);
            params.height = DensityUtil.dip2px(activity, 305);
            params.gravity = Gravity.CENTER;
            // The hook receives params whose size and gravity are already set, so an override can
            // replace them before the card is attached.
            parentBackgroundStyle(this, params);
            activity.addContentView(this, params);
            // 标题
            TextView account = new TextView(activity);
            account.setText(LoginHelper.getInstance().getText("jh_zx_account"));
            // Gives the notice's BELOW rule an anchor; the title itself sits 24dp from the top,
            // centred.
            account.setId(10022);
            account.setTextColor(Color.parseColor("#515359"));
            account.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            account.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            LayoutParams accountParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            accountParams.setMargins(DensityUtil.dip2px(activity, 10), DensityUtil.dip2px(activity, 24), DensityUtil.dip2px(activity, 10), 0);
            accountParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            titleViewStyle(account, accountParams);
            addView(account, accountParams);
            // 提示内容，位于标题下方
            TextView notice = new TextView(activity);
            notice.setText(LoginHelper.getInstance().getText("jh_zx_suc_notice"));
            notice.setId(100014);
            notice.setTextColor(Color.parseColor("#357AF6"));
            notice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            notice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            LayoutParams noticeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            noticeParams.addRule(RelativeLayout.BELOW, account.getId());
            noticeParams.setMargins(DensityUtil.dip2px(activity, 20), DensityUtil.dip2px(activity, 13), DensityUtil.dip2px(activity, 20), 0);
            noticeViewStyle(notice, noticeParams);
            addView(notice, noticeParams);
            // 下载说明，位于提示内容下方
            TextView subDown = new TextView(activity);
            subDown.setText(LoginHelper.getInstance().getText("jh_zx_suc_down"));
            subDown.setId(100023);
            subDown.setTextColor(Color.parseColor("#868789"));
            subDown.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            subDown.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            LayoutParams subDownParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Chained under the notice, so the texts stack as title, notice, download note, with
            // 13dp between each.
            subDownParams.addRule(RelativeLayout.BELOW, notice.getId());
            subDownParams.setMargins(DensityUtil.dip2px(activity, 20), DensityUtil.dip2px(activity, 13), DensityUtil.dip2px(activity, 20), 0);
            susDownStyle(subDown, subDownParams);
            addView(subDown, subDownParams);
            // 点击退出游戏
            Button exitBtn = new Button(activity);
            exitBtn.setPadding(0, 0, 0, 0);
            exitBtn.setBackgroundResource(ResourceLookup.getIdByName("drawable", "login_shape_round_bg_blue"));
            exitBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    logDebug(" 确认退出游戏");
                    // dismiss runs first, then System.exit(0) ends the whole process; no listener
                    // is told.
                    dismiss();
                    System.exit(0);
                }
            });
            exitBtn.setText(LoginHelper.getInstance().getText("jh_zx_suc_exit"));
            exitBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            exitBtn.setGravity(Gravity.CENTER);
            exitBtn.setTextColor(Color.WHITE);
            exitBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            LayoutParams exitBtnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            exitBtnParams.width = DensityUtil.dip2px(activity, 288);
            exitBtnParams.height = DensityUtil.dip2px(activity, 46);
            exitBtnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            exitBtnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Pinned 20dp above the card's bottom edge rather than chained to the texts above.
            exitBtnParams.setMargins(0, 0, 0, DensityUtil.dip2px(activity, 20));
            exitBtnStyle(exitBtn, exitBtnParams);
            addView(exitBtn, exitBtnParams);
        }
    }

    /**  标题 样式
     */
    public void titleViewStyle(TextView account,  LayoutParams accountParams){

    }

    /**提示内容 样式
     */
    public void noticeViewStyle(TextView notice,  LayoutParams noticeParams){

    }

    /**下载说明 样式
     */
    public void susDownStyle(TextView subDown,  LayoutParams subDownParams){

    }

    /**  确认退出游戏
     */
    public void exitBtnStyle(Button exitBtn,  LayoutParams exitBtnParams){

    }

    /**
     * 中间部分 view 的背景样式
     * @param parent 当前view
     * @param params 已经设置了宽高和 gravity 为 居中
     */
    public void parentBackgroundStyle(View parent, FrameLayout.LayoutParams params){

    }


    private void logDebug(String log) {
        // Prefixes every message with the class name and " ---" before passing it to LoginHelper's
        // debug log.
        LoginHelper.LogLoginDebug("CancellationSuccessView" + " ---" + log);
    }

    @Override
    public void bindListener(DialogListener listener) {
        // Listener storage is left to LoginViewUtils; this class keeps no reference and calls
        // none.
        LoginViewUtils.bindListenerTo(this, listener);
    }

    @Override
    public void finish() {
        dismiss();
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter adapter) {
        LoginViewUtils.attachAdapter(this, adapter);
    }

    @Override
    public void show(String transcationId) {
        // The transaction id is ignored, so every show builds the same card.
        showCancellationView();
    }

    public int dip2px(int dipValue) {
        return DensityUtil.dip2px(getContext(),dipValue);
    }

    @Override
    public boolean isFinish() {
        // Always false, even after the card has been dismissed.
        return false;
    }

    @Override
    public void update() {
        LoginViewUtils.updateView(this);
    }
}
