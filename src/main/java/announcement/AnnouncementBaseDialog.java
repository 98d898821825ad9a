/*
 * Base dialog for announcements that keeps the announcement response, reports each show, and turns
 * a click into an action chosen by the response's click behaviour. Subclasses build the layout and
 * wire their click view to handleClick.
 */
package announcement;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.common.common.act.v2.ActHelper;
import com.common.common.announcement.net.AnnouncementGetInfoResponse;
import com.common.common.utils.LogUtils;

import report.AnnouncementReporter;

public class AnnouncementBaseDialog extends Dialog {

    private static String TAG = "AnnouncementBaseDialog";

    /**
     * Set before the dialog is shown; while null, getClickBehavior2 returns 0 and handleClick does
     * nothing.
     */
    private AnnouncementGetInfoResponse announcement;

    public void logDialog(String log){
        LogUtils.d(TAG, TAG+"-"+log);
    }


    public AnnouncementBaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setAnnouncement(AnnouncementGetInfoResponse response){
        this.announcement = response;
    }

    public AnnouncementGetInfoResponse getAnnouncement(){
        return announcement;
    }

    @Override
    public void show() {
        super.show();
        // Reported after super.show(), so every call to show is reported, including repeated shows
        // of one instance.
        AnnouncementReporter.reportShow();
    }

    public int getClickBehavior2(){
        logDialog("getClickBehavior");
        int clickBehavior = 0;
        if(announcement!=null){
            clickBehavior = announcement.getData().getAnnouncementInfoDTO().getClickBehavior();
        }

        logDialog("getClickBehavior---result:"+clickBehavior);
        return clickBehavior;
    }

    public void handleClick(){
        if(announcement!=null){
            int clickBehavior = getClickBehavior2();
            AnnouncementReporter.reportClick(clickBehavior);
            // Behaviour 1 dismisses and also finishes the current act if there is one; 2 only
            // dismisses; any other value, such as the 0 default, leaves the dialog open once the
            // click is reported.
            if (clickBehavior == 1) {
                this.dismiss();
                if (ActHelper.getInstance().getCurrentAct() != null) {
                    ActHelper.getInstance().getCurrentAct().finishAct();
                }

            } else if (clickBehavior == 2) {
                this.dismiss();
            }


        }
    }
}
