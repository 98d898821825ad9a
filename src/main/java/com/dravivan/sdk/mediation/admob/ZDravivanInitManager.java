/*
 * Initializes the ZDravivan SDK for the mediation adapters and remembers the success for the whole
 * process. init tags the SDK with local params that mark admob mediation, calls
 * DravivanSdkManager.initSDK and relays the outcome to the given InitCallback after reporting it
 * through AdsUtil. The static initialized flag is set only on success; a failure clears it so that
 * a later init call tries again, and once it is set, init calls onSuccess at once without touching
 * the SDK.
 */
package com.dravivan.sdk.mediation.admob;

import android.content.Context;

import com.ads.adapters.AdSdkInitializer;
import com.ads.adapters.DravivanSdkManager;
import com.dravivan.sdk.ad.utils.AdsUtil;
import com.dravivan.sdk.core.InitCallback;
import com.dravivan.sdk.utils.error.InternalError;
import com.dravivan.sdk.utils.log.AdLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ZDravivanInitManager {

    private ZDravivanInitManager() {
    }

    public static ZDravivanInitManager getInstance() {
        return InnerHolder.instance;
    }

    /**
     * The holder class loads only on the first getInstance call, and JVM class initialization
     * creates the single instance thread-safely.
     */
    private static class InnerHolder {
        public static final ZDravivanInitManager instance = new ZDravivanInitManager();
    }

    private static final AtomicBoolean initialized = new AtomicBoolean();

    /**
     * 初始化ZDravivan sdk
     *
     * @param initCallback 事件回调
     */
    public void init(Context context, String appKey, final InitCallback initCallback) {
        AdLog.getSingleton().LogD("[AdmobAdapter] initialize, context = " + context);


        // Once initialized, init calls onSuccess synchronously and ignores the appKey it was
        // given.
        if (!initialized.get()) {
            AdLog.getSingleton().LogD("[AdmobAdapter] initialize, appKey = " + appKey);

            Map<String, Object> localParam = new HashMap<>();
            localParam.put("mediation", "admob");
            DravivanSdkManager.getInstance().setLocalParam(localParam);

            DravivanSdkManager.getInstance().initSDK(context, appKey, new AdSdkInitializer.AdapterInitListener() {
                @Override
                public void onInitFail(Object o) {


                    initialized.set(false);
                    AdLog.getSingleton().LogD("[AdmobAdapter] initialize, result = " + o);

                    InternalError internalError = null;
                    // A null result, or one that is not an InternalError, leaves internalError
                    // null, so onError can receive null while errMsg is empty.
                    if (o != null && (o instanceof InternalError)) {
                        internalError = (InternalError) o;
                    }
                    String errMsg = (internalError != null ? internalError.toString() : "");
                    AdsUtil.reportInitEventWithAdapter(204, "admob", appKey, errMsg);

                    initCallback.onError(internalError);

                }

                @Override
                public void onInitSucceed(Object o) {
                    initialized.set(true);
                    AdLog.getSingleton().LogD("[AdmobAdapter] initialize, onSuccess");
                    AdsUtil.reportInitEventWithAdapter(203, "admob", appKey, "");

                    initCallback.onSuccess();

                }
            });
        } else {
            initCallback.onSuccess();
        }


    }
}
