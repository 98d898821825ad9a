/*
 * Fetches announcement data and caches announcement images on external storage. downloadImage puts
 * a base URL, decoded once at class load, in front of the given path and derives a file name with
 * getImgName. It then either reports a cached PNG at once or hands an ImageDownloadTask to the
 * ThreadManager cache pool. That task streams the image to disk and posts success or failure back
 * to the UI thread. getInfo fills an AnnouncementGetInfoRequest from build, channel, app and
 * locale settings and sends it through NetUtil.postEcode, whose callback receives the parsed
 * response.
 */
package app.announcement;

import android.app.Activity;
import android.content.Context;

import app.common.AppVersionHelper;
import app.common.ChannelInfoStore;
import app.common.ChannelUtil;
import app.common.Logger2;
import crypto.CipherHelper;
import app.user.AdsConfig;
import app.user.UserAppHelper;

import com.common.common.AppType;
import com.common.common.announcement.net.AnnouncementGetInfoRequest;
import com.common.common.announcement.net.AnnouncementGetInfoResponse;
import com.common.common.utils.LocaleUtils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import threads.NamedRunnable;
import threads.ThreadManager;

public class AnnouncementLoader {
    private static String logTag = "AnnouncementNetUtil";
    private static final String baseUrl;

    static {

        // Decoded a single time when the class loads; every downloadImage call puts it in front of
        // the caller's path.
        baseUrl = CipherHelper.decrypt(new byte[]{}, new byte[]{});
    }

