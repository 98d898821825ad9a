/*
 * Builds and shows a modal account-cancellation notice over the main activity, built entirely in
 * code rather than from XML. A dimming mask and this layout are added as content views. The layout
 * holds a title, a scrollable notice, a policy checkbox, a close icon, a cancel button and a
 * continue button. The continue button stays disabled while a 15-second countdown runs, and it
 * only proceeds when the checkbox is ticked. Proceeding opens a follow-up view through
 * LoginViewManager and relays that view's confirm and dismiss events to the bound listener. Empty
 * public `...Style` hooks receive each child and its layout params just before the child is added,
 * so subclasses can restyle any piece.
 */
package app.login;

import loginview.RuleView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.common.OnlineConfig;

import account.login2.DialogListener;
import account.login2.ConfirmDialogListener;
import app.common.DensityUtil;
import resource.ResourceLookup;
import app.login5.LoginHelper;
import app.user.UserAppHelper;
import login.view.LoginViewManager;
import loginview.LoginViewUtils;

/**
 * Serves as both the dialog's root layout and its RuleView. show() builds the contents, and
 * finish() or dismiss() tear them down. All children are added at runtime in showCancellationView,
 * so the instance is empty until show runs.
 */
public class CancellationView extends LinearLayout implements RuleView {
    /**
     * Set only by bindListener. Every callback checks it for null, so the dialog also works with
     * no listener bound.
     */
    private ConfirmDialogListener listener;
    private TextView continueButton;
    private CheckBox policyCheckBox;
    /**
     * Kept so dismiss can detach the mask from the activity content view separately from this
     * layout.
     */
    private RelativeLayout maskLayout;
    private CountDownTimer countDownTimer;
    /**
     * Seconds left before continue becomes clickable. The timer decrements it on each tick and
     * onFinish resets it to 15.
     */
    private int countdown = 15;
    /**
     * Set by dismiss so that late ticks from the countdown stop touching the button after the
     * dialog is gone.
     */
    private boolean dismissed = false;
    /**
     * Follow-up view created by createNext. finish() forwards to it so that closing this dialog
     * also closes the next one.
     */
    private RuleView nextView;

    /**
     * The key is stored as this view's tag. Layout is vertical with no padding, so children stack
     * top to bottom in the order showCancellationView adds them.
     */
    public CancellationView(Context context, String key) {
        super(context);
        setPadding(0, 0, 0, 0);
        setOrientation(LinearLayout.VERTICAL);
        setTag(key);
    }

    // Semi-transparent mask that swallows all touches behind the dialog
    @SuppressLint("ClickableViewAccessibility")
    private void addMask(Activity activity) {
        maskLayout = new RelativeLayout(activity);
        maskLayout.setBackgroundColor(Color.argb(160, 0, 0, 0));
        maskLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        // addContentView appends, so calling this before the dialog itself is added keeps the mask
        // below the dialog and above the rest of the screen.
        activity.addContentView(maskLayout, params);
    }

