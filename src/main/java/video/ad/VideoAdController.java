/*
 * Holds the tracking and click-through data of one video ad and turns playback and click events
 * into report requests and navigation. The constructor sets up the request helpers and empty maps.
 * setBundle then replaces every field from the bundle the ad was loaded with, and must run before
 * the track and click methods do anything useful. Playback code calls doVideoEvtTrack,
 * doVideoTimeTrack and doVideoShowTrack, which look up URLs by key and pass each one to
 * trackUtils. onClickAction tries deep links first and otherwise opens mUrlAtu in one of three
 * ways. It shares canReportClick with doVideoClickTrack, so click reports go out once per
 * instance.
 */
package video.ad;

import adcore.AdLogger;
import adcore.AdReporter;
import adcore.BindableListener;
import adcore.ClickInfo;
import adcore.ConfigDecryptor;
import adcore.TrackUtils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.VolleySingleton;
import com.safedk.android.utils.Logger;
import com.self.api.act.InAppWebViewAct;
import com.self.api.video.SerializableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频广告
 */
public class VideoAdController {

    /** 请求工具类 */
    private ConfigDecryptor requestUtil;
    /** 当前播放的视频路径 */
    private String mVideoPath;
    /** 视频加载, 播放的进度 */
    private Map<String, Object> mVideoPgtMap;
    /** 视频自定义事件上报url */
    private Map<String, Object> mVideoEvtMap;
    /** 所有上报事件 */
    private Map<String, Object> mTrackMap;
    /** 跳转点击Action */
    private String mUrlAtu;
    /** 跳转动作 */
    private int mUrlAtt;

    /** 广告deeplink */
    private String mDeepLink;
    /**
     * Candidate deep links, tried in order before mDeepLink. Entries may be null, and spaces are
     * stripped from each one before use.
     */
    private List<String> mDeepLinkList;

    /** 点击返回类型, 实际未使用 */
    private int mClickPosType;

    /** 最后一次点击时间, 点击后1s内忽略再次点击 */
    private long mClickTime;

    /** 广告位类型 */
    private String mPositionType;

    /** 允许上报点击  */
    private boolean canReportClick = true;
    /** 当前视频的时长 */
    private int mVideoDura;
    /** 当前加载广告的下载包名 */
    private String mDlPkg;
    /** 当前加载广告的api id */
    private int mApiID;
    private TrackUtils trackUtils;
    private String videoMaterialId;

    /**
     * 是否内置下载, mUrlAtt 为下载时传给商店跳转
     */
    private String embeddedDownload;

    /**
     * Log tag. It starts as "video" for the TrackUtils built in the constructor, and setBundle
     * overwrites it with positionType, so later logs use the ad position type.
     */
    private String ADAPTERTYPE = "video";

    private VolleySingleton volleySingleton;

    public VideoAdController(Context context) {
        mVideoPgtMap = new HashMap<>();
        mVideoEvtMap = new HashMap<>();
        mTrackMap = new HashMap<>();
        embeddedDownload ="0";
        volleySingleton = VolleySingleton.getInstance(context.getApplicationContext());

        if(trackUtils == null){
            trackUtils = new TrackUtils(context, volleySingleton, -1, ADAPTERTYPE);
        }
        requestUtil = new ConfigDecryptor();
        requestUtil.initParams(context);
    }

