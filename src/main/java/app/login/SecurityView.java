/*
 * Shows an account-security panel over the main activity. The panel has a dimmed backdrop that
 * blocks touches, a close button, a title, one row per supported login type showing its bound
 * account, and log-out and account-cancellation buttons. show() builds the rows with getUserBean,
 * which also recounts bindCount, and then showActSecurity lays everything out; update() makes the
 * panel visible again and refreshes the adapter from a fresh getUserBean. All user actions go to
 * the LoginActionListener set by bindListener. dismissView detaches the panel and backdrop and
 * sets finished, after which setViewVisible does nothing until show() runs again.
 */
package app.login;

import loginview.RuleView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.adapter.LoginAdapterManager;
import com.common.account.bean.AccountBindBean;
import com.common.account.bean.LoginAccountInfo;
import com.common.account.bean.LoginIconBean;
import com.common.account.bean.LoginSupportItemInfo;
import com.common.account.utils.LoginFormat;
import com.common.common.OnlineConfig;

import account.login2.DialogListener;
import account.login2.LoginActionListener;

import bind.AccountBindAdapter;

import app.common.ConvertUtil;
import app.common.DensityUtil;
import app.login4.AccountProcessor;
import app.login5.LoginHelper;
import app.user.UserAppHelper;

import resource.ResourceLookup;

