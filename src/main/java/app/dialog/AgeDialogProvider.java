/*
 * Decides whether to show an age-gate dialog, shows it on the UI thread, and records the user's
 * answer. showAge first compares the requested age code with the remote "age_control" value, then
 * checks the stored answer and the time of the last display. If the dialog is due, it stores the
 * display time and the interim code "4" before building the dialog. The dialog's answer is kept in
 * memory and in preferences under "IS_AGE_ABOVE_13" and reported to analytics. It is then passed
 * to the caller's callback and to any registered option listener.
 */
package app.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.common.common.OnlineConfig;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.age.AgeOptionListener;
import com.common.route.age.AgeProvider;
import com.common.route.age.ShowAgeCallBack;

import java.util.HashMap;

import app.common.AnalyticsFacade;
import app.common.ConvertUtil;
import app.common.DensityUtil;
import app.common.Logger2;
import app.view.AgeDialog;

public class AgeDialogProvider implements AgeProvider {
    /**
     * Answer from a dialog finished in this process; until then it is empty, so getAgeValue falls
     * back to the stored code, default "0".
     */
    private String userAgeValue;
    /**
     * Read from online config once, defaulting to "0", and never refreshed after that.
     */
    private String ageControl;
    private AgeOptionListener ageOptionListener;
    @Override
    public String getAgeValue() {
        if (TextUtils.isEmpty(userAgeValue)){
            return SharedPreferencesUtil.getInstance().getString("IS_AGE_ABOVE_13","0");
        }
        return userAgeValue;
    }

    @Override
    public void showAge(Activity activity, String age, ShowAgeCallBack callBack) {
        if (shouldShowAgeDialog(age)){
            onNewEvent("age_dialog_show");
            Logger2.LogD("年龄弹窗展示");
            // The time is saved before the dialog runs, so the next interval checks measure from
            // this display. Writing "4" marks a display whose answer is not yet known, and
            // checkDialogInterval still treats "4" as eligible if the dialog never finishes.
            SharedPreferencesUtil.getInstance().setLong("show_dialog_time", System.currentTimeMillis());
            SharedPreferencesUtil.getInstance().setString("IS_AGE_ABOVE_13", "4");

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AgeDialog ageDialog = new AgeDialog(activity);
                    ageDialog.onCreateView(new ShowAgeCallBack() {
                        @Override
                        public void ageFinish(String age,Boolean showedDialog) {
                            Logger2.LogD("年龄弹窗展示结束，年龄大于13：" + age+"\n" );
                            userAgeValue = age;
                            SharedPreferencesUtil.getInstance().setString("IS_AGE_ABOVE_13", age);
                            // "1" maps to the above-13 click event and "2" to the below-13 click
                            // event; any other value, such as a dismissal, is reported as a close.
                            if (TextUtils.equals(age,"1")){
                                onNewEvent("age_above_click");
                            }else if (TextUtils.equals(age,"2")){
                                onNewEvent("age_below_click");
                            }else {
                                onNewEvent("age_dialog_close");
                            }
                            if (callBack!=null) callBack.ageFinish(age,showedDialog);
                            if (ageOptionListener!=null){
                                ageOptionListener.onResult(showedDialog);
                            }

                        }
                    });
                }
            });
        }else {
            // When the dialog is not due, the caller gets the current stored answer, with
            // showedDialog false.
            callBack.ageFinish(getAgeValue(),false);
        }
    }

    private void onNewEvent(String type) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("type",type);
        AnalyticsFacade.onNewEvent("age_dialog",map);
    }

    /**
     * Example: with age_control "0", a call with age "0" passes the first test. The dialog then
     * shows if the stored code is still unanswered, or if the retry period for an answered code
     * has run out.
     */
    private boolean shouldShowAgeDialog(String age) {
        if (ageControl == null) {
            ageControl = ConvertUtil.ObjectToStringDef(OnlineConfig.getOnlineConfigParams("age_control"), "0");
        }
        return TextUtils.equals(age,ageControl)&&
                (
                        checkDialogInterval() || isRetryIntervalElapsed()
                );
    }
    /**
     * Codes "0", "3" and "4" count as unanswered. With age_dialog_interval set to 1, at least one
     * interval day, as counted by DensityUtil.getIntervalDay, must also have passed since the last
     * display. Any other setting skips the time check.
     */
    private boolean checkDialogInterval() {
        String configInterval = OnlineConfig.getOnlineConfigParams("age_dialog_interval");
        int intervalType = ConvertUtil.ObjectToIntDef(configInterval, 0);
        String age = getAgeValue();
        boolean ageCondition = "0".equals(age) || "3".equals(age) || "4".equals(age);
        if (intervalType == 1) {
            return ageCondition && isIntervalElapsed(1);
        }
        return ageCondition;
    }

    /**
     * Answers "1" and "2" each have their own retry period in days from config. A period below 1,
     * including a missing or non-numeric value that defaults to 0, turns re-asking off. Example:
     * stored "2" with child_retry_interval 7 qualifies once 7 days have passed since
     * show_dialog_time.
     */
    private boolean isRetryIntervalElapsed() {
        String age = getAgeValue();
        int retryIntervalDays;
        if (TextUtils.equals(age,"1")) {
            String adultRetryInterval = OnlineConfig.getOnlineConfigParams("adult_retry_interval");
            retryIntervalDays = ConvertUtil.ObjectToIntDef(adultRetryInterval, 0);
        } else if (TextUtils.equals(age,"2")) {
            String minorRetryInterval = OnlineConfig.getOnlineConfigParams("child_retry_interval");
            retryIntervalDays = ConvertUtil.ObjectToIntDef(minorRetryInterval, 0);
        } else {
            retryIntervalDays = 0;
        }

        return retryIntervalDays >= 1 && isIntervalElapsed(retryIntervalDays);
    }

    private boolean isIntervalElapsed(int days) {
        // Reads the time written by showAge; if none is stored, it reads as 0.
        long lastTime = SharedPreferencesUtil.getInstance().getLong("show_dialog_time", 0L);
        long currentTime = System.currentTimeMillis();
        return DensityUtil.getIntervalDay(lastTime, currentTime) >= days;
    }

    @Override
    public void setAgeOptionListener(AgeOptionListener ageOptionListener) {
        this.ageOptionListener = ageOptionListener;
    }
}
