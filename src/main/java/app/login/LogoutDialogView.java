/*
 * A logout confirmation dialog built entirely in code and shown over the main activity when show is
 * called. showOffSiteView first takes away what an earlier show left, adds a full-screen
 * touch-blocking mask, then adds this rounded panel above it with a close button, icon, title,
 * description, cancel and confirm buttons. Cancel and close notify the bound listener's onDisMiss
 * and remove both the panel and the mask. Confirm only calls onConfirm and leaves the dialog on
 * screen until finish() is called. Empty public style hooks run just before each view is added, so
 * a subclass can restyle it.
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

public class LogoutDialogView extends RelativeLayout implements RuleView {

  /**
   * Set by bindListener. It may be null, so every callback checks it first.
   */
  private ConfirmDialogListener listener;

  /**
   * Null until showOffSiteView runs. After that it is the overlay that removeFromParent must also
   * detach.
   */
  private RelativeLayout maskLayout;

  /**
   * The tag is only stored on the view; nothing else in this class reads it.
   */
  public LogoutDialogView(Context context, String parentViewTag) {
    super(context);
    setTag(parentViewTag);
  }

  @SuppressLint("ClickableViewAccessibility")
  private void addMaskLayer(Activity activity) {
    // The mask goes into the activity content before the panel is added, so the panel is drawn
    // over it. The translucent black mask then covers everything else.
    maskLayout = new RelativeLayout(activity);
    maskLayout.setBackgroundColor(Color.argb(160, 0, 0, 0));
    maskLayout.setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // consume every touch so nothing behind the dialog reacts
        return true;
      }
    });
    FrameLayout.LayoutParams paramsMaskLayout =
            new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    activity.addContentView(maskLayout, paramsMaskLayout);
  }

  /**
   * Can be called more than once, and before the dialog was ever shown. A missing parent or a null
   * mask is simply skipped.
   */
  private void removeFromParent() {
    ViewGroup parent = (ViewGroup) getParent();
    if (parent != null) {
      parent.removeView(LogoutDialogView.this);
    }
    if (maskLayout != null) {
      parent = (ViewGroup) maskLayout.getParent();
      if (parent != null) {
        parent.removeView(maskLayout);
      }
    }
  }

  /**
   * The 20dp image sits inside a wrap-content wrapper pinned to the top-right corner. Its 20dp top
   * and side margins make the wrapper's touch area larger than the icon.
   */
  private void addCloseButton(final Activity activity) {
    //add close btn
    RelativeLayout closeBtnLayout = new RelativeLayout(activity);
    RelativeLayout.LayoutParams closeBtnLayoutParams =
            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    closeBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    closeBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    addView(closeBtnLayout, closeBtnLayoutParams);

    ImageView closeView = new ImageView(activity);
    // The icon is made non-clickable so taps reach the wrapper layout, which holds the click
    // listener.
    closeView.setClickable(false);
    closeView.setFocusable(false);
    closeView.setBackgroundResource(ResourceLookup.getIdByName("drawable", "login_closebtn"));
    LayoutParams closelp = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    closelp.width = DensityUtil.dip2px(activity, 20.0F);
    closelp.height = DensityUtil.dip2px(activity, 20.0F);
    closelp.setMargins(DensityUtil.dip2px(activity, 20.0F), DensityUtil.dip2px(activity, 20.0F),
            DensityUtil.dip2px(activity, 20.0F), 0);
    closelp.addRule(RelativeLayout.CENTER_IN_PARENT);
    closeViewStyle(closeView, closelp);
    closeBtnLayout.addView(closeView, closelp);
    // Dismisses the dialog the same way as the cancel button: it notifies the listener first, then
    // detaches the views.
    closeBtnLayout.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View arg0) {
        if (listener != null) {
          listener.onDisMiss();
        }
        removeFromParent();
      }
    });
  }

  public void showOffSiteView() {

    logDebug(" 展示退出登录页面");
    // Everything is attached to the host's main activity, not to this view's constructor context.
    final Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();

    // Returns with nothing added when no live activity exists, so neither the mask nor the panel
    // appears.
    if (mainAct == null || mainAct.isFinishing()) {
      return;
    }

    // A second show starts from nothing: the panel, its mask and its children from the first go.
    removeFromParent();
    removeAllViews();

    //add touch-mask layer to block touch action
    addMaskLayer(mainAct);

    setBackgroundResource(ResourceLookup.getIdByName("drawable", "login_shape_round_bg_white"));

    addCloseButton(mainAct);

    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // The width is the smaller of 360dp and the screen width minus 20 raw pixels. For example, if
    // 360dp gives 1080 pixels on a 1080-pixel-wide screen, the width becomes 1060.
    layoutParams.width = Math.min(DensityUtil.dip2px(mainAct, 360.0F), DensityUtil.getScreenWidth(mainAct) - 20);
    layoutParams.height = DensityUtil.dip2px(mainAct, 336.0F);
    layoutParams.gravity = Gravity.CENTER;
    // This hook runs before addContentView, so an override can still change the params that are
    // actually used.
    parentBackgroundStyle(LogoutDialogView.this, layoutParams);

    // The panel is added after the mask so it stays on top. Its children are added below, after
    // the panel is already attached.
    mainAct.addContentView(LogoutDialogView.this, layoutParams);

    //notice image view
    ImageView notice = new ImageView(mainAct);
    // These fixed ids only give the RelativeLayout BELOW rules something to point at. The title
    // hangs under this icon.
    notice.setId(10009);
    notice.setBackgroundResource(ResourceLookup.getIdByName("drawable", "login_notice_blue"));
    RelativeLayout.LayoutParams noticeLayoutParams =
            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    noticeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    noticeLayoutParams.setMargins(0, DensityUtil.dip2px(mainAct, 48.0F), 0, 0);
    noticeViewStyle(notice, noticeLayoutParams);
    addView(notice, noticeLayoutParams);

    //notice title
    TextView noticeTitle = new TextView(mainAct);
    noticeTitle.setId(10010);
    // The title and the confirm button read the same text key.
    noticeTitle.setText(LoginHelper.getInstance().getText("jh_out_log"));
    noticeTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    Typeface noticeTitleTypeFace = Typeface.defaultFromStyle(Typeface.BOLD);
    noticeTitle.setTypeface(noticeTitleTypeFace);
    noticeTitle.setTextColor(Color.parseColor("#000000"));
    RelativeLayout.LayoutParams noticeTitleLayoutParams =
            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    noticeTitleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    noticeTitleLayoutParams.addRule(RelativeLayout.BELOW, notice.getId());
    noticeTitleLayoutParams.setMargins(0, DensityUtil.dip2px(mainAct, 24.0F), 0, 0);
    titleViewStyle(noticeTitle, noticeTitleLayoutParams);
    addView(noticeTitle, noticeTitleLayoutParams);

    //add notice description
    TextView noticeDesc = new TextView(mainAct);
    noticeDesc.setId(10011);
    noticeDesc.setGravity(Gravity.CENTER);
    noticeDesc.setText(LoginHelper.getInstance().getText("jh_logout_notice"));
    noticeDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    noticeDesc.setTextColor(Color.parseColor("#808080"));
    RelativeLayout.LayoutParams noticeDescLayoutParams =
            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    noticeDescLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    // The description is placed below the title, and its 20dp side margins keep wrapped text
    // inside the panel.
    noticeDescLayoutParams.addRule(RelativeLayout.BELOW, noticeTitle.getId());
    noticeDescLayoutParams.setMargins(DensityUtil.dip2px(mainAct, 20.0F), DensityUtil.dip2px(mainAct, 12.0F),
            DensityUtil.dip2px(mainAct, 20.0F), 0);
    desViewStyle(noticeDesc, noticeDescLayoutParams);
    addView(noticeDesc, noticeDescLayoutParams);

    //cancel btn
    Button cancelBtn = new Button(mainAct);
    cancelBtn.setPadding(0, 0, 0, 0);
    cancelBtn.setBackgroundResource(ResourceLookup.getIdByName("drawable", "login_shape_round_bg_gray"));
    // Cancel behaves exactly like the close button: the listener is notified before the views are
    // removed.
    cancelBtn.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        logDebug(" 点击取消");

        if (listener != null) {
          listener.onDisMiss();
        }

        removeFromParent();
      }
    });
    cancelBtn.setText(LoginHelper.getInstance().getText("jh_zx_check_can"));
    cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    cancelBtn.setGravity(Gravity.CENTER);
    cancelBtn.setTextColor(Color.parseColor("#95979D"));
    cancelBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    RelativeLayout.LayoutParams cancelBtnLayoutParams =
            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    cancelBtnLayoutParams.width = DensityUtil.dip2px(mainAct, 150.0F);
    cancelBtnLayoutParams.height = DensityUtil.dip2px(mainAct, 46.0F);
    // Cancel is pinned to the bottom-left and confirm to the bottom-right, each 150dp wide and
    // 33dp above the panel's bottom edge.
    cancelBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    cancelBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    cancelBtnLayoutParams.setMargins(DensityUtil.dip2px(mainAct, 20.0F), 0, 0, DensityUtil.dip2px(mainAct, 33.0F));
    cancelBtnStyle(cancelBtn, cancelBtnLayoutParams);
    addView(cancelBtn, cancelBtnLayoutParams);

    //confirm btn
    Button confirmBtn = new Button(mainAct);
    confirmBtn.setPadding(0, 0, 0, 0);
    confirmBtn.setBackgroundResource(ResourceLookup.getIdByName("drawable", "login_shape_round_bg_blue"));
    // Unlike cancel, confirm does not detach anything. The dialog stays until finish() or a
    // cancel/close tap.
    confirmBtn.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        logDebug(" 点击确定");
        if (listener != null) {
          listener.onConfirm();
        }
      }
    });
    confirmBtn.setText(LoginHelper.getInstance().getText("jh_out_log"));
    Typeface confirmTypeFace = Typeface.defaultFromStyle(Typeface.BOLD);
    confirmBtn.setTypeface(confirmTypeFace);
    confirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    confirmBtn.setGravity(Gravity.CENTER);
    confirmBtn.setTextColor(Color.WHITE);
    RelativeLayout.LayoutParams confirmBtnLayoutParams =
            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    confirmBtnLayoutParams.width = DensityUtil.dip2px(mainAct, 150.0F);
    confirmBtnLayoutParams.height = DensityUtil.dip2px(mainAct, 46.0F);
    confirmBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    confirmBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    confirmBtnLayoutParams.setMargins(0, 0, DensityUtil.dip2px(mainAct, 20.0F), DensityUtil.dip2px(mainAct, 33.0F));
    loginBtnStyle(confirmBtn, confirmBtnLayoutParams);
    addView(confirmBtn, confirmBtnLayoutParams);
  }

  /**
   * Each of these empty style hooks is called after the defaults for its view are set and before
   * addView. An override can therefore change both the view and its layout params.
   */
  public void cancelBtnStyle(TextView textView, LayoutParams params) {

  }

  public void loginBtnStyle(TextView textView, LayoutParams params) {

  }

  public void titleViewStyle(TextView textView, LayoutParams params) {

  }

  public void noticeViewStyle(ImageView imageView, LayoutParams params) {

  }

  public void desViewStyle(TextView textView, LayoutParams params) {

  }

  public void closeViewStyle(ImageView imageView, LayoutParams params) {

  }

  public void parentBackgroundStyle(View view, FrameLayout.LayoutParams params) {

  }

  /**
   * Converts using this view's own context rather than the activity that showOffSiteView attaches
   * to.
   */
  public int dip2px(int dip) {
    return DensityUtil.dip2px(getContext(), dip);
  }

  private void logDebug(String msg) {
    // Every debug line gets the same prefix so this dialog's entries can be grouped.
    LoginHelper.LogLoginDebug("LogOutView ---" + msg);
  }

  @Override
  public void show(String msg) {
    showOffSiteView();
  }

  @Override
  public void update() {
    LoginViewUtils.updateView(this);
  }

  @Override
  public boolean isFinish() {
    // Always false, whether or not the dialog is on screen.
    return false;
  }

  @Override
  public void finish() {
    // Detaches both the panel and the mask without calling any listener.
    removeFromParent();
  }

  @Override
  public void bindListener(DialogListener dialogListener) {
    // The cast throws ClassCastException unless the listener implements ConfirmDialogListener.
    // Bind it before showing, or the button taps are silently dropped.
    this.listener = (ConfirmDialogListener) dialogListener;
  }

  @Override
  public void setLoginAdapter(AbstractLoginAdapter adapter) {
    // The adapter is handed to LoginViewUtils; this class keeps no reference to it.
    LoginViewUtils.attachAdapter(this, adapter);
  }
}
