/*
 * Downloads the files named by the response's ossUrlParam list, stores each under the MD5 of its
 * URL, and writes a mapper file RCFOSSConfigMapper that maps parameter keys to file names.
 * loadOssMap later reads that mapper back into a key-to-content map. The whole set of downloads is
 * tried up to five times, and each attempt is reported with its own UUID. A response without
 * ossUrlParam deletes the mapper.
 */
package app.onlineconfig;

import app.user.UserAppHelper;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import app.statistic.EventFilterConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import app.common.AesCodec;
import app.common.ConfigDecrypt;
import crypto.CipherHelper;

public class OssConfigLoader {

    /**
     * Decrypted once when the class loads, then put in front of each parameter value to form the
     * download URL.
     */
    private final static String md5Prefix = CipherHelper.decrypt(new byte[]{}, new byte[]{});
    private final OnlineConfigStore configStore;
    private final OnlineConfigReporter mReporter;

    public OssConfigLoader(OnlineConfigStore configStore, OnlineConfigReporter reporter) {
        this.configStore = configStore;
        this.mReporter = reporter;
    }
    /**
     * Returns false when the file is marked encrypted but no key is given, and true when the file
     * is already on disk. Otherwise it downloads the content, decrypts it if flagged and
     * non-empty, encodes it and writes it. Only null content fails; empty content is written and
     * counts as success.
     */
    private boolean downloadOssFile(Context context, boolean encryptFlag, String encryptStr, String innerUrl, String fileName) throws Exception {

        if (encryptFlag && TextUtils.isEmpty(encryptStr)) {
            OnlineConfigLogger.print("【OSS】文件加密 但密钥为空，失败");
            return false;
        }
        // The file name is the MD5 of the URL, so the same URL reuses its earlier file instead of
        // downloading again.
        boolean isExist = isFileDownloaded(context, fileName);
        String contentString;
        if (isExist) {
            OnlineConfigLogger.print("【OSS】文件已经下载过, fileName:" + fileName);
            return true;
        } else {
            contentString = configStore.downloadFileContent(innerUrl);
            OnlineConfigLogger.print("【OSS】下载文件内容 = " + innerUrl);
        }
        if (!TextUtils.isEmpty(contentString) && encryptFlag ) {
            contentString = AesCodec.decrypt(contentString, encryptStr, "0000000000000000");
        }
        if (contentString != null) {
            //存储文件内容、文件hash MAP
            String saveContentToFile = OnlineConfigLogger.encodeData(contentString);
            OnlineConfigLogger.writeContentToFile(context, fileName, saveContentToFile);
            return true;
        } else {
            OnlineConfigLogger.print("【OSS】下载文件内容出现异常");
            return false;
        }

    }
    /**
     * For each mapper entry, reads the named file, decodes it and puts the content under the key;
     * the nds_event_filter entry is also handed to the event filter. An exception stops the loop,
     * and entries already put stay in the map.
     */
    public static void loadOssMap(ConcurrentHashMap<String, String> map) {
        //判断文件是否存在
        if (OnlineConfigLogger.isFileExisted(UserAppHelper.curApp(), "RCFOSSConfigMapper")) {
            String fileContentStr = OnlineConfigLogger.readFile(UserAppHelper.curApp(), "RCFOSSConfigMapper");
            try {
                if (!TextUtils.isEmpty(fileContentStr)) {
                    OnlineConfigLogger.print("OSS配置文件内容 = " + fileContentStr);
                }
                JsonParser parser = new JsonParser();
                JsonObject jsonObject = (JsonObject) parser.parse(fileContentStr);
                Set<String> set = jsonObject.keySet();
                for (String key : set) {
                    //获取OSS文件内容
                    String ossFileHashName = jsonObject.get(key).getAsString();
                    String ossFileContent = OnlineConfigLogger.decodeData(OnlineConfigLogger.readFile(UserAppHelper.curApp(), ossFileHashName));
                    OnlineConfigLogger.print("" + key + " value:" + ossFileContent);
                    map.put(key, ossFileContent);

                    if ("nds_event_filter".equals(key)) {
                        EventFilterConfig.getInstance().parseEventFilter(new JsonPrimitive(ossFileContent));
                    }
                }
            } catch (Exception e) {
                OnlineConfigLogger.print("解析OSS配置文件出现异常");
            }
        }
    }

