/*
 * Collects counted and timed events in memory, saves them to a local SQLite store, and uploads
 * them in batches to a statistics endpoint on a polling schedule. The static onEvent methods go
 * through recordEvent into beanCache and pendingBeans, and flushCache and CacheFlushTask write
 * those entries to statisticsDao. A single-thread scheduler runs ReportTask, which calls syncOnce
 * to flush, pick a batch with collectPendingBeans, post an encrypted and signed form through
 * Volley, and delete the rows on success. init must run before any event is accepted. Polling is
 * rescheduled after a successful run, after 15 failed runs, or when the app goes to the
 * background.
 */
package com.common.common.statistic;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.common.common.AppConfigHelper;
import com.common.common.AppType;
import com.common.common.CommonUtil;
import com.common.common.LocalConfig;
import com.common.common.net.NetConfig;
import network2.NetworkChecker;
import com.common.common.utils.NamedThreadFactory;
import com.common.common.utils.CryptoUtils;
import com.common.common.utils.ParseUtils;
import com.common.common.utils.LogUtils;
import com.common.common.utils.AttributionUtil;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sdk.common.utils.AFInfoUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class StatisticsAgent {

    /**
     * Set to true by the first ReportTask run and set back to false by isServiceReady when no DAO
     * exists; while true, each recorded event counts toward the cache-flush threshold.
     */
    private boolean uploading = false;

    /**
     * Non-static inner class, so every instance belongs to an agent; subclasses elsewhere must
     * construct it with agent.super.
     */
    class FormStringRequest extends StringRequest {

        private HashMap<String, String> params;

        public FormStringRequest(int method, String url, HashMap<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.params = params;

            // Sets a 10 second socket timeout, zero retries and a backoff multiplier of 1.0, so a
            // slow server produces exactly one failed attempt.
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(10000, 0, 1.0F);
            setRetryPolicy(retryPolicy);
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            // With no params given, this falls back to StringRequest's default, which sends no
            // form body.
            return params != null ? params : super.getParams();
        }
    }


    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed agent to
     * other threads.
     */
    private static volatile StatisticsAgent INSTANCE;

    private static boolean useTestServer = false;
    /**
     * Set only at the end of init; until then the onEvent entry points log a warning and drop the
     * event.
     */
    private static boolean initialized = false;

    /**
     * Maps the aggregation key to its bean. In accumulated mode the key is event, label and day,
     * so repeated events share one bean; otherwise every event gets its own key.
     */
    private ConcurrentHashMap<String, StatisticsBean> beanCache;
    /**
     * Holds the same bean objects as beanCache, in insertion order, so later accumulation through
     * the cache also changes the entries here.
     */
    private CopyOnWriteArrayList<StatisticsBean> pendingBeans;
    /**
     * Counts events recorded since the last flush; flushCacheIfNeeded starts a background save
     * once it passes 10.
     */
    private int clickCount;

    private CacheFlushTask cacheFlushTask;
    private StatisticsDbHelper statisticsDao;

    private Gson gson;
    private Gson gsonWithoutTstamp;

    /**
     * Failed DB rows grouped by upload id; the groups not yet sent stay here, and later calls of
     * collectPendingBeans hand them out one at a time before querying the DB again.
     */
    private HashMap<String, ArrayList<StatisticsBean>> failedUploadMap;


    private Context context;
    private RequestQueue requestQueue;
    private ExecutorService executor;
    private ScheduledExecutorService scheduler;
    private ScheduledFuture<?> pollingFuture;

    private StatisticsAgent() {
    }


    /**
     * The local ads value defaults to 1, so accumulated mode is on unless that value is 0 and the
     * online parameter is missing, unparseable or 0.
     */
    public static boolean isAccumulatedMode() {
        boolean adsValue = LocalConfig.getAdsInt("isAccumulatedDuration", 1) != 0;
        return adsValue || ParseUtils.parseInt(AppConfigHelper.getOnlineConfigParams("isAccumulatedDuration"), 0) != 0;
    }

    /**
     * Reads the online parameter in seconds and returns milliseconds; an empty or non-integer
     * value falls back to 60000.
     */
    private long getPollInterval() {
        String intervalStr = StatisticConfig.OnlineParams.getValue("eventfreq_s");
        if (TextUtils.isEmpty(intervalStr)) {
            return 60000L;
        }

        log("获取在线参数的轮询时间(秒)：" + intervalStr);

        int intervalSec;
        try {
            intervalSec = Integer.valueOf(intervalStr);
        } catch (Exception e) {
            log("在线参数转换失败：" + intervalStr);
            return 60000L;
        }

        // For example, the value "30" becomes 30 * 1000L = 30000 ms. The long literal keeps large
        // second counts from overflowing int.
        return intervalSec * 1000L;
    }

    private void deleteSynced(List<StatisticsBean> syncedList) {
        statisticsDao.deleteBeans(syncedList);
    }

    /**
     * Copies the cache and pending list and then removes only the copied entries, so events
     * recorded concurrently after the copy stay in memory.
     */
    private void flushCache(boolean online) {
        // pendingBeans is created together with the first cached entry, so whenever beanCache is
        // non-empty pendingBeans is non-null.
        if (beanCache == null || beanCache.isEmpty()) {
            return;
        }
        log("将缓存写入到本地DB cache size:" + beanCache.size());

        HashMap<String, StatisticsBean> tempMap = new HashMap<>();
        tempMap.putAll(beanCache);

        List<StatisticsBean> pendingCopy = new ArrayList<>(pendingBeans);

        // Offline, the cache is kept so later events with the same key keep accumulating. The
        // copied pending entries are removed either way.
        if (online) {
            beanCache.keySet().removeAll(tempMap.keySet());
            log("网络可连接，清理缓存");
        }
        pendingBeans.removeAll(pendingCopy);

        // Accumulated mode writes every aggregated bean from the snapshot; otherwise only the
        // individual events queued since the last flush are written.
        if (isAccumulatedMode()) {
            statisticsDao.saveBeans(tempMap.values());
        } else {
            statisticsDao.saveBeans(pendingCopy);
        }
        // Resets the threshold counter so the next flushCacheIfNeeded trigger needs another 11
        // events.
        clickCount = 0;
    }

    /**
     * The version goes under the caller's field name, the encrypted JSON under ENCODE_DATA and a
     * signature of the plain JSON under sign. Exceptions from CryptoUtils reach the caller.
     */
    private HashMap<String, String> buildSignedParams(String dataJson, String version, String versionFieldName) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put(versionFieldName, version);
        String encodeData = CryptoUtils.encrypt(dataJson);
        params.put("ENCODE_DATA", encodeData);
        String sign = CryptoUtils.sign(dataJson);
        params.put("sign", sign);
        return params;
    }

    private String getTodayDate() {
        // The day is computed in the GMT+8 zone, so the date bucket does not depend on the
        // device's own time zone.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Packs the date as year * 10000 + month * 100 + day, which gives eight digits for any
        // four-digit year, with month and day zero-padded by the arithmetic.
        String dateStr = String.valueOf(year * 10000 + month * 100 + day);

        // Any other length means a year outside four digits; the value is reported and rebuilt
        // with format padding instead.
        if (dateStr.length() != 8) {
            try {
                CrashReporter.report(new Throwable("事件统计的日期格式转换有误超过了8位：" + dateStr));
                log("上报日期格式异常给BUGLY");
            } catch (Exception e) {
            }
            return String.format(Locale.CHINA, "%d%02d%02d", year, month, day);
        }

        return dateStr;
    }

    /**
     * Merges an event into the in-memory cache. It adds times and duration to an existing bean
     * with the same key, or creates a new bean, and may then trigger a background save.
     */
    private static void recordEvent(String eventId, String label, int times, long du) {
        String today = getInstance().getTodayDate();
        String cacheKey;
        
        if (isAccumulatedMode()) {
            // A null label is concatenated as the text null, so events with no label share one key
            // per event id and day.
            cacheKey = eventId + label + today;
        } else {
            // A fresh unique key means the lookup below finds nothing, and every call creates its
            // own bean.
            cacheKey = CommonUtil.generateUniqueKey();
        }

        StatisticsBean cached = getInstance().getCachedBean(cacheKey);
        if (cached != null) {
            // Stored counts may be null, and they are treated as 0 before the new values are
            // added.
            int currentTimes = cached.getTimes() != null ? cached.getTimes() : 0;
            cached.setTimes(currentTimes + times);
            long currentDu = cached.getDu() != null ? cached.getDu() : 0;
            cached.setDu(currentDu + du);
        } else {
            StatisticsBean newBean = getInstance().createBean(eventId, label, today);
            newBean.setTimes(times);
            newBean.setDu(du);
            getInstance().putBeanInCache(cacheKey, newBean);
        }

        // Events only count toward the flush threshold after the reporting loop has started. The
        // DB is reopened here if it was never set up.
        if (getInstance().uploading) {
            getInstance().initIfNeeded(CommonUtil.getAppContext());
            getInstance().flushCacheIfNeeded();
        }
    }

    /**
     * The timestamp is stored in whole seconds and the status starts at 1. The version is the
     * current app version name and is used later to group rows by the version that produced them.
     */
    private StatisticsBean createBean(String eventId, String label, String date) {
        StatisticsBean newBean = new StatisticsBean();
        newBean.setUuid(generateUpid());
        newBean.setEvent(eventId);
        newBean.setLabel(label);
        newBean.setTstamp(System.currentTimeMillis() / 1000);
        newBean.setDate(date);
        newBean.setStatus(1);
        newBean.setVer(getAppVersion(CommonUtil.getAppContext()));
        return newBean;
    }

    private HashMap<String, String> buildRequestParams(RqStatisBean bean) throws Exception {
        String jsonStr;
        // Accumulated beans are merged over many events, so their timestamp is excluded from the
        // JSON; plain mode sends it.
        if (isAccumulatedMode()) {
            jsonStr = getGsonWithExclusion().toJson(bean, RqStatisBean.class);
        } else {
            jsonStr = getPlainGson().toJson(bean, RqStatisBean.class);
        }
        log("入参json：" + jsonStr);

        return buildSignedParams(jsonStr, "3.2", "statVer");
    }

    /**
     * Returns "0" when the response text contains the character 0 anywhere, otherwise "-1". A null
     * response throws inside the try and also yields "-1".
     */
    private String parseSyncResult(String response) {
        String resultCode = "-1";
        try {
            if (response.contains("0")) {
                resultCode = "0";
            }
        } catch (Exception e) {
            log("同步程序异常，返回数据解析异常:" + e);
        }
        return resultCode;
    }

    public static void onEventId(String eventId) {
        onEventLabel(eventId, null);
    }

    public static void onEventLabel(String eventId, String label) {
        onEventWithCount(eventId, label, 1);
    }

    public static void onEventTimes(String eventId, int times) {
        onEventWithCount(eventId, null, times);
    }

    /**
     * Shared entry for plain counted events; they are recorded with a duration of 0.
     */
    public static void onEventWithCount(String eventId, String label, int times) {
        if (!initialized) {
            CommonUtil.logWarning("COM-StatisticsAgent",
                    "警告：旧事件未初始化！event_id = " + eventId + ",label = " + label + ", n = " + times);
            return;
        }
        getInstance().log("触发事件统计onEvent  event_id(事件ID)/label(事件名称)/n(事件次数)：" + eventId + "/" + label + "/" + times);
        recordEvent(eventId, label, times, 0);
    }


    public static void onEventDurationById(String eventId, long durationMs) {
        onEventDurationLabel(eventId, null, durationMs);
    }

    public static void onEventDurationLabel(String eventId, String label, long durationMs) {
        onEventDurationWithCount(eventId, label, 1, durationMs);
    }

    /**
     * Shared entry for timed events; the duration is added to any bean already aggregated under
     * the same key.
     */
    public static void onEventDurationWithCount(String eventId, String label, int times, long durationMs) {
        if (!initialized) {
            CommonUtil.logWarning("COM-StatisticsAgent",
                    "警告：旧事件未初始化！event_id = " + eventId + ",label = " + label + ", times = " + times + ", ms = " + durationMs);
            return;
        }
        getInstance().log("触发时长统计onEventDuration  event_id(事件ID)/label(事件名称)/times(次数)/ms(时长)：" + eventId + "/" + label + "/" + times + "/" + durationMs);
        recordEvent(eventId, label, times, durationMs);
    }

    // ======================== 静态初始化方法 ========================

    public static StatisticsAgent init(Context context, RequestQueue requestQueue, ExecutorService executor) {
        // The fields and the database must be set before initialized flips to true, because events
        // are accepted from that moment on.
        INSTANCE = getInstance();
        INSTANCE.context = context;
        INSTANCE.requestQueue = requestQueue;
        INSTANCE.executor = executor;
        INSTANCE.initDatabase(context);
        INSTANCE.log("初始化完成");
        initialized = true;
        return INSTANCE;
    }

    // ======================== 单例获取 ========================

    public static StatisticsAgent getInstance() {
        // Double-checked locking: the unsynchronized check avoids taking the lock once the
        // instance exists.
        if (INSTANCE == null) {
            synchronized (StatisticsAgent.class) {
                if (INSTANCE == null) {
                    INSTANCE = new StatisticsAgent();
                }
            }
        }
        return INSTANCE;
    }


    private void initDatabase(Context context) {
        // statisticsDao is assigned before the database is opened, so isServiceReady reports true
        // even if the setup below throws and the exception is swallowed.
        statisticsDao = new StatisticsDbHelper(context, null);
        try {
            SQLiteDatabase db = statisticsDao.getWritableDatabase();
            statisticsDao.setupDatabase(db, new DbUpgradeCallback());
        } catch (Exception e) {
        }
    }


    /**
     * A 32-character hex UUID, used both as each bean's uuid and as the shared upid of an upload
     * batch.
     */
    private String generateUpid() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    public String getAppVersion(Context context) {
        return CommonUtil.getVersionName(context);
    }

    public void startReporting(Context context) {
        SyncState.ReportStage.onReportStart(SyncState.ReportStage.reportFlag);
        log("开始启动上报");
        // Starts the loop at once; runs are spaced by 2000 ms measured from the end of the
        // previous run.
        schedulePolling(0, 2000L);
    }

    private void schedulePolling(long initialDelay, long period) {
        if (scheduler == null) {
            // One worker thread, so report runs never overlap.
            scheduler = Executors.newScheduledThreadPool(1, new NamedThreadFactory("StatisticsThreadPool"));
        }
        // The request bean is built once per schedule and reused by every run of the task, and
        // syncOnce overwrites its per-batch fields.
        RqStatisBean requestBean = buildRequestBean();
        if (requestBean == null) {
            return;
        }

        // Without an app id nothing is scheduled, and no upload happens until another reschedule
        // call sees one.
        if (!TextUtils.isEmpty(requestBean.getAppId())) {
            ReportTask reportTask = new ReportTask(requestBean);
            pollingFuture = scheduler.scheduleWithFixedDelay(reportTask, initialDelay, period, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Called from inside ReportTask.run; cancel(false) stops later runs without interrupting the
     * run in progress.
     */
    void rescheduleAfterSuccess() {
        long pollInterval = getPollInterval();
        log("成功后延迟：" + pollInterval + "再次轮询");
        if (pollingFuture != null) {
            pollingFuture.cancel(false);
        }
        // The next batch waits for the online poll interval, which is 60000 ms by default.
        schedulePolling(pollInterval, 2000L);
    }

    void rescheduleAfterFailures() {
        log("失败了15次后，延迟：60000再次轮询");
        if (pollingFuture != null) {
            pollingFuture.cancel(false);
        }
        // After 15 failed runs in a row, the loop pauses for a fixed 60 seconds before retrying
        // every 2000 ms again.
        schedulePolling(60000L, 2000L);
    }

    /**
     * Does nothing before init; afterwards it restarts the loop with no delay so pending data is
     * sent right away.
     */
    public void onAppBackgrounded() {
        if (!isInitialized()) {
            return;
        }
        reportOnBackground();
    }

    void reportOnBackground() {
        log("应用切到后台立即上报一次");
        if (pollingFuture != null) {
            pollingFuture.cancel(false);
        }
        schedulePolling(0, 2000L);
    }


    private Gson getPlainGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    private Gson getGsonWithExclusion() {
        if (gsonWithoutTstamp == null) {
            // The strategy skips every field named tstamp in any class Gson serializes, so it also
            // applies to the nested event beans.
            ExclusionStrategy exclusionStrategy = new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getName().equals("tstamp");
                }

                @Override
                public boolean shouldSkipClass(Class<?> aClass) {
                    return false;
                }
            };
            gsonWithoutTstamp = new GsonBuilder().setExclusionStrategies(exclusionStrategy).create();
        }
        return gsonWithoutTstamp;
    }

    /**
     * Picks the next upload batch in priority order: leftover in-memory groups of failed rows,
     * then failed rows from the DB, then rows from an earlier app version, then unuploaded rows of
     * the current version, at most 100 per query.
     */
    private ArrayList<StatisticsBean> collectPendingBeans() {
        if (failedUploadMap != null && !failedUploadMap.isEmpty() && failedUploadMap.size() > 0) {
            // Takes whichever key the HashMap iterates first; the order among groups is not
            // defined.
            String firstKey = (String) failedUploadMap.keySet().toArray()[0];
            log("发现有上传不成功的缓存数据key：" + firstKey);
            ArrayList<StatisticsBean> cachedBeans = failedUploadMap.get(firstKey);
            failedUploadMap.remove(firstKey);
            log("发现有上传不成功的缓存数据条数：" + cachedBeans.size());
            return cachedBeans;
        }

        List<StatisticsBean> beans = new ArrayList<>();
        List<StatisticsBean> failedList = statisticsDao.queryFailed(1);
        if (failedList != null && !failedList.isEmpty()) {
            log("查询本地DB上传不成功的数据条数：" + failedList.size());
            String targetUpid = "";
            if (failedUploadMap == null) {
                failedUploadMap = new HashMap<>();
            }
            // group the failed rows by their upload id
            for (StatisticsBean bean : failedList) {
                // The first non-empty upid chooses the group returned now. For example, failed
                // rows with upids A, A, B are grouped as A with two rows and B with one; A's rows
                // are returned and B stays in memory for the next call.
                if (TextUtils.isEmpty(targetUpid)) {
                    targetUpid = bean.getUpid();
                }
                if (failedUploadMap.containsKey(bean.getUpid())) {
                    failedUploadMap.get(bean.getUpid()).add(bean);
                } else {
                    ArrayList<StatisticsBean> tempList = new ArrayList<>();
                    tempList.add(bean);
                    failedUploadMap.put(bean.getUpid(), tempList);
                }
            }
            // Failed rows keep the upid they were first sent with, so a retried batch goes out
            // under the same request uuid.
            beans = failedUploadMap.remove(targetUpid);
        } else {
            List<StatisticsBean> prevVersionList = statisticsDao.queryPreviousVersion(1, 100, getAppVersion(CommonUtil.getAppContext()));
            if (prevVersionList != null && !prevVersionList.isEmpty()) {
                log("发现上一版本有没有上传的数据(最大条数100)条数:" + prevVersionList.size());
                String targetVer = "";
                // Only rows sharing the first row's version go into one batch, so each upload
                // carries a single app version.
                for (StatisticsBean bean : prevVersionList) {
                    if (TextUtils.isEmpty(targetVer)) {
                        targetVer = bean.getVer();
                        log("上一版本的版本号:" + targetVer);
                    }
                    if (bean.getVer().equals(targetVer)) {
                        beans.add(bean);
                    }
                }
            } else {
                List<StatisticsBean> unuploadedList = statisticsDao.queryUnuploaded(1, 100);
                beans = unuploadedList;
                log("查询本地DB未上传的数据条数(最大条数100)：" + beans.size());
            }

            if (!beans.isEmpty()) {
                log("最终准备上报的数据条数(最大条数100)：" + beans.size());
                // New batches get one fresh upload id shared by all their rows, and it becomes the
                // request uuid in syncOnce.
                String newUpid = generateUpid();
                for (StatisticsBean bean : beans) {
                    bean.setUpid(newUpid);

                    // A stored date that is not exactly eight digits is rebuilt from the row's
                    // timestamp in GMT+8 and reported.
                    if (!TextUtils.isEmpty(bean.getDate()) && !bean.getDate().matches("[0-9]{8}")) {
                        try {
                            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA);
                            // createBean stores the timestamp in seconds, so it is converted to
                            // milliseconds here.
                            cal.setTimeInMillis(bean.getTstamp() == null ? System.currentTimeMillis() : bean.getTstamp() * 1000L);
                            int year = cal.get(Calendar.YEAR);
                            int month = cal.get(Calendar.MONTH) + 1;
                            int day = cal.get(Calendar.DAY_OF_MONTH);
                            String fixedDate = String.valueOf(year * 10000 + month * 100 + day);
                            CrashReporter.report(new Throwable("处理-事件统计的日期格式从DB取出有误：" + bean.getDate() + ",处理后" + fixedDate));
                            log("上报日期格式异常给BUGLY");
                            bean.setDate(fixedDate);
                        } catch (Exception e) {
                        }
                    }
                }
                // Saves the new upid and any repaired date back to the DB before upload.
                statisticsDao.saveBeans(beans);
            }
        }
        log("准备上传的数据条数：" + beans.size());
        // Query results may be List types other than ArrayList, so they are copied into one.
        return (beans instanceof ArrayList) ? (ArrayList<StatisticsBean>) beans : new ArrayList<>(beans);
    }

    private void flushCacheIfNeeded() {
        clickCount++;
        // The 11th counted event starts a background save and resets the count.
        if (clickCount > 10) {
            log("点击次数超过阈值10");
            if (cacheFlushTask == null) {
                cacheFlushTask = new CacheFlushTask();
            }
            executor.execute(cacheFlushTask);
            clickCount = 0;
        }
    }

    /**
     * Side effect: with no DAO it also clears the uploading flag, so recordEvent stops counting
     * toward the flush and reopens the DB instead.
     */
    private boolean isServiceReady() {
        if (statisticsDao == null) {
            uploading = false;
            return false;
        }
        return true;
    }

    private void initIfNeeded(Context context) {
        if (!isServiceReady()) {
            initDatabase(context);
        }
    }

    private static boolean isNetworkAvailable() {
        return NetworkChecker.isConnected(CommonUtil.getAppContext());
    }

    private void log(String message) {
        CommonUtil.logDebug("COM-StatisticsAgent", message);
    }

    private RequestQueue getRequestQueue() {
        // Without a queue from init, each call creates and starts a new Volley queue.
        return requestQueue == null ? Volley.newRequestQueue(context) : requestQueue;
    }

    private String getReportUrl(String path) {
        if (useTestServer) {
            log("地址：http://203.0.113.9:8080");
            return NetConfig.getInstance().getUrl("oldevent") + path;
        }
        return NetConfig.getInstance().getUrl("oldevent") + path;
    }

    /**
     * Blocks the calling thread, which here is the polling thread, for up to 10 seconds. Timeout,
     * interruption and request errors surface as exceptions from the future.
     */
    private String uploadToServer(RqStatisBean requestBean) throws Exception {
        log("开始上传到服务器");
        RequestFuture<String> futureListener = RequestFuture.newFuture();
        // The body is built before the request is queued, so an encryption or signing failure
        // throws before anything is sent.
        StringRequest stringReq = new EncryptedFormRequest(this, Request.Method.POST, getReportUrl("/EventStatServ/report.do"), buildRequestParams(requestBean), futureListener, futureListener);
        stringReq.setTag("StatisticsThread");
        String result = null;
        getRequestQueue().add(stringReq);
        result = futureListener.get(10000L, TimeUnit.MILLISECONDS);
        log("服务器返回：" + result);
        return result;
    }

    private RqStatisBean buildRequestBean() {
        RqStatisBean requestBean = null;
        try {
            String channelCode;
            // In this mode the channel comes from AFInfoUtils instead of the app's own channel.
            if (LocalConfig.getAdsBoolean("isJJLDMode", false)) {
                LogUtils.debug("COM-StatisticsAgent", "蓝鲸盒子模式上报");
                channelCode = AFInfoUtils.getInstance().getAfChannel();
            } else {
                channelCode = CommonUtil.getChannel();
            }

            requestBean = new RqStatisBean();
            requestBean.setAdId(AppConfigHelper.getAdzConfigAppId());
            requestBean.setOriChnl(CommonUtil.getOriginalChannel());

            // SDK builds report the app id resolved through AttributionUtil; other builds report
            // their own app id.
            if (AppType.SDK.equals(CommonUtil.getAppType())) {
                requestBean.setAppId(AttributionUtil.getSdkAppId(CommonUtil.getAppContext()));
            } else {
                requestBean.setAppId(CommonUtil.getAppId());
            }

            requestBean.setPkg(CommonUtil.getAppContext().getPackageName());
            requestBean.setChnl(channelCode);
            requestBean.setDevType("1");
            requestBean.setOsVer(String.valueOf(Build.VERSION.SDK_INT));
            requestBean.setDeviceId(CommonUtil.getDeviceId(false));
            requestBean.setAdrid(CommonUtil.getAndroidId());
            requestBean.setImei(CommonUtil.getImei());
            requestBean.setImsi(CommonUtil.getImsi());
            requestBean.setDevsn(CommonUtil.getDeviceSerial());
            requestBean.setMac(CommonUtil.getMacAddress(null));
            requestBean.setAfid(AttributionUtil.getAfid(CommonUtil.getAppContext()));
            requestBean.setCamp(AttributionUtil.getCampaign(CommonUtil.getAppContext()));
            requestBean.setSite_id(AttributionUtil.getSiteId(CommonUtil.getAppContext()));
            requestBean.setMedia(AttributionUtil.getMedia(CommonUtil.getAppContext()));
            requestBean.setFstTime(AppConfigHelper.getFirstPlayTime(context));
            requestBean.setInstallVer(AppConfigHelper.getInstallVersion(context));
        } catch (Exception e) {
            log("构建requestBean出错，" + e.getMessage());
        }
        return requestBean;
    }

    /**
     * Returns 1 on a successful upload or when there is nothing to send, and -1 when offline or
     * when the upload fails; ReportTask treats only 1 as done.
     */
    private int syncOnce(RqStatisBean requestBean) {
        int result = -1;
        boolean online = isNetworkAvailable();

        // Flushing first moves in-memory events into the DB, so the batch query below can include
        // them.
        flushCache(online);

        if (!online) {
            log("没有网络");
            return result;
        }

        ArrayList<StatisticsBean> pendingList = collectPendingBeans();
        if (pendingList == null || pendingList.isEmpty()) {
            log("没有要同步的数据");
            return 1;
        }

        // The batch's shared upid identifies the request, so a retried failed batch reuses its
        // earlier id.
        requestBean.setUuid(pendingList.get(0).getUpid());

        // Rows without a version are sent under the current app version.
        if (TextUtils.isEmpty(pendingList.get(0).getVer())) {
            requestBean.setAppVer(getAppVersion(CommonUtil.getAppContext()));
        } else {
            requestBean.setAppVer(pendingList.get(0).getVer());
        }

        String oaidVal = AppConfigHelper.getOAID();
        requestBean.setOaid(oaidVal != null ? oaidVal : "");

        if (AppType.SDK.equals(CommonUtil.getAppType())) {
            requestBean.setProxy("1");
        } else {
            requestBean.setProxy("0");
        }

        requestBean.setData(pendingList);

        try {
            String response = uploadToServer(requestBean);
            String parsedResult = parseSyncResult(response);
            // The DB rows are deleted only on success; after a failure they stay stored for a
            // later run.
            if ("0".equals(parsedResult)) {
                log("上传服务器成功");
                SyncState.ReportStage.setFlag(SyncState.ReportStage.reportFlag);
                result = 1;
                deleteSynced(pendingList);
                log("删除已同步的本地数据");
                return result;
            } else {
                log("同步失败");
            }
        } catch (InterruptedException e) {
            log("同步失败，InterruptedException:" + e.getMessage());
            // Restores the interrupt flag that the blocking future cleared.
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            log("同步失败，ExecutionException:" + e.getMessage());
        } catch (TimeoutException e) {
            log("同步失败 TimeoutException:" + e.getMessage());
        } catch (Exception e) {
            log("同步程序异常，err:" + e);
        }

        return result;
    }

    /**
     * Both containers are created lazily, and the same bean object goes into each.
     */
    private void putBeanInCache(String key, StatisticsBean bean) {
        if (beanCache == null) {
            beanCache = new ConcurrentHashMap<>();
        }
        if (pendingBeans == null) {
            pendingBeans = new CopyOnWriteArrayList<>();
        }
        beanCache.put(key, bean);
        pendingBeans.add(bean);
    }

    /**
     * The first call only creates the map and reports a miss.
     */
    private StatisticsBean getCachedBean(String key) {
        if (beanCache == null) {
            beanCache = new ConcurrentHashMap<>();
            return null;
        }
        return beanCache.get(key);
    }

    /**
     * One scheduled polling loop. The finished flag makes the task a no-op once it has rescheduled
     * itself, in case the old future fires again.
     */
    private class ReportTask extends TimerTask {

        private RqStatisBean bean;
        boolean finished = false;
        /**
         * Counts failed runs of this task; it starts from 0 only when a new task is created by a
         * reschedule.
         */
        int runCount = 0;

        public ReportTask(RqStatisBean bean) {
            this.bean = bean;
        }

        @Override
        public void run() {
            log("子线程轮询开始");
            if (finished) {
                log("子线程已结束");
                return;
            }

            if (!isServiceReady()) {
                log("没有初始化");
                return;
            }

            // Marks the loop as running, which lets recordEvent trigger threshold flushes from now
            // on.
            uploading = true;

            try {
                int syncResult = syncOnce(bean);
                // A result of 1 also covers the case with no data, so an empty DB waits for the
                // poll interval like a real upload does.
                if (syncResult == 1) {
                    log("数据上报成功");
                    finished = true;
                    getInstance().rescheduleAfterSuccess();
                } else {
                    runCount++;
                    log("上报失败，重试次数：" + runCount);
                    if (runCount >= 15) {
                        log("上报失败，重试大于了要求次数：15");
                        finished = true;
                        getInstance().rescheduleAfterFailures();
                    }
                }
            } catch (Exception e) {
                log("轮询程序异常：" + e.getMessage());
            }
            log("等待下一次轮询");
        }
    }


    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Unlike flushCache, this writes a snapshot without clearing the cache, the pending list or
     * the click counter.
     */
    private class CacheFlushTask implements Runnable {
        @Override
        public void run() {
            if (!isServiceReady()) {
                return;
            }
            log("将缓存写入本地DB size: " + beanCache.size());
            // The mode chooses which container is saved, mirroring the choice in flushCache.
            if (isAccumulatedMode()) {
                if (beanCache != null && !beanCache.isEmpty()) {
                    statisticsDao.saveBeans(beanCache.values());
                }
            } else {
                if (pendingBeans != null && !pendingBeans.isEmpty()) {
                    ArrayList<StatisticsBean> tempList = new ArrayList<>(pendingBeans);
                    statisticsDao.saveBeans(tempList);
                }
            }
        }
    }
}