    /**
     * The context must be an Activity, because both the cached path and the download path cast it
     * to post the callback onto the UI thread. The cache file name comes from the full prefixed
     * URL, and imageUrl is used only when that URL has no usable last segment.
     */
    public static void downloadImage(Context context, String url, String imageUrl, final ResultCallback<String> callback) {
        url = baseUrl + url;
        long startTime = System.currentTimeMillis();
        final String imageName = getImgName(url, imageUrl);
        File imgFileCache = new File(context.getExternalFilesDir(null), imageName + ".png");
        // A PNG under this name means an earlier download completed, so no request is made and
        // only the elapsed time is logged.
        if (imgFileCache.exists()) {
            Logger2.LogD("COM-AnnouncementProvider", "gap:" + (System.currentTimeMillis() - startTime));
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(imageName);
                    }
                }
            });
            return;
        }
        // The download runs off the calling thread, and imageUrl travels with it as the text
        // reported on failure.
        ThreadManager.runCache(new ImageDownloadTask("announcement-AnnouncementNetUtil", url, context, imageName, startTime, callback, imageUrl));
    }

    /**
     * Fetches one image into the external files directory as imageName plus .png and reports the
     * outcome on the UI thread.
     */
    public static class ImageDownloadTask extends NamedRunnable {
        private final String url;
        private final Context context;
        private final String imageName;
        private final long startTime;
        private final ResultCallback callback;
        /**
         * Sent as the message of onFailed, so a caller can tell which image failed.
         */
        private final String fallbackName;

        public ImageDownloadTask(String s, String url, Context context, String imageName, long startTime, ResultCallback callback, String fallbackName) {
            super(s);
            this.url = url;
            this.context = context;
            this.imageName = imageName;
            this.startTime = startTime;
            this.callback = callback;
            this.fallbackName = fallbackName;
        }

        @Override
        public void execute() {
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                URL url = new URL(this.url);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(5000);
                connection.setRequestMethod("GET");
                inputStream = connection.getInputStream();
                // This is the same path that downloadImage checks, so a completed write turns
                // later calls for this image into cache hits.
                File imgFileCache = new File(context.getExternalFilesDir(null), imageName + ".png");
                fileOutputStream = new FileOutputStream(imgFileCache);
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // 将图片流写入到输出流中
                    byte[] buffer = new byte[1024];
                    int length;
                    // Copies in 1024-byte chunks until read returns -1 at end of stream, so the
                    // image goes straight to disk without being held in memory.
                    while ((length = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, length);
                    }
                    // The logged gap includes time spent waiting in the pool, since startTime was
                    // taken in downloadImage.
                    Logger2.LogD("COM-AnnouncementProvider", "gap:" + (System.currentTimeMillis() - startTime));
                    ((Activity) context).runOnUiThread(new SuccessNotifier(this));
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A part-written image would later pass for a cached one, so it goes.
                new File(context.getExternalFilesDir(null), imageName + ".png").delete();
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailed("-1", "" + fallbackName);
                        }
                    }
                });
            } finally {
                // Each stream closes inside its own try, so a failing close on the file still lets
                // the network stream close.
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Holds the task explicitly so the UI-thread run sees that task's callback and imageName.
         */
        public class SuccessNotifier implements Runnable {
            private final ImageDownloadTask owner;
            public SuccessNotifier(ImageDownloadTask owner) {
                this.owner = owner;
            }

            public void run() {
                ImageDownloadTask ot = owner;
                if (ot.callback != null) {
                    ot.callback.onSuccess(ot.imageName);
                }
            }
        }
    }


    /**
     * Takes the last slash-separated segment of url and strips its extension. Any .jpg or .png
     * text is removed wherever it occurs; otherwise everything from the first dot onward is cut.
     * For example, .../img/banner.png gives banner and .../img/pic.v2.webp gives pic. A segment
     * that starts with a dot is kept whole because ix is 0, and a url without a slash returns
     * imageUrl unchanged.
     */
    public static String getImgName(String url, String imageUrl) {
        log("getImgName---path:" + url);
        String imageName = imageUrl;
        if (url.contains("/")) {
            String names[] = url.split("/");
            // split drops trailing empty strings, so a url made only of slashes yields an empty
            // array and imageUrl is kept.
            if (names != null && names.length > 0) {
                imageName = names[names.length - 1];
                if (imageName.contains(".jpg") || imageName.contains(".png")) {
                    imageName = imageName.replace(".jpg", "").replace(".png", "");
                } else if (imageName.contains(".")) {
                    int ix = imageName.indexOf(".");
                    if (ix > 0) {
                        imageName = imageName.substring(0, ix);
                    }
                }
            }
        }

        log("getImgName---result:" + imageName);
        return imageName;
    }


    /*
    公告初始化
     */
    public static void getInfo(Context context, final ResultCallback<AnnouncementGetInfoResponse> resultCallback) {
        //请求参数
        AnnouncementGetInfoRequest infoRequest = new AnnouncementGetInfoRequest();
        // State 1 is requested when the ads config flags IsBuildTest, and 2 otherwise; a missing
        // flag counts as false.
        if (AdsConfig.getAdsContantValueBool("IsBuildTest", false)) {
            infoRequest.setAnnouncementState(1);
        } else {
            infoRequest.setAnnouncementState(2);
        }
        infoRequest.setChannelCode(ChannelUtil.instance().getCachedCHNL_FLAG());
        infoRequest.setCtime(System.currentTimeMillis());
        // SDK app types send the channel store's app id for the current app; every other type
        // sends the key from getUmengAppKey.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            infoRequest.setAid(ChannelInfoStore.getAppId(UserAppHelper.curApp()));
        } else {
            infoRequest.setAid(UserAppHelper.getUmengAppKey());
        }

        infoRequest.setLanguageCode(LocaleUtils.getInstance().getLocaleLanguageString(UserAppHelper.curApp()));
        infoRequest.setVersionNo(AppVersionHelper.getInstance().getVersionName(context));

        // Passing an empty value and key selects the buildParams(false, ...) path, so the JSON
        // payload is encrypted as it is, with no extra parameter.
        NetUtil.postEcode(infoRequest, "https://api.service.example:8629", "/AnnouncementServ/announcement/getInfo"
                , new TypeToken<AnnouncementGetInfoResponse>() {
                }.getType(), "","",resultCallback);
    }

    /**
     * The tag is used both as the log tag and as the message prefix.
     */
    private static void log(String msg) {
        Logger2.LogD(logTag, logTag + "---" + msg);
    }


}
