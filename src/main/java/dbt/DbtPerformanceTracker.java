/*
 * Gates start and end calls to PerformanceMonitor behind an online config switch, with public tag
 * constants for callers.
 */
package dbt;

import com.common.common.CommonUtils;
import com.common.common.utils.ConvertUtils;
import com.common.common.utils.PerformanceMonitor;

public class DbtPerformanceTracker {


    public static String gameActTag="dbt_gameAct";
    public static String startTotalTag="dbt_start_total";
    public static String applicationTag="dbt_appliction";
    public static String postFirstEventTag="dbt_post_first_event";
    public static String onlineConfigTag="dbt_online_config";

    /**
     * Read once when the class loads: enable_dbt_performance converted to int with 0 as fallback,
     * any nonzero value enabling; later config changes do not update it.
     */
    private static boolean enabled;

    static {
        String result= CommonUtils.getOnlineConfigParams("enable_dbt_performance");
        int value= ConvertUtils.toInt(result,0);
        enabled=value!=0;
    }

    public static void startTrack(String tag)
    {
        if(!enabled)
        {
            return;
        }
        PerformanceMonitor.getInstance().start(tag);

    }

    public static void endTrack(String tag)
    {
        if(!enabled)
        {
            return;
        }
        PerformanceMonitor.getInstance().end(tag);
    }
}
