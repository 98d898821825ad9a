/*
 * Loads the product list from the payConfig.json asset into a lazily created singleton and answers
 * lookups by SKU. init must run before getPayItem can find anything. Until then, or when the file
 * is missing, empty or unparsable, getPayItem returns a fresh empty PayItem instead of null. Once
 * a non-empty list is loaded, later init calls return at once.
 */
package pay;

import app.common.Logger2;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import app.common.AssetReader;

import com.common.pay.PayItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * @detail 所有商品通过这个类加载
 */
public class PayConfigLoader {

    /**
     * Asset name that init first checks for existence and then reads.
     */
    private final String configFileName = "payConfig.json";

    /**
     * volatile is what makes the double-checked locking in getInstance work, so other threads
     * never see a partly built instance.
     */
    private volatile static PayConfigLoader PayConfigLoader = null;

    /**
     * Starts as an empty list from the constructor and is replaced as a whole by the parsed list
     * in init; access is not synchronized.
     */
    private List<PayItem> payItems = null;

    public static PayConfigLoader getInstance() {
        if (PayConfigLoader == null) {
            synchronized (PayConfigLoader.class) {
                if (PayConfigLoader == null) {
                    PayConfigLoader = new PayConfigLoader();
                }
            }
        }
        return PayConfigLoader;
    }

    /**
     * Scans the list in order and returns the first item whose SKU equals productId, so with
     * duplicate SKUs the earlier entry wins. A null or empty id, an unloaded list or no match
     * gives a new PayItem.
     */
    public PayItem getPayItem(String productId) {
        if (payItems == null || payItems.size() == 0 || TextUtils.isEmpty(productId)) {
            return new PayItem();
        }

        for (PayItem payItem : payItems) {
            if (payItem.getSku().equals(productId)) {
                return payItem;
            }
        }
        return new PayItem();
    }

    private PayConfigLoader() {
        payItems = new ArrayList<>();
    }

    public void init(Context context) {
        try {
            // This guard makes init run only once after a successful load; an empty result leaves
            // the list empty, so a later call reads the asset again.
            if (payItems != null && payItems.size() > 0) {
                return;
            }
            boolean isExistsFile = AssetReader.assetFileExists(context, configFileName);
            Logger2.LogD("COM-PayConfigUtil", "判断PayConfig.json是否存在：" + isExistsFile);
            if (isExistsFile) {
                String configContent = readAssetText(context, configFileName);
                Type itemType = new TypeToken<List<PayItem>>() {
                }.getType();
                // Empty content keeps the current list. JSON text "null" makes Gson return null,
                // and the size log then throws; the catch below swallows this and leaves payItems
                // null, which getPayItem checks for.
                if (null != configContent && !configContent.equals("")) {
                    payItems = new Gson().fromJson(configContent, itemType);
                }
                Logger2.LogD("COM-PayConfigUtil", "PayConfig.json中的配置长度为：" + payItems.size());
                Logger2.LogD("COM-PayConfigUtil", "PayConfig.json中的内容为：" + payItems.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the lines without separators, which is harmless for JSON, and decodes with the
     * platform default charset. On an IOException it returns whatever was read so far, possibly an
     * empty string.
     */
    private String readAssetText(Context context, String fileName) {
        BufferedReader reader = null;
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try {
            reader = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String nextLine;
            while ((nextLine = reader.readLine()) != null) {
                stringBuilder.append(nextLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }
}
