/*
 * Sends analytics events for three exchange-code phases: get, verify and expend. Each phase has a
 * start, success and fail method, and each one calls report with a fixed event id and a status
 * word. report wraps that word in a map under the key "exCode" and passes it to
 * ReportUtils.reportEvent. A single lazily created instance, reached through getInstance, serves
 * every caller.
 */
package exchange.code;

import com.common.common.utils.ReportUtils;

import java.util.HashMap;

public class ExchangeCodeReporter {
    private ExchangeCodeReporter() {
    }

    /**
     * volatile lets the unsynchronized first null check in getInstance see a fully built instance
     * once another thread has published it.
     */
    private static volatile ExchangeCodeReporter instance;

    /**
     * Builds a fresh one-entry map on each call, so repeated reports share no state.
     */
    private void report(String eventId,String exCode) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("exCode", exCode);
        ReportUtils.reportEvent(eventId, map);
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null. The second
     * check inside the lock stops two racing threads from each building one.
     */
    public static ExchangeCodeReporter getInstance() {
        if (instance == null) {
            synchronized (ExchangeCodeReporter.class) {
                if (instance == null) {
                    instance = new ExchangeCodeReporter();
                }
            }

        }
        return instance;
    }

    public void reportGetFail(){
        report("dbt_exchangeCode_get","fail");
    }

    public void reportVerifyFail(){
        report("dbt_exchangeCode_verify","fail");
    }

    public void reportGetStart(){
        report("dbt_exchangeCode_get","start");
    }

    public void reportVerifyStart(){
        report("dbt_exchangeCode_verify","start");
    }

    public void reportGetSuccess(){
        report("dbt_exchangeCode_get","success");
    }
    public void reportExpendSuccess(){
        report("dbt_exchangeCode_expend","success");
    }
    public void reportExpendStart(){
        report("dbt_exchangeCode_expend","start");
    }
    public void reportExpendFail(){
        report("dbt_exchangeCode_expend","fail");
    }


    public void reportVerifySuccess() {
        report("dbt_exchangeCode_verify","success");
    }
}
