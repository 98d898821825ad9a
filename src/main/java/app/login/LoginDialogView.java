/*
 * The "account already exists" card: a third-party account the user tried to bind belongs to
 * another user. Over a dimming mask on the main activity it offers logging in to that account
 * (ReLoginListener.directLogin) or binding another one (reBindOther); the close control reports
 * onDisMiss. Every choice takes the card away.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.account.adapter.AbstractLoginAdapter;

import account.login2.DialogListener;
import account.login2.ReLoginListener;
import app.common.DensityUtil;
import app.login5.LoginHelper;
import app.user.UserAppHelper;
import loginview.RuleView;
import resource.ResourceLookup;

/**
 * The card and its mask are built in show and torn down in finish. A choice reaches the listener
 * only after the card is already gone.
 */
public class LoginDialogView extends LinearLayout implements RuleView {
    /**
     * Stays null until bindListener is called; without a listener, every button still closes the
     * card.
     */
    private ReLoginListener listener;
    /**
     * A new mask is created on each show and removed in finish.
     */
    private View maskView;
    /**
     * False from the start of show until finish; isFinish reports it.
     */
    private boolean finished;

    public LoginDialogView(Context context, String tag) {
        super(context);
        setTag(tag);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Builds one 260 by 46 dp button with a 12 dp top margin. finish runs before the click action,
     * so the listener sees the card already removed and isFinish true. The button is returned so
     * the caller can change its text color.
     */
    private Button addButton(Activity act, String textKey, String bgName, View.OnClickListener click) {
        Button button = new Button(act);
        button.setText(LoginHelper.getInstance().getText(textKey));
        button.setTextColor(Color.WHITE);
        button.setBackgroundResource(ResourceLookup.getIdByName("drawable", bgName));
        button.setOnClickListener(v -> {
            finish();
            click.onClick(v);
        });
        LayoutParams lp = new LayoutParams(DensityUtil.dip2px(act, 260), DensityUtil.dip2px(act, 46));
        lp.setMargins(0, DensityUtil.dip2px(act, 12), 0, 0);
        addView(button, lp);
        return button;
    }

    @Override
    public void show(String data) {
        // When there is no main activity or it is finishing, nothing is shown and finished keeps
        // its value.
        Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        if (act == null || act.isFinishing()) {
            return;
        }
        // Reset so that isFinish reads false while a newly shown card is up.
        finished = false;
        maskView = new View(act);
        maskView.setBackgroundColor(Color.argb(160, 0, 0, 0));
        // Being clickable, the mask takes the touches meant for the views below it. The alpha of
        // 160 out of 255 dims the screen without hiding it.
        maskView.setClickable(true);
        // The mask is added before the card, so the card draws on top of it.
        act.addContentView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundResource(ResourceLookup.getIdByName("drawable", "login_shape_round_bg_white"));
        int pad = DensityUtil.dip2px(act, 20);
        setPadding(pad, pad, pad, pad);
        TextView notice = new TextView(act);
        notice.setText(LoginHelper.getInstance().getText("a6_account_exist_notice"));
        notice.setTextColor(Color.parseColor("#333333"));
        notice.setGravity(Gravity.CENTER);
        addView(notice, new LayoutParams(DensityUtil.dip2px(act, 260), ViewGroup.LayoutParams.WRAP_CONTENT));
        // The buttons are stacked under the notice in this order: log in, bind another, close.
        addButton(act, "a6_account_exist_login", "login_shape_round_bg_blue", v -> {
            if (listener != null) listener.directLogin();
        });
        addButton(act, "a6_account_exist_other", "login_shape_round_bg_green", v -> {
            if (listener != null) listener.reBindOther();
        }).setTextColor(Color.parseColor("#333333"));
        addButton(act, "a6_account_exist_close", "login_shape_round_bg_gray", v -> {
            if (listener != null) listener.onDisMiss();
        }).setTextColor(Color.parseColor("#FF898989"));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        // Centered in the activity's content frame.
        act.addContentView(this, lp);
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter loginAdapter) {
    }

    @Override
    public void update() {
    }

    @Override
    public void bindListener(DialogListener dialogListener) {
        // The cast requires a ReLoginListener; any other DialogListener throws ClassCastException.
        this.listener = (ReLoginListener) dialogListener;
    }

    @Override
    public boolean isFinish() {
        return finished;
    }

    @Override
    public void finish() {
        // Emptying the card means a later show builds fresh children instead of adding a second
        // set. Each removal is guarded by a parent check, so a repeated call only sets the flag
        // again.
        removeAllViews();
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        if (maskView != null && maskView.getParent() != null) ((ViewGroup) maskView.getParent()).removeView(maskView);
        finished = true;
    }
}