    /**
     * Copies every ad field from the bundle, overwriting what the constructor set. Missing int
     * keys read as 0, and missing strings and dpUrlList read as null. The three maps fall back to
     * empty maps through getSerializableMap, so the map fields are never null after this call.
     * embeddedDownload can become null here, and onClickAction maps an empty or null value back to
     * "0".
     */
    public void setBundle(Bundle bundle) {
        mVideoPath = bundle.getString("videoPath");
        mVideoDura = bundle.getInt("videoDura");
        mVideoPgtMap = getSerializableMap(bundle, "videoPgtMap");
        mVideoEvtMap = getSerializableMap(bundle, "videoEvtMap");
        mUrlAtt = bundle.getInt("urlAtt");
        mUrlAtu = bundle.getString("urlAtu");
        mDeepLink = bundle.getString("dpUrl");
        mDeepLinkList = (List<String>) bundle.getSerializable("dpUrlList");
        mClickPosType = bundle.getInt("clickPosType");
        mTrackMap = getSerializableMap(bundle, "trackMap");
        ADAPTERTYPE = mPositionType = bundle.getString("positionType");
        mDlPkg = bundle.getString("dlpkg");
        mApiID=bundle.getInt("apiId");
        videoMaterialId=bundle.getString("videoMaterialId");
        embeddedDownload=bundle.getString("embeddedDownload");
        AdLogger.LogD(ADAPTERTYPE,"initBundle mTrackMap : "+mTrackMap);
    }

    /**
     * Unwraps a SerializableMap stored under key, or returns a new empty HashMap when the key is
     * absent, so callers can look up keys without null checks. A value of another type under the
     * key throws ClassCastException.
     */
    private Map<String, Object> getSerializableMap(Bundle bundle, String key) {
        Map<String, Object> map;
        SerializableMap serializableMap = (SerializableMap) bundle.getSerializable(key);
        if (serializableMap != null) {
            map = serializableMap.getMap();
        } else {
            map = new HashMap<>();
        }
        return map;
    }

    /**
     * True once a click report has been sent. canReportClick is never set back to true in this
     * class, so this stays true for the life of the instance.
     */
    public boolean hasClicked() {
        return !canReportClick;
    }

    /**
     * 视频自定义事件上报
     */
    public void doVideoEvtTrack(String key) {
        // -1 is passed through to TrackUtils.replaceUrl as the position when the caller has none.
        doVideoEvtTrack(key, -1);
    }

    /**
     * 视频自定义事件上报
     */
    public void doVideoEvtTrack(String key, int pos) {
        if(mVideoEvtMap == null){
            return;
        }
        // Each event key maps to a list of URL templates, and every template is filled in with pos
        // and sent. A missing or empty list sends nothing.
        List<String> evtList = (ArrayList<String>) mVideoEvtMap.get(key);
        if (evtList != null && evtList.size() >0) {
            for (String evtUrl : evtList) {
                String url = TrackUtils.replaceUrl(evtUrl, pos);
                trackUtils.doTrack(url);
            }
        }
    }

    /**
     * 视频时间节点上报
     */
    public void doVideoTimeTrack(String key) {
        // Only keys present in the progress map are reported, so callers can fire this at every
        // time point and unknown points are ignored.
        if (mVideoPgtMap.containsKey(key)) {
            doVideoPgtTrack(key);
        }
    }

    /**
     * 视频进度
     */
    private void doVideoPgtTrack(String key) {
        // Progress URLs are sent as stored, without the replaceUrl substitution that custom events
        // get.
        List<String> pgtList = (List<String>) mVideoPgtMap.get(key);

        if (pgtList != null && pgtList.size()>0) {
            for (String url : pgtList) {
                trackUtils.doTrack(url);
            }
        }
    }

    /**
     * 视频显示事件上报
     */
    public void doVideoShowTrack(String key, ClickInfo clickInfo) {
        // Show reports are not gated by canReportClick and fire on every call.
        trackUtils.doTrack(mTrackMap, key, clickInfo);
    }

    /**
     * 视频点击事件上报
     */
    private void doVideoClickTrack(String key, ClickInfo clickInfo) {
        // Gate for all click reports. The first call flips canReportClick to false, and every
        // later call on this instance, for any key, returns here without sending.
        if (!canReportClick) {
            return;
        }
        canReportClick = false;
        trackUtils.doTrack(mTrackMap, key, clickInfo);
    }

