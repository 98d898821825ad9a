/*
 * Base screen for sending user feedback. It inflates a common frame, adds the subclass's layout
 * into it, and wires the shared fields, the character counter, and the back and submit buttons. On
 * submit the subclass validates with checkInput and builds the JSON with requestData.
 * submitFeedback then adds common parameters, an optional log-file name and game info, and posts
 * the fields as a form through the shared Volley queue. A parsed response shows the success dialog
 * and clears the fields, firing the feedback callback only for code "0000"; a network error shows
 * a failure tip.
 */
package com.common.activity;

import app.route.FeedbackCallbackHelper;
import app.route.GameInfoProvider;

import app.user.UserAppHelper;
import app.user.AdsConfig;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.OnlineConfig;
import com.common.common.utils.DevicesUtils;
import com.common.feedback.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import params.CommonParams;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.DensityUtil;
import app.common.Logger2;
import app.common.ChannelUtil;

/**
 * 意见反馈
 */
public abstract class BaseFeedbackActivity extends Activity {
    /**
     * Set in initViews from the combined layout, so they are null until onCreate has run.
     */
    public TextView tv_commit;
    public EditText et_email, et_facebook, et_content;
    public TextView tv_num;
    /**
     * Used to hide the keyboard after a successful submit.
     */
    private RelativeLayout feedbackLayout;// 最外层布局
    /**
     * Holds only the most recently created dialog. Showing a new one replaces the reference
     * without dismissing the previous dialog.
     */
    private Dialog tipDialog;
    private static final Pattern EMAIL_PATTERN = Pattern.compile(
            "^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$"
    );

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_feedback);
        initViews();
    }

    /**
     * 初始化
     */
    private void initViews() {
        feedbackLayout = findViewById(R.id.rl_feedback);
        // The subclass layout from getLayoutId is attached inside the frame before the lookups
        // below, so these ids may come from either layout.
        LayoutInflater.from(this).inflate(getLayoutId(), feedbackLayout, true);

        et_email = findViewById(R.id.et_email);
        et_facebook = findViewById(R.id.et_facebook);
        et_content = findViewById(R.id.et_content);
        tv_num = findViewById(R.id.tv_num);
        tv_commit = findViewById(R.id.tv_commit);

        findViewById(R.id.iv_back).setOnClickListener(this::onBackClicked);
        tv_commit.setOnClickListener(this::onCommitClicked);

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over the limit, for example 12/240 with the default
                // getContentMaxSize.
                tv_num.setText(et_content.getText().length() + "/" + getContentMaxSize());
            }
        });

        // Called last, so overrides see every field already bound.
        initViewAfter();
    }

    /**
     * 可在此处重写需要的UI初始化
     */
    public void initViewAfter() {
    }

    /**
     * 按钮点击事件提交
     */
    private void onCommitClicked(View view) {
        // Nothing is sent unless the subclass's checkInput returns true.
        if (checkInput()) {
            submitFeedback(requestData());
        }
    }

    /**
     * 检查用户的输入
     */
    public abstract boolean checkInput();

    /**
     * 发送给服务器的请求数据
     */
    public abstract JSONObject requestData();

    /**
     * 检查反馈内容是否为空
     */
    public boolean checkContent() {
        String content = et_content.getText().toString();
        // Only an empty string is rejected; whitespace-only content passes.
        if (TextUtils.isEmpty(content)) {
            showTipDialog(getResources().getString(R.string.com_feedback_content_null));
            return false;
        }
        return true;
    }

    /**
     * 检查邮箱格式
     */
    public boolean checkEmail(boolean email_must) {
        String strEmail = et_email.getText().toString();
        // An empty address fails only when email_must is true, while a non-empty one must always
        // match EMAIL_PATTERN. Both failures show the same invalid-email message.
        if (email_must && TextUtils.isEmpty(strEmail)) {
            showTipDialog(getResources().getString(R.string.com_feedback_contact_email_invalid));
            return false;
        }
        if (!TextUtils.isEmpty(strEmail) && !EMAIL_PATTERN.matcher(strEmail).matches()) {
            showTipDialog(getResources().getString(R.string.com_feedback_contact_email_invalid));
            return false;
        }
        return true;
    }

    /**
     * 反馈信息发送给服务器
     */
    public void submitFeedback(JSONObject json) {
        CommonParams.getOtherParams(json, this);
        String code = null;
        // When the isOpenGameLogCollect flag is on, a device UUID names the log file as
        // gameLog/<uuid>.zip. The same id is later passed to the completion callback; otherwise
        // code stays null.
        boolean isOpenGameLog = AdsConfig.getAdsContantValueBool("isOpenGameLogCollect", false);
        if (isOpenGameLog) {
            try {
                code = DevicesUtils.getUUID();
                json.put("logfile", "gameLog/" + code + ".zip");
            } catch (JSONException e) {
                Logger2.LogD("FeedBackActivity", "feedbackCommit json exception!");
            }
        }
        // 如果有传递关卡等信息
        String gameInfo = GameInfoProvider.getGameInfo();
        // Game info is added under extra only when it is non-empty.
        if (!TextUtils.isEmpty(gameInfo)) {
            try {
                json.put("extra", gameInfo);
            } catch (JSONException e) {
                Logger2.LogD("FeedBackActivity", "feedbackCommit json exception!");
            }
        }

        Logger2.LogD("FeedBackActivity", "json: " + json.toString());

        // Copied into a final local so the response lambda can capture it.
        final String feedbackCode = code;
        Request<String> request = new StringRequest(Request.Method.POST, "https://server.example:8611/FeedbackServer/feedback/submit",
                res -> handleSubmitResponse(feedbackCode, res),
                this::handleSubmitError) {
            @Override
            public Map<String, String> getParams() {
                // The JSON is read back as a map of strings, so each top-level value is sent as a
                // form field in text form.
                return new Gson().fromJson(json.toString(), new TypeToken<Map<String, String>>() {
                }.getType());
            }

            public boolean useFrameworkEncryption() {
                return true;
            }
        };
        // Uses a 30-second timeout with one retry. Under the default multiplier of 1, the retry's
        // timeout grows to 60 seconds before the error handler runs.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the application-wide queue, so the request and its callbacks can complete
        // after this activity has finished.
        VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue().add(request);
    }

    private void handleSubmitResponse(String code, String res) {
        Gson gson = new Gson();
        Map<String, String> map = gson.fromJson(res, new TypeToken<Map<String, String>>() {
        }.getType());
        Logger2.LogD("FeedBackActivity", "feedback statusCode: " + gson.toJson(map));
        // A body that parses to null, such as an empty response, skips the callback, but the
        // success dialog is still shown.
        if (map != null) {
            String statusCode = map.get("code");
            // Only status "0000" triggers the completion callback. It receives the log-file id, or
            // null when log collection was off.
            if ("0000".equals(statusCode)) {
                //反馈处理完成回调
                FeedbackCallbackHelper.feedbackOverCallback(code);
            }
        }
        feedbackSus();
    }

    private void handleSubmitError(VolleyError e) {
        Map<String, String> statusData = new HashMap<>();
        // A missing network response, such as a timeout or no connection, is recorded as code
        // 9000; otherwise the HTTP status is used. The map is only logged, and the user always
        // sees the same failure tip.
        if (e.networkResponse == null) {
            statusData.put("code", "9000");
        } else {
            statusData.put("code", String.valueOf(e.networkResponse.statusCode));
        }
        statusData.put("msg", "error");
        Logger2.LogD("FeedBackActivity", "feedback statusCode: " + new Gson().toJson(statusData));
        showTipDialog(getResources().getString(R.string.com_feedback_request_fail));
    }

    public void showSusDialog() {
        // Skipped once the activity is finishing, since the request may complete after the user
        // has left.
        if (isFinishing()) return;
        tipDialog = new Dialog(this, R.style.dialog_feedback_tip);
        View view = View.inflate(this, R.layout.dialog_common_feedback_sus, null);
        ImageView imageView = view.findViewById(R.id.iv_tip);
        // The embedded image in base64Data is decoded into a bitmap each time the dialog opens.
        byte[] decode = Base64.decode(base64Data, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        imageView.setImageBitmap(bitmap);
        tipDialog.setContentView(view);
        tipDialog.setCanceledOnTouchOutside(true);
        Window window = tipDialog.getWindow();
        // No dimming behind this dialog. It is half the screen width and closes itself 1.5 seconds
        // later through a task posted on the image view.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (DensityUtil.getScreenWidth(this) * 0.5f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        tipDialog.show();
        imageView.postDelayed(tipDialog::dismiss, 1500);
    }

    /**
     * Base64-encoded image bytes shown by showSusDialog.
     */
    private final String base64Data = "iVBORw0KGgoAAAANSUhEUgAAAFwAAABcCAMAAADUMSJqAAAAhFBMVEUAAABB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GB56k1UAAAAK3RSTlMA+w/wxvcMjckEiAjYUqcgL6lG3oMk6k1KM+bi0a2TfGNcQChuacGkmxi3RR87AQAAAqJJREFUaN7Nmoty2jAQRVeWZeO3jYMJkBAgL8j9//9rmclUbZBsyZKmnA84MLBaXe+aTCg2h7yLn3rOGO+f4i4/bAryQXbKY4Yb2CJdFo7mqubQIupqvr/JB0wwpM0sdVszGMC61lq96mBMt7JSJ6mABSJNzN3LHpbsHk1LJMUM9oVRjcSYxcKgbh45ZsLXU+53htmwt3H3C5x4GHPncCTVux8g8f3d3+GBN02dMHiAKWtmxeEF/qq4bZ7gifK20ezhjfNNr4JHfnSxpIdHdsnE6fF3lhoBr7C/K6aGZ56lu2XwzeaPvAMQ6qs3DN5hq8lScS+YbIsAbDO6skYQlnTlE0H4vLozjiCIa5A5IRBL91opqyipSl29xHAhjug3kcq+ICoEHPj4bq4VbmEJtXDg69tNCRS0dHRpIBmNyY8uQai+uvU/C14cWvlZuqNS+eH0gZnsSboX6sROpfs1edFEnp4G58B5KaGGE8ccXqS76aFBEHOMsqsdtMyRs4N0v26hh/hYS4pULYkdpbsdoEfQoHVH6ioTlXRvOEbg+lKs1DUs1tJ94hij1x+iiFR2sZTupcAoC/3xT0hh5yfpXk+4UesbV6U43Xwj3ZWYPgxH/R96Yx9a6T4yTHEcuSzin/btq3QfGCZpqRCm9t1Kut8wDUvkBT1l7xvLEcFCRotJ+8X2MT6VoWjSLsnNQ1HGLe17izhHn7CxZ2ebIEprWNiz2i5CZ1tze/ZsGf4ph6m9+LK+wBtmaE8+7B+4qDPMsrFF0rN4yC3XiUzhJrQhH8+DDhZCjkSCDnNCjqFCDtCCjv5CDi1DjlsDDorfQ464Qw7nQ64VQi5EQq5yQi6hQq7P/v/ib9bK8l6WrXZr4ntbcJut5u/1pYJ/XocoBw5h9TrEL5yP/fpdU6b1AAAAAElFTkSuQmCC";

    private void onTipOkClicked(View view) {
        tipDialog.dismiss();
    }

    public void showTipDialog(String tip) {
        if (isFinishing()) return;
        tipDialog = new Dialog(this, R.style.dialog_feedback_tip);
        View view = View.inflate(this, R.layout.dialog_common_feedback_tip, null);
        TextView tvOk = view.findViewById(R.id.tv_ok);
        TextView tvContent = view.findViewById(R.id.tv_content);
        tvContent.setText(tip);
        tipDialog.setContentView(view);
        tipDialog.setCanceledOnTouchOutside(true);
        Window window = tipDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Three quarters of the screen width; tapping OK or outside the dialog closes it.
        params.width = (int) (DensityUtil.getScreenWidth(this) * 0.75f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        tvOk.setOnClickListener(this::onTipOkClicked);
        tipDialog.show();
    }

    private void onBackClicked(View view) {
        finish();
    }

    public void feedbackSus() {
        showSusDialog();
        resetEdit(et_content);
        resetEdit(et_email);
        resetEdit(et_facebook);
        OnlineConfig.hideKeyboard(feedbackLayout);
    }

    public void resetEdit(EditText editText) {
        if (editText != null) {
            editText.setText("");
        }
    }

    /**
     * True when the channel equals google, amazon or foreign in any letter case, or contains a
     * hyphen, so "xyz-1" counts; a null channel gives false.
     */
    public boolean isForeign() {
        String channel = ChannelUtil.instance().getAppChannel();
        if (channel != null && ("google".equalsIgnoreCase(channel) || "amazon".equalsIgnoreCase(channel) || "foreign".equalsIgnoreCase(channel) || channel.contains("-"))) {
            return true;
        }
        return false;
    }

    /**
     * Compares case-sensitively with exactly "zh", so a value such as "zh-CN" gives false.
     */
    public boolean isZhLanguage() {
        return "zh".equals(CommonParams.getLanguage());
    }

    /**
     * Subclasses may override this to change the limit shown by the counter.
     */
    public int getContentMaxSize() {
        return 240;
    }

    public abstract int getLayoutId();

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Dismisses the current dialog on rotation and other configuration changes, since its
        // width was set from the screen width at creation.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }
}
