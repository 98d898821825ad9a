/*
 * The web view an HTML banner ad is drawn in: it tells its listener when it is shown (attached to
 * the screen) and when it is clicked (a link in the ad opens outside the app).
 */
package webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewUtils {
    public interface WebViewListener {
        void onViewClick();

        void onViewShow();
    }

    public static WebView creatWebView(final Context context, final WebViewListener listener) {
        WebView webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (!request.hasGesture()) {
                    return false;
                }
                listener.onViewClick();
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (ActivityNotFoundException e) {
                    // No installed app handles this link.
                }
                return true;
            }
        });
        webView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                listener.onViewShow();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
        return webView;
    }

    public static void loadDataWithBaseURL(WebView webView, String html) {
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
