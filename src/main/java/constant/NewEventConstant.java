/*
 * Names of the ad events the reports send, by index: the report type minus one (request, fill,
 * show, click, close, video complete), then request failure, show failure and show timeout.
 */
package constant;

public class NewEventConstant {
    public static final String[] EVENT_NAMES = {"ad_request", "ad_fill", "ad_show", "ad_click", "ad_close",
            "video_success", "ad_request_fail", "ad_show_fail", "ad_show_timeout"};
    public static final int SHOW_TIMEOUT_INDEX = 8;
}
