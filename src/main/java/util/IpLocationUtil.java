/*
 * Singleton that forwards a location request to LocationUtils and relays the outcome, logged under
 * TAG, to the caller's IpLocationCallback.
 */
package util;

import utils.LogUtil;
import com.common.common.utils.LocationUtils;

/**
 * 获取地理位置工具类
 */
public class IpLocationUtil {

    private volatile static IpLocationUtil sInstance;
    public static String TAG = "COM-IpLocationUtil";

    public static IpLocationUtil getInstance() {
        if (sInstance == null) {
            synchronized (IpLocationUtil.class) {
                if (sInstance == null) {
                    sInstance = new IpLocationUtil();
                }
            }
        }
        return sInstance;
    }

    private IpLocationUtil() {

    }

    /**
     * Each success or failure from LocationUtils is logged and then passed unchanged to callback.
     * The callback is used without a null check, so it must not be null.
     */
    public void requestLocation(final IpLocationCallback callback) {
        LocationUtils.requestLocation(new LocationUtils.LocationCallback() {
            @Override
            public void onSuccess(String msg) {
                LogUtil.LogD(TAG, "获取位置信息成功：" + msg);
                callback.onSuccess(msg);
            }

            @Override
            public void onFail(String msg) {
                LogUtil.LogD(TAG, "获取位置信息报错：" + msg);
                callback.onFail(msg);
            }
        });

    }
    public interface IpLocationCallback {
        void onSuccess(String result);
        void onFail(String error);

    }

}