    /**
     * Adds a wrapper holding the close icon as the first child, so it sits at the top right above
     * the title. Tapping it notifies the listener's onDisMiss and then removes the dialog.
     */
    private void addCloseButton(Activity activity) {
        RelativeLayout childLayout = new RelativeLayout(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        addView(childLayout, params);
        ImageView closeBtn = new ImageView(activity);
        // The icon itself is neither clickable nor focusable, so taps pass to childLayout, which
        // owns the click listener. Together with the 20dp margins this makes the touch target
        // larger than the 20dp icon.
        closeBtn.setClickable(false);
        closeBtn.setFocusable(false);
        int layoutButtonResource = ResourceLookup.getIdByName("drawable", "login_closebtn");
        closeBtn.setBackgroundResource(layoutButtonResource);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.width = DensityUtil.dip2px(activity, 20);
        params2.height = DensityUtil.dip2px(activity, 20);
        params2.setMargins(DensityUtil.dip2px(activity, 20), DensityUtil.dip2px(activity, 20), DensityUtil.dip2px(activity, 20), 0);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        closeBtnStyle(closeBtn, params2);
        childLayout.addView(closeBtn, params2);
        childLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                logDebug(" 关闭");
                // The listener is told first, then dismiss detaches the views and stops the
                // countdown.
                if (listener != null) {
                    listener.onDisMiss();
                }
                dismiss();

            }
        });
    }

    /**
     * Empty hook for subclasses. It runs before the icon is added, so changes to the image or to
     * params2 take effect.
     */
    public void closeBtnStyle(ImageView closeBtn, RelativeLayout.LayoutParams params2) {

    }

    // Keeps the continue button disabled until the countdown runs out
    private void startCountdown() {
        // Needs showCancellationView to have created continueButton first. Called earlier, it does
        // nothing and no timer is started.
        if (continueButton == null) {
            return;
        }
        continueButton.setClickable(false);
        // The duration comes from the current countdown value, so with the default 15 the timer
        // runs 15000 ms with one tick per 1000 ms.
        countDownTimer = new CountDownTimer(countdown * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (dismissed) {
                    return;
                }
                // The value is decremented before it is shown, so starting from 15 the first label
                // reads the continue text followed by (14)s, then (13)s, and so on, in gray.
                countdown--;
                if (continueButton != null) {
                    continueButton.setText(LoginHelper.getInstance().getText("jh_zx_continue") + "(" + countdown + ")s");
                    continueButton.setTextColor(Color.GRAY);
                }
            }

            @Override
            public void onFinish() {
                if (continueButton != null) {
                    continueButton.setClickable(true);
                    continueButton.setText(LoginHelper.getInstance().getText("jh_zx_continue"));
                    // The reset only happens when the button exists, so a later countdown starts
                    // again from 15 seconds.
                    countdown = 15;
                }
            }
        }.start();
    }

    /**
     * Detaches this layout and the mask from their parents if they are attached, so calling it
     * twice is harmless. If a timer exists, it is also stopped.
     */
    private void dismiss() {
        logDebug(" 移除 view");
        ViewGroup parent = (ViewGroup) this.getParent();
        if (parent != null) {
            parent.removeView(this);
        }

        if (maskLayout != null) {
            ViewGroup parentMask = (ViewGroup) maskLayout.getParent();
            if (parentMask != null) {
                parentMask.removeView(maskLayout);
            }
        }
        if (countDownTimer != null) {
            // onFinish is called directly before cancel. This restores the button's plain text and
            // clickability and resets countdown to 15, because cancel alone never calls onFinish.
            countDownTimer.onFinish();
            countDownTimer.cancel();
            // The flag is set only when a timer was started. Ticks already queued then return
            // early.
            dismissed = true;
        }
    }

    /**
     * Adds the numbered notice block (points 1 and 2 on a light background) to the given layout.
     * The policyUpViewStyle hook can restyle it before it is added.
     */
    public void addPoliceUpView(Activity activity, LinearLayout layout) {
        TextView policyContent = new TextView(activity);
        float size = LoginHelper.getInstance().getSize("jh_text_16");
        policyContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        policyContent.setBackgroundColor(Color.parseColor("#F5FAFE"));
        // Joins two localized strings into one text, prefixed "1." and "2." and separated by a
        // blank line, so both points share one TextView.
        String upTitle = "1." + LoginHelper.getInstance().getText("jh_zx_policy_check") + "\n\n" +
                "2." + LoginHelper.getInstance().getText("jh_zx_policy_down") + "\n";
        policyContent.setText(upTitle);
        policyContent.setTextColor(Color.GRAY);
        policyContent.setPadding(20, 25, 10, 20);
        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params5.setMargins(0, DensityUtil.dip2px(activity, 10), 0, 0);
        policyUpViewStyle(policyContent, params5);
        layout.addView(policyContent, params5);
    }

    public void policyUpViewStyle(TextView policyContent, LinearLayout.LayoutParams params5) {

    }

    /**
     * Removes this dialog and then finishes the follow-up view, if createNext made one, so the
     * whole chain closes.
     */
    @Override
    public void finish() {
        logDebug("finish");
        dismiss();
        if (nextView != null) {
            nextView.finish();
        }
    }

    /**
     * Asks LoginViewManager for the view tagged "Cancellation_Check_tag" and keeps it in nextView.
     * That view's onConfirm and onDisMiss are relayed to this dialog's listener, and onNoUiMiss is
     * ignored.
     */
    public RuleView createNext() {
        nextView = LoginViewManager.getInstance().showView("Cancellation_Check_tag", "", new ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                if (listener != null) {
                    listener.onConfirm();
                }
            }

            @Override
            public void onDisMiss() {
                if (listener != null) {
                    listener.onDisMiss();
                }
            }

            @Override
            public void onNoUiMiss() {

            }
        });
        return null;
    }

    /**
     * Returns the size unchanged in portrait and half of it in landscape, using integer division.
     * For example, 20 becomes 10 and 15 becomes 7. Used for vertical margins so the dialog fits
     * the shorter landscape height.
     */
    public int isPortDp(int size) {
        boolean port = OnlineConfig.isPortrait((Activity) UserAppHelper.getInstance().getMainAct());
        if (port) {
            return size;
        } else {
            return size / 2;
        }
    }

    /**
     * Builds the whole dialog in display order and attaches it to the main activity. Nothing is
     * cleared first, so each call adds another mask and another set of children.
     */
    public void showCancellationView() {
        logDebug(" showCancellationView 注销主页面 view");
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        // Returns before adding anything when there is no main activity or it is finishing. In
        // that case no mask or timer is created.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The mask goes first so it sits under the dialog. The close button is added after the
        // dialog is attached, as the layout's first child.
        addMask(activity);
        int layoutResourceId = ResourceLookup.getIdByName("drawable", "login_shape_round_bg_white");
        setBackgroundResource(layoutResourceId);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The width is the smaller of 360dp and the screen width minus 20. For example, if 360dp
        // converts to 1080 px on a 1080 px wide screen, the width is 1060 px, leaving a small side
        // gap.
        layoutParams.width = Math.min(DensityUtil.dip2px(activity, 360), DensityUtil.getScreenWidth(activity) - 20);
        layoutParams.gravity = Gravity.CENTER;
        parentBackgroundStyle(this, layoutParams);
        activity.addContentView(this, layoutParams);
        addCloseButton(activity);
        TextView selectTitle = new TextView(activity);
        selectTitle.setText(LoginHelper.getInstance().getText("jh_zx_policy"));
        selectTitle.setId(100013);
        selectTitle.setTextColor(Color.BLACK);
        float size = LoginHelper.getInstance().getSize("jh_text_20");
        selectTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        selectTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, DensityUtil.dip2px(activity, 10), 0);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        titleViewStyle(selectTitle, params);
        CancellationView.this.addView(selectTitle, params);

        TextView selectNoticeTitle = new TextView(activity);
        selectNoticeTitle.setText(LoginHelper.getInstance().getText("jh_zx_policy_notice"));
        selectNoticeTitle.setId(100010);
        int selectNoticeTitleColor = Color.parseColor("#FF3875F6");
        selectNoticeTitle.setTextColor(selectNoticeTitleColor);
        float size2 = LoginHelper.getInstance().getSize("jh_text_18");
        selectNoticeTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, size2);
        selectNoticeTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The top margin shrinks in landscape through isPortDp. For example, 20 becomes 10 before
        // conversion to pixels.
        params1.setMargins(DensityUtil.dip2px(activity, 20), DensityUtil.dip2px(activity, isPortDp(20)), DensityUtil.dip2px(activity, 10), 0);
        policyNoticeViewStyle(selectNoticeTitle, params1);
        CancellationView.this.addView(selectNoticeTitle, params1);

        ScrollView scrollView = new ScrollView(activity);
        scrollView.setId(100015);
        scrollView.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.width = DensityUtil.dip2px(activity, 320);
        params2.setMargins(DensityUtil.dip2px(activity, 20), DensityUtil.dip2px(activity, isPortDp(16)), DensityUtil.dip2px(activity, 20), 0);
        scrollViewViewStyle(scrollView, params2);
        CancellationView.this.addView(scrollView, params2);
        LinearLayout dropList = new LinearLayout(activity);
        dropList.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams servicePolicyContentParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        servicePolicyContentParam.gravity = Gravity.CENTER_HORIZONTAL;
        params2.weight = 1.0f;
        // ScrollView hosts a single child, so the notice title, numbered points and bottom notice
        // all go into dropList and scroll together inside the 320dp-wide area.
        scrollView.addView(dropList, servicePolicyContentParam);

        TextView noticeTitle = new TextView(activity);
        noticeTitle.setText(LoginHelper.getInstance().getText("jh_zx_policy_bz"));
        noticeTitle.setId(100014);
        noticeTitle.setTextColor(Color.BLACK);
        float size3 = LoginHelper.getInstance().getSize("jh_text_16");
        noticeTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, size3);
        noticeTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params3.setMargins(0, DensityUtil.dip2px(activity, isPortDp(10)), DensityUtil.dip2px(activity, 10), 0);
        noticeViewStyle(noticeTitle, params3);
        dropList.addView(noticeTitle, params3);
        // The numbered points are inserted between the notice title and the bottom notice text.
        addPoliceUpView(activity, dropList);

        TextView policyDown = new TextView(activity);
        float text = LoginHelper.getInstance().getSize("jh_text_14");
        policyDown.setTextSize(TypedValue.COMPLEX_UNIT_SP, text);
        policyDown.setBackgroundColor(Color.WHITE);
        String bottomTitle = LoginHelper.getInstance().getText("jh_zx_policy_notice_down");
        policyDown.setText(bottomTitle);
        policyDown.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params4.setMargins(0, DensityUtil.dip2px(activity, 10), 0, 0);
        policyDownViewStyle(policyDown, params4);
        dropList.addView(policyDown, params4);

        LinearLayout checkBoxLayout = new LinearLayout(activity);
        checkBoxLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params6.setMargins(DensityUtil.dip2px(activity, 20), DensityUtil.dip2px(activity, isPortDp(20)), DensityUtil.dip2px(activity, 20), 0);
        CancellationView.this.addView(checkBoxLayout, params6);

        policyCheckBox = new CheckBox(activity);
        int layoutCheckBoxResource = ResourceLookup.getIdByName("drawable", "login_checkbox_selector");
        // The default check mark is removed and the selector drawable is used as the background,
        // so the checked state is drawn only by that selector at 18dp square.
        policyCheckBox.setButtonDrawable(null);
        policyCheckBox.setBackgroundResource(layoutCheckBoxResource);
        LinearLayout.LayoutParams checkBoxParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        checkBoxParam.gravity = Gravity.CENTER_VERTICAL;
        checkBoxParam.width = DensityUtil.dip2px(activity, 18);
        checkBoxParam.height = DensityUtil.dip2px(activity, 18);
        checkBoxParam.setMargins(DensityUtil.dip2px(activity, 10), 0, DensityUtil.dip2px(activity, 6), 0);
        checkBoxStyle(policyCheckBox, checkBoxParam);

        checkBoxLayout.addView(policyCheckBox, checkBoxParam);

        TextView cancelSelect1 = new TextView(activity);
        float textSelect24 = LoginHelper.getInstance().getSize("jh_text_14");
        cancelSelect1.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSelect24);
        cancelSelect1.setText(LoginHelper.getInstance().getText("jh_zx_policy_xy1"));
        cancelSelect1.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams spanParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        spanParam.gravity = Gravity.CENTER_VERTICAL;
        xyViewStyle(cancelSelect1, spanParam);
        checkBoxLayout.addView(cancelSelect1, spanParam);

        String cancelSpanText2 = LoginHelper.getInstance().getText("jh_zx_policy_xy2");
        SpannableString cancelSpan2 = new SpannableString(cancelSpanText2);
        ClickableSpan cancelSpan2Click = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                TextView tv = (TextView) widget;
                String tvText = tv.getText().toString();
                logDebug(tvText);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(getXySpanUpdateColor()));
            }
        };
        // The span covers the whole second agreement string. Clicking it only logs the full
        // TextView text.
        cancelSpan2.setSpan(cancelSpan2Click, 0, cancelSpan2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the ClickableSpan would not receive taps. The span is
        // appended after the plain first part, so the result reads part1, then the clickable
        // part2, then part3.
        cancelSelect1.setMovementMethod(LinkMovementMethod.getInstance());
        cancelSelect1.append(cancelSpan2);

        SpannableString cancelSpanText3 = new SpannableString("" + LoginHelper.getInstance().getText("jh_zx_policy_xy3"));
        cancelSelect1.append(cancelSpanText3);

        Button cancelBtn = new Button(activity);
        cancelBtn.setPadding(0, 0, 0, 0);
        int layoutCancelButtonResource = ResourceLookup.getIdByName("drawable", "login_shape_round_bg_blue");
        cancelBtn.setBackgroundResource(layoutCancelButtonResource);
        // Cancel behaves like the close icon: it notifies onDisMiss and then removes the dialog.
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                logDebug(" 点击取消");
                if (listener != null) {
                    listener.onDisMiss();
                }
                dismiss();

            }
        });

        cancelBtn.setText(LoginHelper.getInstance().getText("jh_zx_close"));
        float sizeConfirm = LoginHelper.getInstance().getSize("jh_text_button");
        cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeConfirm);
        cancelBtn.setGravity(Gravity.CENTER);
        cancelBtn.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams cancelParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        cancelParam.width = DensityUtil.dip2px(activity, 300);
        cancelParam.height = DensityUtil.dip2px(activity, 50);
        cancelParam.gravity = Gravity.CENTER_HORIZONTAL;
        cancelParam.setMargins(0, DensityUtil.dip2px(activity, isPortDp(20)), 0, 0);
        cancelBtnStyle(cancelBtn, cancelParam);
        CancellationView.this.addView(cancelBtn, cancelParam);

        continueButton = new TextView(activity);
        continueButton.setId(100017);
        continueButton.setBackgroundColor(Color.WHITE);
        // Proceeds only with the checkbox ticked. It opens the follow-up view and then dismisses
        // this one. Otherwise it shows a toast asking the user to agree first.
        continueButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                logDebug(" 点击继续");
                if (policyCheckBox.isChecked()) {
                    createNext();
                    dismiss();
                } else {
                    LoginHelper.getInstance().showToast(LoginHelper.getInstance().getText("jh_zx_policy_gx"));
                }

            }
        });
        continueButton.setText(LoginHelper.getInstance().getText("jh_zx_continue"));
        float listSize = LoginHelper.getInstance().getSize("jh_text_button");
        continueButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, listSize);
        continueButton.setGravity(Gravity.CENTER);
        // setOnClickListener makes a view clickable, so this call has to come after it to keep the
        // button disabled until the countdown finishes.
        continueButton.setClickable(false);
        continueButton.setTextColor(Color.parseColor("#FF898989"));
        LinearLayout.LayoutParams syParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        syParam.gravity = Gravity.CENTER_HORIZONTAL;
        syParam.height = DensityUtil.dip2px(activity, 46);
        syParam.setMargins(0, DensityUtil.dip2px(activity, isPortDp(8)), 0, DensityUtil.dip2px(activity, isPortDp(8)));
        jxViewStyle(continueButton, syParam);
        CancellationView.this.addView(continueButton, syParam);
        // Started last, once continueButton exists, which is the precondition startCountdown
        // checks.
        startCountdown();
    }

    /**
     * Color of the clickable agreement span. It is read in updateDrawState each time the span is
     * drawn, so an override changes the link color.
     */
    public String getXySpanUpdateColor() {
        return "#FF2787F5";
    }

    public void xyViewStyle(TextView cancelSelect1, LinearLayout.LayoutParams spanParam) {

    }

    public void noticeViewStyle(TextView noticeTitle, LinearLayout.LayoutParams params3) {

    }

    public void policyDownViewStyle(TextView policyDown, LinearLayout.LayoutParams params4) {

    }


    /**
     * Helper for subclasses' style hooks, converting dp with this view's own context.
     */
    public int dip2px(int dip) {
        return DensityUtil.dip2px(getContext(), dip);
    }

    public void titleViewStyle(TextView selectTitle, LinearLayout.LayoutParams params) {

    }

    public void policyNoticeViewStyle(TextView selectNoticeTitle, LinearLayout.LayoutParams params1) {

    }

    public void scrollViewViewStyle(ScrollView scrollView, LinearLayout.LayoutParams params2) {

    }

    public void cancelBtnStyle(Button cancelBtn, LinearLayout.LayoutParams cancelParam) {

    }

    public void jxViewStyle(TextView continueButton, LinearLayout.LayoutParams syParam) {

    }

    public void parentBackgroundStyle(View view, FrameLayout.LayoutParams layoutParams) {

    }

    public void checkBoxStyle(CheckBox policyCheckBox, LinearLayout.LayoutParams checkBoxParam) {

    }


    /**
     * All log lines carry the same prefix, so this dialog's messages can be filtered together.
     */
    private void logDebug(String msg) {
        LoginHelper.LogLoginDebug("CancellationMainView ---" + msg);
    }

    /**
     * Always false, whatever the dialog's state.
     */
    @Override
    public boolean isFinish() {
        return false;
    }

    /**
     * The argument must be a ConfirmDialogListener, or the cast throws ClassCastException. A later
     * call replaces the earlier listener.
     */
    @Override
    public void bindListener(DialogListener listener) {
        this.listener = (ConfirmDialogListener) listener;
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter loginAdapter) {
        LoginViewUtils.attachAdapter(this, loginAdapter);
    }

    /**
     * The tag is ignored. Showing always builds the dialog on the main activity.
     */
    @Override
    public void show(String tag) {
        showCancellationView();
    }

    @Override
    public void update() {
        LoginViewUtils.updateView(this);
    }

}
