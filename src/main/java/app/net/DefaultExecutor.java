/*
 * Sends a Request2 through an HTTP client obtained from StorageConfig and wraps the outcome in a
 * NetResponse. Headers are copied across, the URL is set, and the built request is executed
 * synchronously. Any throwable yields null instead of an exception.
 */
package app.net;

import android.text.TextUtils;

import app.storage.StorageConfig;

import com.bytedance.sdk.component.Yhp.Kjv.Ff;
import com.bytedance.sdk.component.Yhp.Kjv.hLn;
import com.bytedance.sdk.component.Yhp.Kjv.hMq;

import java.io.IOException;
import java.util.Map;

public class DefaultExecutor implements RequestExecutor {
    /**
     * Obtained once per executor in the constructor and reused for every execute call.
     */
    private hLn client = null;

    public DefaultExecutor() {
        client = StorageConfig.getConfig();
    }

    @Override
    public BaseResponse2 execute(Request2 request) throws IOException {
        Ff.Kjv requestBuilder = new Ff.Kjv();
        try {
            Map<String, String> headers = request.headers;
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    String key = header.getKey();
                    // Entries with an empty or null key are skipped, and null values are sent as
                    // empty strings.
                    if (!TextUtils.isEmpty(key)) {
                        String value = header.getValue();
                        requestBuilder.Yhp(key, value != null ? value : "");
                    }
                }
            }
            // The chained builder calls receive the request URL, a fixed string and a fixed int
            // before the request object is produced.
            Ff raw = requestBuilder.Yhp(request.url).Kjv().Kjv("videoPreloadLowVersion").Kjv(6).Yhp();
            hMq response = client.Kjv(raw).Yhp();
            // fails on a missing response, which then yields null below
            response.GNk();
            return new NetResponse(response, request);
        } catch (Throwable throwable) {
            return null;
        }
    }
}
