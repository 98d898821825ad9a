/*
 * The SDK's request layer over the served Volley: one RequestQueue for the app, the intercepters
 * the SDK registers (told of each request's start, success and failure) and the host setting: when
 * the system property game.server.url is set (e.g. "http://localhost:8080"), the scheme, host and
 * port of every request URL are replaced with it, so the hosts the code names reach the game
 * server's stand-in. The served Volley has no framework encryption: requests go as they are built.
 */
package com.android.volley;

import android.content.Context;

import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class VolleySingleton {
    public static final String SERVER_URL_PROPERTY = "game.server.url";

    private static VolleySingleton instance;
    private static final List<RequestIntercepter> intercepters = new CopyOnWriteArrayList<>();

    private final Context context;
    private final BaseHttpStack stack = new InterceptedStack();
    private RequestQueue requestQueue;

    private VolleySingleton(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }

    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context, stack);
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    /** Runs the request on the calling thread through the same stack, without the queue. */
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        return new BasicNetwork(stack).performRequest(request);
    }

    public static void registerIntercepter(RequestIntercepter intercepter) {
        if (intercepter != null) {
            intercepters.add(intercepter);
        }
    }

    /** APISIX keys: kept for the framework encryption the served Volley does not have. */
    public static void initEncryptionData(String appId, String key, String publicKey) {
        initEncryptionData(appId, key, publicKey, "");
    }

    public static void initEncryptionData(String appId, String key, String publicKey, String supportDomain) {
        VolleyLog.d("APISIX encryption data for app %s, domain %s: not applied", appId, supportDomain);
    }

    /** The URL with scheme, host and port taken from game.server.url, when that is set. */
    public static String rewriteUrl(String url) {
        String server = System.getProperty(SERVER_URL_PROPERTY);
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        try {
            URL original = new URL(url);
            String file = original.getFile();
            return server.replaceAll("/+$", "") + (file.isEmpty() ? "/" : file);
        } catch (IOException e) {
            return url;
        }
    }

    /** The request's business id, from the getBizName() its class declares ("" if none). */
    static String bizName(Request<?> request) {
        try {
            Method method = request.getClass().getMethod("getBizName");
            method.setAccessible(true);
            Object biz = method.invoke(request);
            return biz == null ? "" : biz.toString();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return "";
        }
    }

    private static class InterceptedStack extends BaseHttpStack {
        private final HurlStack hurlStack = new HurlStack(VolleySingleton::rewriteUrl);

        @Override
        public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
                throws IOException, AuthFailureError {
            String url = request.getUrl();
            String biz = bizName(request);
            List<RequestIntercepter> watching = new ArrayList<>();
            for (RequestIntercepter intercepter : intercepters) {
                if (!intercepter.isNetworkReachable()) {
                    IOException unreachable = new IOException("network not reachable");
                    for (RequestIntercepter started : watching) {
                        started.networkOnFail(url, biz, unreachable.getMessage(), 0, unreachable.getClass().getSimpleName());
                    }
                    throw unreachable;
                }
                if (intercepter.isRequestOnIntercept(url, biz)) {
                    watching.add(intercepter);
                    intercepter.networkOnStart(url, biz, "");
                }
            }
            try {
                HttpResponse response = hurlStack.executeRequest(request, additionalHeaders);
                int status = response.getStatusCode();
                boolean success = status >= 200 && status < 300;
                RequestStatusRecord.record(success);
                for (RequestIntercepter intercepter : watching) {
                    if (success) {
                        intercepter.networkOnSuccess(url, biz, status, "");
                    } else {
                        intercepter.networkOnFail(url, biz, "HTTP " + status, status, "http_status");
                    }
                }
                return response;
            } catch (SocketTimeoutException e) {
                RequestStatusRecord.record(false);
                for (RequestIntercepter intercepter : watching) {
                    intercepter.networkOnTimeoutFail(url, biz, String.valueOf(e.getMessage()), 0, e.getClass().getSimpleName());
                }
                throw e;
            } catch (IOException e) {
                RequestStatusRecord.record(false);
                for (RequestIntercepter intercepter : watching) {
                    intercepter.networkOnFail(url, biz, String.valueOf(e.getMessage()), 0, e.getClass().getSimpleName());
                }
                throw e;
            }
        }
    }
}
