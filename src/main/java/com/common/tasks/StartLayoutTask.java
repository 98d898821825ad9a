/*
 * Builds the welcome screen on the start activity. It sets the layout and picks a background by
 * orientation and channel, optionally swapping in a per-channel pure colour. It shows a channel
 * logo when a matching drawable exists and lays out the anti-addiction and licence text at the
 * bottom. Everything reads from the start template, which getCanRunCondition checks for null. It
 * ends by requesting notch info, whose callback only logs the height.
 */
package com.common.tasks;

import template.GameTemplate;

import app.welcome.WelcomeAct;

import app.scene.SceneManager;

import resource.ResourceLookup;

import route.GameInfoHelper;

import app.user.AdsConfig;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.common.OnlineConfig;
import com.common.common.UserApp;
import com.common.pay.R;
import com.common.tasker.BaseTask;

import app.common.DensityUtil;
import common.NotchHelper;
import common.NotchInfoCallback;
import app.common.Logger2;
import app.common.ChannelUtil;
import app.common.AppConfig;

/**
 * 加载开屏界面
 */
public class StartLayoutTask extends BaseTask {

    private String TAG = "Launch-StartLayoutTask";

    @Override
    public void run() {
        boolean isCommonPage = AppConfig.getUseAppCommonInfoPage();
        GameTemplate theAct = (WelcomeAct) SceneManager.getInstance().getStartTemplate();
        if (theAct != null) {
            theAct.getAct().setContentView(R.layout.act_welcome);
            int screenHeight = OnlineConfig.getScreenHeight(theAct.getAct());
            boolean isVertical = OnlineConfig.isPortrait(theAct.getAct());
            RelativeLayout welcomeLayout = (RelativeLayout) theAct.getAct().findViewById(R.id.welcome);

            int bgId = 0;
            boolean openTest = false;
            // openTest is true when the channel name contains google or foreign. Together with
            // orientation it picks one of four drawables. Portrait gives drawable_welcome_center
            // or drawable_welcome; landscape gives drawable_welcome_center2 or drawable_welcome2.
            if (UserApp.curApp().getAppChannel().contains("google")
                    || UserApp.curApp().getAppChannel().contains("foreign")) {
                openTest = true;
            }
            if (isVertical) {
                if (openTest) {
                    bgId = R.drawable.drawable_welcome_center;
                }else{
                    bgId = R.drawable.drawable_welcome;
                }
            } else {
                if (openTest) {
                    bgId = R.drawable.drawable_welcome_center2;
                }else{
                    bgId = R.drawable.drawable_welcome2;
                }
            }
            Drawable drawable = theAct.getAct().getResources().getDrawable(bgId);

            if (isCommonPage) {
                // Pure mode applies only on the common info page. It replaces the layer with id bg
                // in a freshly loaded copy of the background with a solid colour.
                boolean isPureMode = AdsConfig.getAdsContantValueBool("PureMode", false);
                int channelId = ChannelUtil.instance().getAppChannelId();
                Logger2.LogD(TAG, "pureMode:" + isPureMode + ",channelId:" + channelId);
                if (isPureMode) {
                    int bgColorPosition = 0;
                    // A negative channel id falls back to colour index 0.
                    if (channelId >= 0) {
                        bgColorPosition = channelId;
                    }
                    // PureBgColor is a colon-separated list indexed by channel id, and an
                    // out-of-range id falls back to the first entry. For example, #112233:#445566
                    // with channel id 1 gives #445566, while channel id 4 is past the end and
                    // gives #112233.
                    String channelPureColor = AdsConfig.getAdsContantValueString("PureBgColor", "");
                    Logger2.LogD(TAG, "bgColor:" + channelPureColor);
                    String[] channelColors = channelPureColor.split(":");
                    if (bgColorPosition >= channelColors.length) {
                        bgColorPosition = 0;
                    }

                    String resultColor = channelColors[bgColorPosition];
                    Logger2.LogD("resultColor:" + resultColor);

                    // The background is reloaded and cast to LayerDrawable, so the resource must
                    // be a layer list containing a layer with id bg.
                    LayerDrawable layerDrawable = (LayerDrawable) theAct.getAct().getResources().getDrawable(bgId);
                    ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(resultColor));
                    layerDrawable.setDrawableByLayerId(ResourceLookup.getIdByName("id", "bg"), colorDrawable);
                    drawable = layerDrawable;
                }
            }
            welcomeLayout.setBackground(drawable);

            //渠道图片资源获取
            int Channel_res_name = ResourceLookup.getAndroidResourceIdOfURL("res://drawable/" + "cl_" + UserApp.curApp().getUmengChannel().toLowerCase());
            ImageView tx_channel = (ImageView) theAct.getAct().findViewById(R.id.img_channel);
            if (Channel_res_name > 0) {
                tx_channel.setImageResource(Channel_res_name);
                tx_channel.setVisibility(View.VISIBLE);
            } else {
                tx_channel.setVisibility(View.GONE);
            }
           //备案号码
            TextView txView = (TextView) theAct.getAct().findViewById(R.id.tx_beian);
            //备案号显示位置
            int beianLocation = AdsConfig.getAdsContantValueInt("AppLocation", 0);
            //是否隐藏备案号
            boolean ishiddenBeianHao = AdsConfig.getAdsContantValueBool("HiddenYouxiBeian", false);
            // The text shows only when AppLocation is 0, the common info page is off and
            // HiddenYouxiBeian is false. Otherwise it is made invisible and still keeps its layout
            // space.
            if (beianLocation == 0 && !isCommonPage && !ishiddenBeianHao) {
                txView.setVisibility(View.VISIBLE);
                //防沉迷
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                param.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                if (isVertical) {
                    // The bottom margin is a share of screen height. For 1920 pixels, portrait
                    // gives 384 and landscape (0.18) gives 345 after truncation.
                    param.bottomMargin = (int) (screenHeight * 0.20f);
                } else {
                    param.bottomMargin = (int) (screenHeight * 0.18f);
                }

                txView.setLayoutParams(param);
                // Converts 10 dp to pixels, converts that back to sp, and passes the result to
                // setTextSize.
                txView.setTextSize(DensityUtil.px2sp(theAct.getAct(), DensityUtil.dip2px(theAct.getAct(), 10)));
                String fangchengmi = (String) theAct.getResources().getString(R.string.fangchengmi);
                txView.setText(fangchengmi);
                //版号
                String banhaoStr = GameInfoHelper.getBanhaoInGame(theAct.getAct());
                // Each optional line, the licence number and then the age rating, is appended
                // after a newline only when non-empty.
                if (!TextUtils.isEmpty(banhaoStr)) {
                    txView.setText(txView.getText().toString() + "\n" + banhaoStr);
                }
                //适龄提示
                String shiLingTi = getShiLingTiShi(isVertical);
                if (!TextUtils.isEmpty(shiLingTi)) {
                    txView.setText(txView.getText().toString() + "\n" + shiLingTi);
                }
            } else {
                txView.setVisibility(View.INVISIBLE);
            }
            // The notch callback only logs the height; this layout does not use it.
            NotchHelper.getInstance(theAct.getAct()).getNotchInfo(theAct.getAct(), new NotchInfoCallback() {
                @Override
                public void onComplete(final int notchHeight) {
                    UserApp.LogD(TAG, "WelcomeAct获取刘海屏高度：" + notchHeight);
                }
            });
        }
    }

    /**
     * Returns an empty string for both orientations, so the append step above adds nothing.
     */
    private String getShiLingTiShi(boolean isVertical) {
        return "";
    }

    @Override
    public boolean getCanRunCondition() {
        return SceneManager.getInstance().getStartTemplate() != null;
    }

    @Override
    public void notifyNotRunConditionMakeEffect() {
        Logger2.LogD("TaskerDispatcher", "Meet condition of skip task，【" + mName + "】.");
    }
}