    /**
     * 视频跳转
     */
    public void onClickAction(Context context, ClickInfo clickInfo) {

        // Debounce: a click less than 1000 ms after the last accepted one is dropped without
        // tracking. For example, with mClickTime at 5000, a click at 5600 gives a diff of 600 and
        // returns, while a click at 6100 is accepted and sets mClickTime to 6100. The first click
        // always passes because mClickTime starts at 0.
        long diff = System.currentTimeMillis() - mClickTime;
        if (diff < 1000) {
            return;
        }
        mClickTime = System.currentTimeMillis();
        AdLogger.LogW(ADAPTERTYPE, "onClickAction");
        boolean isDeepLink = false;
        boolean isDeepList = false;
        // The list stops at the first entry for which deepLink returns 1. Tracking is then sent
        // and no URL is opened.
        if (mDeepLinkList != null && mDeepLinkList.size() > 0) {
            for (String str : mDeepLinkList) {
                if (str != null) {
                    str = str.replaceAll(" ", "");
                }
                if (BindableListener.deepLink(context, str) == 1) {
                    isDeepList = true;
                    break;
                }
            }
            if (isDeepList) {
                if (canReportClick) {
                    trackUtils.doTrack(mTrackMap, "Track_deeplink", null);
                }
                doVideoClickTrack("Track_Click", clickInfo);
                return;
            }
        }

        // mDeepLink, which may be null, is tried only when no list entry returned 1.
        if (!isDeepList && BindableListener.deepLink(context, mDeepLink) == 1) {
            isDeepLink = true;
        }

        if (isDeepLink) {
            if (canReportClick) {
                trackUtils.doTrack(mTrackMap, "Track_deeplink", null);
            }
            doVideoClickTrack("Track_Click", clickInfo);
        } else {
            // Click info is substituted into the URL, and the result replaces mUrlAtu.
            mUrlAtu = TrackUtils.replaceUrl(mUrlAtu, clickInfo);
            if(TextUtils.isEmpty(mUrlAtu)){
                AdLogger.LogW(mPositionType, "点击广告URL为空");
                return;
            }
            if (!mUrlAtu.startsWith("http") && !mUrlAtu.startsWith("market") && !mUrlAtu.startsWith("amzn")) {
                int deepLink = BindableListener.deepLink(context, mUrlAtu);
                if (deepLink == 1) {
                    doVideoClickTrack("Track_Click", clickInfo);
                    return;
                }
                if (deepLink == 2) {
                    // 打开失败时把协议换成 http
                    String[] split = mUrlAtu.split("://");
                    if (split.length > 1) {
                        mUrlAtu = "http" + mUrlAtu.substring(split[0].length());
                    }
                }
            }
            //跳转
            AdLogger.LogW(mPositionType, "mUrlAtu " + mUrlAtu);
            AdLogger.LogW(mPositionType, "mDlPkg " + mDlPkg);
            // Besides the in-app and store cases, every other mUrlAtt value, including 0 from a
            // missing key, opens an ACTION_VIEW intent.
            if (1 == mUrlAtt) {//内置浏览器
                Intent intent = new Intent(context, InAppWebViewAct.class);
                intent.putExtra("url", mUrlAtu);
                safeStartActivity(context, intent);
            } else if (3 == mUrlAtt) {//下载
                //商店跳转
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("downPackageName", mDlPkg);
                hashMap.put("videoMaterialId", videoMaterialId);
                hashMap.put("url", mUrlAtu);
                hashMap.put("embeddedDownload",TextUtils.isEmpty(embeddedDownload)?"0":embeddedDownload);
                AdReporter.getInstance().goToMarket(context,hashMap);
            } else {
                //外部浏览器
                try {
                    Uri uri = Uri.parse(mUrlAtu);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // The new-task flag lets the intent start even when the context is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    safeStartActivity(context, intent);
                } catch (Exception e) {
                    AdLogger.LogW(mPositionType, "no activity found");
                }
            }
            // The click is reported after any open attempt, including when the external open threw
            // an exception and was only logged.
            doVideoClickTrack("Track_Click", clickInfo);
        }
    }

    /**
     * A null intent is ignored. Any exception from startActivity reaches the caller, which is why
     * the external-browser branch wraps this call.
     */
    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