    /**
     * A zero-length file counts as not downloaded, so an empty write is retried on the next load.
     */
    private boolean isFileDownloaded(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        return file.exists() && file.length() > 0;
    }

    /**
     * Returns false only when all five download attempts fail or parsing the response throws; a
     * response without ossUrlParam returns true.
     */
    public boolean loadOssStringResource(Context context, JsonObject restResp) {
        if (restResp.has("ossUrlParam")) {
            try {
                JsonArray ossUrlParamMap = restResp.getAsJsonArray("ossUrlParam");
                JsonObject encryptMap = restResp.getAsJsonObject("ossUrlEncryption");
                JsonElement encryptStr = restResp.get("remoteOssSecretKey");
                String encryptKey = encryptStr == null ? null : encryptStr.getAsString();
                Map<String, String> ossUrlParam = new HashMap<>();
                JsonObject paramValueMap = restResp.getAsJsonObject("paramValueMap");
                // Only names that also appear in paramValueMap are downloaded, and their values
                // become the URL suffix.
                for (JsonElement item : ossUrlParamMap) {
                    String name = item.getAsString();
                    if (paramValueMap.has(name)) {
                        String value = paramValueMap.get(name).getAsString();
                        ossUrlParam.put(name, value);
                    }
                }
                OnlineConfigLogger.print("【OSS】ossUrlParamMap = " + ossUrlParam.toString());
                String ossUrl = "";
                int downloadTimes = 5;
                boolean flag = false; //文件是否下载完成
                // Created once outside the retry loop: entries from a failed attempt remain and
                // are replaced by the same keys later, and files already written are skipped on
                // retry.
                JsonObject ossFileMap = new JsonObject();
                for (int i = 0; i < downloadTimes; i++) {
                    String uuId = UUID.randomUUID().toString();
                    long start = System.currentTimeMillis();
                    try {
                        for (String key : ossUrlParam.keySet()) {
                            JsonElement jsonElement = encryptMap == null ? null : encryptMap.get(key);
                            // A key with no encryption entry is treated as unencrypted.
                            boolean encryptFlag = jsonElement != null && jsonElement.getAsBoolean();
                             String param = ossUrlParam.get(key);
                            ossUrl = md5Prefix + param;
                             String fileName = ConfigDecrypt.getMD5String(ossUrl);
                             boolean temp = downloadOssFile(context, encryptFlag, encryptKey, ossUrl, fileName);
                            if (!temp) {
                                OnlineConfigLogger.print("" + ossUrl);
                                // Ends the current attempt; the catch below reports the failure
                                // with the last URL tried.
                                throw new RuntimeException("文件下载失败");
                            }
                            ossFileMap.add(key, new JsonPrimitive(fileName));
                        }
                        flag = true;
                        int duration = (int) ((System.currentTimeMillis() - start));
                        // count is the attempt number; for example, success on the third try
                        // reports 3.
                        mReporter.notifyOssDownloadEvent(true, ossUrl, uuId, i + 1, duration);
                        break;
                    } catch (Exception e) {
                        OnlineConfigLogger.print("【OSS】下载文件内容出现异常" +ossUrl);
                        int duration = (int) ((System.currentTimeMillis() - start));
                        mReporter.notifyOssDownloadEvent(false, ossUrl, uuId, i + 1, duration);
                    }
                }
                // All five attempts failed; the throw is caught by the outer catch, which returns
                // false.
                if (!flag) {
                    OnlineConfigLogger.print("");
                    throw new RuntimeException("文件下载失败");
                }
                // The mapper is written only after every file succeeds. An empty ossUrlParam list
                // succeeds on the first attempt and writes an empty mapper.
                OnlineConfigLogger.writeContentToFile(context, "RCFOSSConfigMapper", ossFileMap.toString());
                OnlineConfigLogger.print("");
            } catch (Exception e) {
                OnlineConfigLogger.print("");
                return false;
            }
        } else {
            // Removes the mapper so that loadOssMap no longer loads earlier OSS content.
            if (OnlineConfigLogger.isFileExisted(context, "RCFOSSConfigMapper")) {
                OnlineConfigLogger.print("【OSS】OSS_LOCAL_FILE_NAME delete success:" + OnlineConfigLogger.deleteFile(context, "RCFOSSConfigMapper"));
            }
            OnlineConfigLogger.print("");
        }
        return true;
    }

}