import loginview.LoginViewUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class SecurityView extends LinearLayout implements RuleView
{
  public LoginActionListener callback;
  public ListView accountListView;
  public Button logoutButton;
  public AccountBindAdapter accountAdapter;
  
  /**
   * Rows currently shown; the row positions that AccountBindAdapter puts in button tags index into
   * this list.
   */
  public ArrayList<AccountBindBean> accountBeans;
  
  public RelativeLayout backgroundLayer;
  /**
   * Set by dismissView and cleared by showActSecurity; it blocks setViewVisible and is what
   * isFinish reports.
   */
  public boolean finished = false;
  /**
   * Number of bound rows from the latest getUserBean run, passed on to AccountBindAdapter.
   */
  private int bindCount = 0;
  
  /**
   * Only clears padding and stores the tag; nothing else is built until show().
   */
  public SecurityView(Context context, String securityLayoutTag)
  {
    super(context);
    setPadding(0, 0, 0, 0);
    setTag(securityLayoutTag);
  }
  
  /**
   * Builds one row per supported login type whose adapter has an icon bean and skips the rest.
   * Bound rows are inserted at index 0, so all bound rows come before unbound ones but in reverse
   * of their type order: A bound, B unbound, C bound gives [C, A, B]. bindCount is reset here and
   * incremented by fillBoundAccount, so it counts only this run's bound rows.
   */
  private ArrayList<AccountBindBean> getUserBean()
  {
    bindCount = 0;
    ArrayList<AccountBindBean> accountBindBeans = new ArrayList<>();
    List<LoginSupportItemInfo> types =  LoginAdapterManager.getInstance().getAppSupportLoginType();
    
    logDebug("getUserBean types : " + types);
    // 绑定三方
    for (LoginSupportItemInfo loginSupportItemInfo : types) {
      LoginIconBean iconBean = loginSupportItemInfo.getAdapter().getIconBean();
      
      if (iconBean == null) continue;
      LoginFormat loginFormat = loginSupportItemInfo.getAdapter().getLoginFormat();
      logDebug(" 创建 " + loginFormat.getLoginName() + " 视图");
      final AccountBindBean accountBindBean = new AccountBindBean();
      accountBindBean.setIconId(ResourceLookup.getIdByName("drawable", iconBean.getNoBgIconName()));
      // This flag is true only for formats whose type is 2.
      accountBindBean.setSf(loginFormat.getType() == 2);
      accountBindBean.setType(loginFormat.getLoginType());
      boolean bandSuccess = fillBoundAccount(loginFormat.getType(), loginFormat.getSubType(), accountBindBean);
      if (bandSuccess) {
        accountBindBeans.add(0, accountBindBean);
      } else {
        accountBindBeans.add(accountBindBean);
      }
    }
    return accountBindBeans;
  }
  
  /**
   * Uses the first stored account whose type and sub-type both match and skips null entries. A
   * match copies the ids and name, marks the bean bound, increments bindCount and returns true.
   * Phone and email names go through mkNumber and get the jh_dl_gh status, a tourist match gets
   * jh_bind, and other matched types keep the bean's existing status. With no match the bean gets
   * the unbound name, the jh_bind status and bind false.
   */
  private boolean fillBoundAccount(int type, int subFlag, AccountBindBean accountBindBean)
  {
    List<LoginAccountInfo> accountList = AccountProcessor.getInstance().getAccountList();
  	for (int i = 0; i < accountList.size(); i++) {
  	  LoginAccountInfo accountInfo = accountList.get(i);
  	  if (accountInfo ==null) continue;
  		int accountType = accountList.get(i).getType();
      int accounSubType = accountList.get(i).getSubType();
    	if (type == accountType && subFlag == accounSubType) {
    	  String openId  = accountList.get(i).getOpenId();
        accountBindBean.setOpenId(openId);
    	  String unionId = accountList.get(i).getUnionId();
        accountBindBean.setUnionId(unionId);
        if (accountType == LoginFormat.PHONE.getType() || accountType == LoginFormat.EMAIL.getType()) {
          accountBindBean.setName(LoginHelper.getInstance().mkNumber(accountList.get(i).getName()));
          accountBindBean.setStatus(LoginHelper.getInstance().getText("jh_dl_gh"));
        } else {
          accountBindBean.setName(accountList.get(i).getName());
          if (type == LoginFormat.TU.getType()) {
            accountBindBean.setStatus(LoginHelper.getInstance().getText("jh_bind"));
          }
        }
        accountBindBean.setBind(true);
        bindCount++;
        return true;
    	}
    }
    accountBindBean.setName(LoginHelper.getInstance().getText("jh_unbind"));
    accountBindBean.setStatus(LoginHelper.getInstance().getText("jh_bind"));
    accountBindBean.setBind(false);
    return false;
  }
  
  /**
   * The position comes from the clicked button's tag and indexes accountBeans. Only a tourist row
   * triggers callback.onLogin(); other rows do nothing here, and every click is ignored while no
   * listener is bound.
   */
  private void onAccountClick(View view) {
    int position = ConvertUtil.ObjectToInt(view.getTag());
    logDebug("position: " + position);
    if (callback == null) {
      return;
    }
    AccountBindBean bean = accountBeans.get(position);
    if (TextUtils.equals(LoginFormat.TU.getLoginType(), bean.getType())) {
      callback.onLogin();
    }
  }

  /**
   * Full-screen translucent black layer whose touch listener returns true, consuming every touch
   * so the views underneath can't be reached. showActSecurity adds it to the content before the
   * panel, so the panel is drawn above it and stays usable.
   */
  @SuppressLint("ClickableViewAccessibility")
  public void addBackGroundViewForNonTouch(Activity ctx)
  {
  	backgroundLayer = new RelativeLayout(ctx);
  	backgroundLayer.setBackgroundColor(Color.argb(160, 0, 0, 0));
  	backgroundLayer.setOnTouchListener(new OnTouchListener()
    {
      @Override
      public boolean onTouch(View v, MotionEvent event)
      {
        return true;
      }
    });
  	FrameLayout.LayoutParams relLp2 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
  	ctx.addContentView(backgroundLayer, relLp2);
  }
  
  public abstract String getZxBtnBgName();
  public abstract String getLogoutBtnBgName();
  public abstract int getTitleColor();
  
  
  /**
   * The container takes the clicks because the 20dp icon is made non-clickable. A click notifies
   * onDisMiss and then detaches the panel and backdrop.
   */
  public void addCloseButton(Activity ctx)
  {
    RelativeLayout closeBtParent = new RelativeLayout(ctx);
    LinearLayout.LayoutParams relLp2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
    relLp2.gravity = Gravity.RIGHT | Gravity.TOP;
    addView(closeBtParent, relLp2);
    
    ImageView closeIcon = new ImageView(ctx);
    closeIcon.setClickable(false);
    closeIcon.setFocusable(false);
  	closeIcon.setBackgroundResource(ResourceLookup.getIdByName("drawable", "login_closebtn"));
  	RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
    rl.width = DensityUtil.dip2px(ctx, 20.0f);
    rl.height = DensityUtil.dip2px(ctx, 20.0f);
    rl.setMargins(DensityUtil.dip2px(ctx, 20),
        DensityUtil.dip2px(ctx, isPortDp(20)), DensityUtil.dip2px(ctx, isPortDp(20)), 0);
  	rl.addRule(RelativeLayout.CENTER_IN_PARENT);
  	closeBtParent.addView(closeIcon, rl);
    closeBtParent.setOnClickListener(new OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        if (callback != null) callback.onDisMiss();
        dismissView();
      }
    });
  }
  
  /**
   * The adapter keeps bindCount alongside the list, and its per-row button callback goes to
   * onAccountClick.
   */
  public void intAdapter(Activity ctx, ArrayList<AccountBindBean> accountInfoList, int bindCount){
    accountAdapter = new AccountBindAdapter(ctx, accountInfoList, bindCount);
  
    accountAdapter.setOnButtonClick(view -> onAccountClick(view));
  }
  /**
   * Returns dp unchanged in portrait and 10 less otherwise, so isPortDp(20) gives 20 in portrait
   * and 10 in landscape.
   */
  public int isPortDp(int dp)
  {
    return OnlineConfig.isPortrait((Activity) UserAppHelper.getInstance().getMainAct()) ? dp : dp - 10;
  }
  
  /**
   * Ignored once finished, so hiding after log-out or cancellation, or a later update(), can't
   * revive a dismissed panel; the backdrop always follows the panel's visibility.
   */
  public void setViewVisible(int visible){
    if (!finished) {
      setVisibility(visible);
      if (backgroundLayer != null) backgroundLayer.setVisibility(visible);
    }
  }
  
  /**
   * Resets finished and stores the rows before checking the activity, so with a missing or
   * finishing activity it returns with nothing attached but that state already changed. Each call
   * adds this view to the activity content, which throws IllegalStateException while it still has
   * a parent, so the panel must be dismissed before it is shown again.
   */
  public void showActSecurity(ArrayList<AccountBindBean> accountInfoList, int bindCount)
  {
    finished = false;
    this.accountBeans = accountInfoList;
  	final Activity ctx = (Activity) UserAppHelper.getInstance().getMainAct();
  	if (ctx == null || ctx.isFinishing()) {
  		return;
  	}
  	removeAllViews(); // a reopened panel is built anew, not over the rows of its last show
  	addBackGroundViewForNonTouch(ctx);// 增加背景
  	setBackgroundResource(ResourceLookup.getIdByName("drawable", "login_shape_round_bg_white"));
  	FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); // 增加主内容
  	// Panel width is the smaller of 370dp in pixels and the screen width minus 20; the height
  	// wraps the content.
  	lp.width = Math.min(DensityUtil.dip2px(ctx, 370), DensityUtil.getScreenWidth(ctx)-20);
  	lp.gravity = Gravity.CENTER;
  	setOrientation(LinearLayout.VERTICAL);
  	ctx.addContentView(this, lp);
  	
  	addCloseButton(ctx); //增加 关闭按钮
  	
  	RelativeLayout titleParent = new RelativeLayout(ctx);// 标题父容器
  	LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
  	rlp.setMargins(DensityUtil.dip2px(ctx, 28), 0, 0, 0);
  	addView(titleParent, rlp); // 标题父容器 加到 主容器
  	
  	ImageView iv = new ImageView(ctx);// ---------------标题图片--------------
  	// The fixed id gives the title text something to anchor its RIGHT_OF rule to; without an id
  	// the text could not be placed beside the icon.
  	iv.setId(1004);
  	RelativeLayout.LayoutParams ivLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
  	int bg = ResourceLookup.getIdByName("drawable", "login_sercurity");
  	// Tints the title icon with a fixed colour using SRC_ATOP, which keeps the drawable's own
  	// alpha shape.
  	Drawable d = getResources().getDrawable(bg);
  	d.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#2787F5"), PorterDuff.Mode.SRC_ATOP));
  	iv.setImageDrawable(d);
  	titleParent.addView(iv, ivLp);
  	
  	TextView tv = new TextView(ctx);// ---------------标题文字--------------
    tv.setText(LoginHelper.getInstance().getText("jh_act_sec"));
  	tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
  	tv.setTextColor(getTitleColor());// 标题颜色
  	tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
  	RelativeLayout.LayoutParams tvLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
  	tvLp.addRule(RelativeLayout.RIGHT_OF, iv.getId());
  	tvLp.setMargins(DensityUtil.dip2px(ctx, 2), 0, 0, 0);
  	titleParent.addView(tv, tvLp);
  	// ---------------主内容--------------
  	accountListView = new ListView(ctx);
    intAdapter(ctx, this.accountBeans, bindCount);
  	accountListView.setAdapter(accountAdapter);
  	accountListView.setDivider(null);
  	int setSelector = ResourceLookup.getIdByName("drawable", "login_shape_round_bg_trans");
  	
  	accountListView.setSelector(setSelector);
  	accountListView.setBackgroundColor(Color.WHITE);
  	accountListView.setVerticalScrollBarEnabled(false);
  	accountListView.setSmoothScrollbarEnabled(false);
  	accountListView.setScrollbarFadingEnabled(false);
  	ViewGroup.LayoutParams vlp2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
  	LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(vlp2);
  	vlp.gravity = Gravity.CENTER_HORIZONTAL;
  	// Weight 1 gives the list any spare vertical space in the panel, ahead of the two buttons
  	// below it.
  	vlp.weight = 1.0f;
  	vlp.width = DensityUtil.dip2px(ctx, 300);
  	vlp.setMargins(0, DensityUtil.dip2px(ctx, isPortDp(20)), 0, 0);
  	addView(accountListView, vlp);
    // ---------------注销登录按钮--------------
  	logoutButton= new Button(ctx);
  	logoutButton.setPadding(0, 0, 0, 0);// 修改文字上下间距
  	int btnBg = ResourceLookup.getIdByName("drawable", getLogoutBtnBgName());
  	logoutButton.setBackgroundResource(btnBg);
  	// Log-out notifies the listener first and then only hides the panel and backdrop without
  	// detaching them, so isFinish stays false.
  	logoutButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        if (callback != null) callback.onLogOut();
        setViewVisible(View.GONE);
      }
    });
  	logoutButton.setText(LoginHelper.getInstance().getText("jh_out_log"));
  	logoutButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
  	logoutButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
  	logoutButton.setGravity(Gravity.CENTER);
  	logoutButton.setTextColor(Color.WHITE);
  	LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
  	btnLp.width = DensityUtil.dip2px(ctx, 300);
  	btnLp.height = DensityUtil.dip2px(ctx, 50);
  	btnLp.gravity = Gravity.CENTER_HORIZONTAL;
  	btnLp.setMargins(DensityUtil.dip2px(ctx, 30), DensityUtil.dip2px(ctx, isPortDp(20)),
        DensityUtil.dip2px(ctx, 30), 0);
  	
  	addView(logoutButton, btnLp);
  	
  	// 游客不显示注销
    if (!accountBeans.isEmpty() && accountBeans.get(0).getType().equals(LoginFormat.TU.getLoginType())) {
      // Decided by the first row only; since bound rows come first, that is a bound row whenever
      // any row is bound.
      logoutButton.setVisibility(View.GONE);
    }
  	// ---------------注销账号按钮--------------
  	Button zhbtn = new Button(ctx);
  	zhbtn.setPadding(0, 0, 0, 0);// 修改文字上下间距
  	int zhbtnbg = ResourceLookup.getIdByName("drawable",getZxBtnBgName());
  	zhbtn.setBackgroundResource(zhbtnbg);
  	// Account cancellation follows the same pattern: it notifies onCancellation and then hides the
  	// panel without detaching it.
  	zhbtn.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        if (callback != null) callback.onCancellation();
        setViewVisible(View.GONE);
      }
    });
  	zhbtn.setText(LoginHelper.getInstance().getText("jh_deletion_act"));
  	zhbtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
  	zhbtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
  	zhbtn.setGravity(Gravity.CENTER);
  	zhbtn.setTextColor(Color.parseColor("#FF898989"));
  	LinearLayout.LayoutParams zhbtnLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
  	zhbtnLp.width = DensityUtil.dip2px(ctx, 300);
  	zhbtnLp.height = DensityUtil.dip2px(ctx, 50);
  	zhbtnLp.gravity = Gravity.CENTER_HORIZONTAL;
    zhbtnLp.setMargins(DensityUtil.dip2px(ctx, 30), DensityUtil.dip2px(ctx, 10), DensityUtil.dip2px(ctx, 30),
        DensityUtil.dip2px(ctx, isPortDp(20)));
	  addView(zhbtn, zhbtnLp);
  }
  
  private void logDebug(String msg)
  {
    LoginHelper.LogLoginDebug("login ActSecurityView ---"+ msg);
  }
  
  @Override
  public void bindListener(DialogListener targetListener)
  {
    // The cast is unchecked, so a listener of any other type throws ClassCastException here.
    this.callback = (LoginActionListener) targetListener;
  }
  
  @Override
  public void show(String isReger)
  {
    // Java evaluates arguments left to right, so getUserBean runs and recounts bindCount before
    // the field is read; reversing them would pass the previous count.
    showActSecurity(getUserBean(), bindCount);
  }
  
  @Override
  public void finish()
  {
    dismissView();
  }
  
  @Override
  public boolean isFinish()
  {
    return finished;
  }
  
  /**
   * Removes the panel and backdrop from whatever parents they have, copes with either one already
   * being detached, and then marks finished.
   */
  private void dismissView(){
    ViewGroup parent = (ViewGroup) getParent();
    if (parent != null)parent.removeView(this);
    if (backgroundLayer != null) {
      ViewGroup bgParent = (ViewGroup) backgroundLayer.getParent();
      if (bgParent != null) bgParent.removeView(backgroundLayer);
    }
    finished = true;
  
  }
  
  /**
   * Refreshes the adapter and the log-out button in place, using the same first-row tourist rule
   * as showActSecurity. An empty list skips the visibility change. logoutButton is only created by
   * showActSecurity, so this relies on the panel having been built.
   */
  public void upDate(ArrayList<AccountBindBean> accountInfoList, int bindCount){
    this.accountBeans = accountInfoList;
    if (accountAdapter != null) accountAdapter.updateAccountListView(accountInfoList, bindCount);
    if (accountBeans.isEmpty()) return;
    logoutButton.setVisibility(accountInfoList.get(0).getType().equals(LoginFormat.TU.getLoginType()) ? View.GONE : View.VISIBLE);
  }
  
  @Override
  public void setLoginAdapter(AbstractLoginAdapter abstractLoginAdapter)
  {
    LoginViewUtils.attachAdapter(this, abstractLoginAdapter);
  }
  @Override
  public void update(){
    // Makes the panel visible again unless it is finished, then rebuilds the rows; bindCount is
    // read after getUserBean has recounted it, as in show().
    setViewVisible(View.VISIBLE);
    this.upDate(getUserBean(), this.bindCount);
  }
}
