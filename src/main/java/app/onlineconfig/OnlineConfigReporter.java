/*
 * Delivers the config load result to the game and to registered listeners, and sends statistic
 * events for start, success, failure and OSS downloads. A result that arrives before
 * onGameFirstSceneLoad is held in pendingResultCode and replayed when that method runs; later
 * results go straight to the game. Adding and removing listeners is synchronized, and
 * callbackResult iterates over a copy of the list. requestUuid, set through setRequestUUID, links
 * OSS download events to their request.
 */
package app.onlineconfig;

import app.user.AdsConfig;

import com.common.route.UserGameHelperRoute;

import app.listener.OnlineConfigSuccessListener;
import app.statistic.StatisticHelper;
import app.statistic.RequestEventReporter;

import crypto.CipherHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnlineConfigReporter {

    /**
     * 在线参数拉取成功监听
     */
    private List<OnlineConfigSuccessListener> configListeners;
    /**
     * Set to true by onGameFirstSceneLoad; it decides whether results are sent at once or held.
     */
    private boolean initialized = false;
    /**
     * -1 means nothing is held. Only the latest early result is kept, because each one overwrites
     * the previous.
     */
    private int pendingResultCode = -1;
    private String requestUuid = "";

    /**
     * The list is created on first add; the same listener added twice is stored twice.
     */
    public synchronized void addConfigSuccessListener(OnlineConfigSuccessListener listener) {
        if (listener == null) return;
        if (configListeners == null) {
            configListeners = new ArrayList<>(2);
        }
        configListeners.add(listener);
    }

    public void callbackResult(int resultCode) {
        // 在 onGameFirstSceneLoad 之前先缓存返回值，之后再回调给游戏
        if (initialized) {
            OnlineConfigLogger.printGame("游戏已初始化，直接上报事件，code = " + resultCode);
            UserGameHelperRoute.getInstance().onlineParamLoadStateCallBack(resultCode);
        } else {
            OnlineConfigLogger.printGame("游戏还未初始化，添加事件，code = " + resultCode);
            pendingResultCode = resultCode;
        }

        // Listeners are called whether or not the game is initialized, but only for non-zero
        // codes. They iterate over a copy, so a listener that removes itself during the callback
        // does not disturb the loop.
        if (configListeners != null && !configListeners.isEmpty()) {
            if (resultCode != 0) {
                List<OnlineConfigSuccessListener> configListenersCopy = new ArrayList<>(configListeners);
                for (OnlineConfigSuccessListener item : configListenersCopy) {
                    item.onConfigSuccess();
                }
            }
        }
    }

    public void notifyOssDownloadEvent(boolean success, String host, String uuId, int count, int duration) {
        // OSS events are sent only when the remotecfg business id may upload.
        if (!RequestEventReporter.getInstance().canBizIdUpload("remotecfg")) {
            OnlineConfigLogger.print("OSS EVENT BLOCKED");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("host", host);
        map.put("bizid", "remotecfg_oss");
        map.put("uuid", uuId);
        map.put("count", count);
        // Links this download to the config request; it stays empty until setRequestUUID is
        // called.
        map.put("relation_id", requestUuid);
        map.put("request_status", success ? "success" : "fail");
        map.put("_duration_ms", duration);
        RequestEventReporter.getInstance().sendRequestEventToServerByMap(map);
    }

    /**
     * The held code is replayed but not reset, so calling this again replays the same code again.
     */
    public void onGameFirstSceneLoad() {
        initialized = true;
        if (pendingResultCode != -1) {
            OnlineConfigLogger.printGame("" + pendingResultCode);
            UserGameHelperRoute.getInstance().onlineParamLoadStateCallBack(pendingResultCode);
        }
    }

    public synchronized void removeConfigSuccessListener(OnlineConfigSuccessListener listener) {
        if (configListeners != null && listener != null) {
            configListeners.remove(listener);
        }
    }

    /**
     * Like reportStart and reportSuccess, this returns without sending anything when isReport is
     * false.
     */
    public void reportFailed() {
        if (!isReport()) {
            return;
        }

        OnlineConfigLogger.printGame("在线参数拉取失败，上报打点OnlineConfig2");
        HashMap<String, Object> params = new HashMap<>();
        params.put("result", "failed");
        StatisticHelper.onNewEvent(CipherHelper.decrypt(new byte[]{}, new byte[]{}), params, new int[]{1});
    }

    public void reportStart() {
        if (!isReport()) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", "start");
        StatisticHelper.onNewEvent(CipherHelper.decrypt(new byte[]{},
                new byte[]{}), params, new int[]{1});

    }

    public void reportSuccess(int paramSize) {
        if (!isReport()) {
            return;
        }
        OnlineConfigLogger.printGame("在线参数拉取成功，上报打点OnlineConfig2");
        HashMap<String, Object> params = new HashMap<>();
        params.put("result", "success");
        // count is the number of parameters passed by the caller.
        params.put("count", paramSize);
        StatisticHelper.onNewEvent(CipherHelper.decrypt(new byte[]{},
                new byte[]{}), params, new int[]{1});
    }

    /**
     * Reads a boolean ads setting that defaults to false, so no statistic events are sent when the
     * setting is absent.
     */
    public boolean isReport() {
        return AdsConfig.getAdsContantValueBool(CipherHelper.decrypt(new byte[]{}, new byte[]{}), false);
    }

    public void setRequestUUID(String requestUUID) {
        this.requestUuid = requestUUID;
    }
}
