/*
 * Relays EventBus video report events to a ReportListener, calling the method that matches each
 * event constant.
 */
package reporting;

import com.adv.ortb.video.event.VideoReportEvent;

import report.ReportListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoReportListener {
    private ReportListener listener;
    public VideoReportListener(ReportListener l){
        this.listener = l;
    }
    /**
     * Delivered on the main thread, and only after this object is registered with EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoReportEvent(VideoReportEvent event){
        // Any constant not listed in the switch is ignored.
        switch (event){
            case CLICK_EVENT:
                this.listener.onClick();
                break;
            case CLOSE_EVENT:
                this.listener.onClose();
                break;
            case COMPLETE_EVENT:
                this.listener.onComplete();
                break;
            case DISPLAY_EVENT:
                this.listener.onDisplay();
                break;
            case REWARD_EVENT:
                this.listener.onReward();
                break;
            case SHOW_ERROR_EVENT:
                this.listener.onShowError();
                break;
        }
    }
}
