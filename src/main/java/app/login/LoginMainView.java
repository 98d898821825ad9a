/*
 * Builds the main login screen from the configured login types. Phone and email get dedicated
 * buttons, the tourist entry gets an underlined text link, and every other type goes into a grid
 * list. Each click passes through checkLoginAllowed and then goes to the ContextLoginListener set
 * by bindListener, so clicks do nothing until a listener is bound. When
 * GameActHelper.getAppLocal() is 0, an agreement checkbox and clickable agreement text are shown,
 * and the checkbox state gates every login click. initView sets thirdPartyOnly and otherTypeList,
 * so getMaxWidth depends on it having run, and the four empty style hooks let subclasses restyle
 * sections.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import login.view.BaseLoginView;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.adapter.LoginAdapterManager;
import com.common.account.utils.LoginFormat;
import com.common.game.GameActHelper;
import com.common.login.ui.R;

import account.login2.ContextLoginListener;
import account.login2.DialogListener;

import app.common.DensityUtil;
import app.login4.AccountProcessor;
import app.login5.LoginHelper;
import app.user.UserAppHelper;

import privacy.PolicyNavigator;

import resource.ResourceLookup;

import loginview.LoginViewUtils;

import java.util.ArrayList;
import java.util.List;

import app.login.ui.othertype.adapter.LoginOtherTypeAdapter;

public class LoginMainView extends BaseLoginView
{

  /**
   * Mirrors the agreement checkbox and starts false, so when the agreement row is shown the user
   * must tick it before any login click passes checkLoginAllowed.
   */
  private boolean agreed = false;
  private TextView touristView;
  private ContextLoginListener callback;
  /**
   * True when neither phone nor email login is configured; it is set in initView and read by
   * getMaxWidth.
   */
  private boolean thirdPartyOnly;
  public RecyclerView otherTypeList;
  
  public LoginMainView(@NonNull Context context, String loginViewTyle)
  {
    super(context, loginViewTyle, R.layout.login_main_view);
  }
  /**
   * Underlines only the two link segments (the terms and privacy keys) and explicitly turns
   * underline off for the plain connecting text, which would otherwise get ClickableSpan's default
   * underline.
   */
  private void setLinkStyle(String text,
      TextPaint ds)
  {
    if (!text.equals("jh_login_xy_login2") && !text.equals("jh_login_xy_login4"))
    {
      ds.setUnderlineText(false);
    }
    else
    {
      ds.setUnderlineText(true);
    }
  }
  
  /**
   * The span covers the whole localized string, so every segment is clickable, even plain text;
   * clicks on non-link keys reach onAgreementClick and do nothing. The colour resource is looked
   * up again on every redraw.
   */
  private SpannableString createAgreementSpan(String text, int colorid)
  {
    SpannableString clickStr14 = new SpannableString(LoginHelper.getInstance().getText(text));
    ClickableSpan agreementSpan14 = new ClickableSpan()
    {
      @Override
      public void updateDrawState(@NonNull TextPaint ds)
      {
        super.updateDrawState(ds);
        setLinkStyle(text, ds);
        ds.setColor(getContext().getResources().getColor(colorid));
        
      }
      
      @Override
      public void onClick(@NonNull View widget)
      {
        LoginMainView.this.onAgreementClick(text);
      }
    };
    clickStr14.setSpan(agreementSpan14, 0, clickStr14.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    return clickStr14;
  }
  /**
   * Only the two link keys open a page, and they use the main activity from UserAppHelper as the
   * launch context.
   */
  private void onAgreementClick(String text)
  {
    if("jh_login_xy_login2".equals(text)) {
      //用户协议
      log("点击用户协议");
      PolicyNavigator.gotoTermsServiceStatic((Activity) UserAppHelper.getInstance().getMainAct());
    } else if ("jh_login_xy_login4".equals(text)) {
      // 隐私协议
      log("点击隐私协议");
      PolicyNavigator.gotoPrivacyPolicyStatic((Activity) UserAppHelper.getInstance().getMainAct());
    }
  }
  
  private void onAgreementChecked(CompoundButton buttonView, boolean isChecked)
  {
    agreed = isChecked;
    log(String.format("用户%s了用户协议", (agreed ?"勾选":"取消")));
  }
  
  /**
   * Gate for every login button. It passes when getAppLocal() is 1 or the box is ticked; otherwise
   * it shows the localized reminder toast and returns false, so the click is dropped.
   */
  private boolean checkLoginAllowed()
  {
    // getAppLocal 为 1 时无需勾选用户协议
    if (GameActHelper.getAppLocal() == 1) {
      return true;
    }
    if (agreed) return true;
    LoginHelper.getInstance().showToastMain(LoginHelper.getInstance().getText("jh_login_yd_login"));
    return false;
  }
  
  @Override
  public float getMaxWidth(){
    // Fits a third-party-only layout to its icons: 50dp per configured type plus 110dp, converted
    // to pixels. For example, 4 configured types give dip2px(4 * 50 + 110) = dip2px(310). The
    // count uses the full configured list, including any tourist entry that is removed from the
    // grid.
    if (GameActHelper.getAppLocal() != 0 && thirdPartyOnly) {
      return dip2px((LoginAdapterManager.getInstance().getAppLoginType().size() *50)+110);
    }
    return super.getMaxWidth();
  }
  
  public LoginOtherTypeAdapter initAdapter(List<String> types, boolean noNormal) {
    // Puts everything in one row because the span count equals the number of types; initView only
    // calls this with a non-empty list, since a grid needs at least one span.
    otherTypeList.setLayoutManager(new GridLayoutManager(getContext(), types.size()));
    LoginOtherTypeAdapter otherTypeAdapter = new LoginOtherTypeAdapter(this.getContext(), types);
    return otherTypeAdapter;
  }

  @Override
  public void initView(ViewGroup parentView)
  {
    super.initView(parentView);
    // 获取配置的登录类型列表
    List<String> loginTypes = new ArrayList<>(LoginAdapterManager.getInstance().getAppLoginType());
    
    //手机号
    boolean normalLogin = false;
    // loginTypes is a copy, so the removals further down leave LoginAdapterManager's list
    // untouched. Phone and email each reveal a button that is already in the layout and set
    // normalLogin, which later decides where the tourist link goes.
    if (loginTypes.contains(LoginFormat.PHONE.getLoginType())) {
      View btn = parentView.findViewById(R.id.login_phone_type);
      btn.setBackgroundResource(ResourceLookup.getIdByName("drawable", "login_phone_button"));
      ImageView iv = parentView.findViewById(R.id.login_phone_iv);
      iv.setImageResource(ResourceLookup.getIdByName("drawable", "login_phone"));
      btn.setVisibility(View.VISIBLE);
      btn.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          log(" 点击手机登录 ");
          if (checkLoginAllowed() && callback != null) {
            callback.onLogin(getContext(), LoginFormat.PHONE.getLoginType());
          }
        }
      });
      phoneStyle(parentView);
      normalLogin = true;
    }
    //邮箱
    if (loginTypes.contains(LoginFormat.EMAIL.getLoginType())) {
      View btn = parentView.findViewById(R.id.login_email_type);
      btn.setBackgroundResource(ResourceLookup.getIdByName("drawable", "login_email_button"));
      btn.setVisibility(View.VISIBLE);
      ImageView iv = parentView.findViewById(R.id.login_email_iv);
      iv.setImageResource(ResourceLookup.getIdByName("drawable", "login_email"));
      btn.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          log(" 点击邮箱登录 ");
          if (checkLoginAllowed() && callback != null)
          {
            callback.onLogin(getContext(), LoginFormat.EMAIL.getLoginType());
          }
        }
      });
      emailStyle(parentView);
      normalLogin = true;
    }
    
    //游客
    if (loginTypes.contains(LoginFormat.TU.getLoginType())){
      // The tourist entry stays hidden when AccountProcessor reports user stats of 1.
      if (AccountProcessor.getInstance().getUserStats() != 1) {
       
        // With a phone or email button present the link uses the login_tourist_type slot; with
        // only tourist and third-party types it uses login_tourist1_type instead.
        if (normalLogin){
          touristView = parentView.findViewById(R.id.login_tourist_type);
        }else{
          // 只有游客登陆
          touristView = parentView.findViewById(R.id.login_tourist1_type);
        }
  
        touristView.setVisibility(View.VISIBLE);
        // 底部划线
        touristView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        touristView.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
            log(" 点击游客登录 ");
            if (checkLoginAllowed() && callback != null){
              callback.onLogin(getContext(), LoginFormat.TU.getLoginType());
            }
          }
        });
      }
    }

    // 其他类型列表
    otherTypeList = parentView.findViewById(R.id.login_other_type_list);
    // 没有手机号和邮箱登录时，仅显示三方登录
    thirdPartyOnly = loginTypes.contains(LoginFormat.PHONE.getLoginType())   || loginTypes.contains(LoginFormat.EMAIL.getLoginType())   ?false:true;
    // 游客单独显示
    loginTypes.remove(LoginFormat.TU.getLoginType());
    loginTypes.remove(LoginFormat.ATM.getLoginType());
    // 邮箱 手机号  单独
    loginTypes.remove(LoginFormat.EMAIL.getLoginType());
    loginTypes.remove(LoginFormat.PHONE.getLoginType());
    // thirdPartyOnly was fixed before these removals. After tourist, ATM, email and phone are
    // removed, only grid types remain; for example [phone, tourist, A, B] leaves [A, B], giving a
    // two-column grid.
    if (!loginTypes.isEmpty()){
      // 其他类型列表
      View otherTypeGroupView = parentView.findViewById(R.id.login_other_type_group);
      // In third-party-only mode the caption is hidden and noNormalLoginStyle runs first;
      // normalLoginStyle then runs in both modes.
      if (thirdPartyOnly){
        // 隐藏其他类型文本
        parentView.findViewById(R.id.login_other_type_tips).setVisibility(View.GONE);
        noNormalLoginStyle(parentView, otherTypeGroupView, otherTypeList);
      }
      // 其他列表容器
      otherTypeGroupView.setVisibility(View.VISIBLE);
      normalLoginStyle(parentView, otherTypeGroupView);
      LoginOtherTypeAdapter otherTypeAdapter = initAdapter(loginTypes, thirdPartyOnly);
      otherTypeAdapter.setOnItemClickListener(new LoginOtherTypeAdapter.ItemClickListener()
      {
        @Override
        public void onItemClick(RecyclerView parent, View view, int position, String loginType)
        {
          log(" 点击三方登录登录 " + loginType);
          // A grid click passes that item's own login type string to the listener, after the same
          // agreement gate.
          if (checkLoginAllowed() && callback != null){
            callback.onLogin(getContext(), loginType);
          }
        }
      });
      otherTypeList.setAdapter(otherTypeAdapter);
    }else{
      log("没有配置三方类型");
    }
    
    // The agreement row exists only when getAppLocal() is 0; in every other case the view gets a
    // 150dp minimum width instead.
    if (GameActHelper.getAppLocal() == 0) {
      parentView.findViewById(R.id.login_user_agreement_group).setVisibility(View.VISIBLE);
      CheckBox checkBox = parentView.findViewById(R.id.login_check_box);
      checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onAgreementChecked(buttonView, isChecked));
      TextView textView = parentView.findViewById(R.id.login_agreement);
      int BASE_COLOR = R.color.login_privacy_text;
      int AGREE_COLOR = R.color.login_privacy_link;
      // Appends the four segments in key order 1 to 4, alternating base and link colours, so the
      // text reads as one sentence with two links.
      textView.append(createAgreementSpan("jh_login_xy_login1", BASE_COLOR));
      textView.append(createAgreementSpan("jh_login_xy_login2", AGREE_COLOR));
      textView.append(createAgreementSpan("jh_login_xy_login3", BASE_COLOR));
      textView.append(createAgreementSpan("jh_login_xy_login4", AGREE_COLOR));
      // The transparent highlight stops a tapped segment from flashing, and LinkMovementMethod is
      // what delivers taps to the ClickableSpans.
      textView.setHighlightColor(Color.TRANSPARENT);
      textView.setMovementMethod(LinkMovementMethod.getInstance());
    } else {
      int minWidth = DensityUtil.dip2px(getContext(), 150);
      setMinimumWidth(minWidth);
    }
  }
  
  /**
   * Empty hooks for subclasses. initView calls this whenever the grid is shown, calls
   * noNormalLoginStyle just before it in third-party-only mode, and calls phoneStyle or emailStyle
   * after wiring each button.
   */
  public void normalLoginStyle(View view, View groupView){
      
  }
  public void noNormalLoginStyle(View view, View groupView, RecyclerView otherTypeList){
    
  }
  
  public void phoneStyle(View view) {
    
  }
  
  public void emailStyle(View view) {
    
  }
  
  @Override
  public void onClose()
  {
    super.onClose();
    // Notifies the bound listener after the base class has handled the close.
    if (callback != null) callback.onDisMiss();
  }
  /**
   * 绑定Dialog 回调
   */
  @Override
  public void bindListener(DialogListener targetListener)
  {
    // The cast is unchecked, so a listener that is not a ContextLoginListener throws
    // ClassCastException here.
    this.callback = (ContextLoginListener) targetListener;
  }
  
  @Override
  public boolean isFinish()
  {
    return LoginViewUtils.isViewFinished(this);
  }
  
  /**
   * 进行页面相关的更新操作。
   */
  @Override
  public void update()
  {
    LoginViewUtils.updateView(this);
  }
  @Override
  public void setLoginAdapter(AbstractLoginAdapter abstractLoginAdapter) {
    LoginViewUtils.attachAdapter(this, abstractLoginAdapter);
  }
}
