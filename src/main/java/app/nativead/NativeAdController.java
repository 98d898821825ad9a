/*
 * Turns a JSON bid payload into a displayable native ad. load parses its "native" object with
 * Gson, picks the title, image, description and call-to-action assets by id, and collects the
 * click URL plus click and impression tracker URLs. The ad loads only if it has a title, an image,
 * a click URL and at least one impression tracker. After a successful load, registView fires
 * impression trackers once when the anchor is attached and shown. Clicks open the click URL and
 * fire click trackers. Tracker hits are Volley GET requests whose responses are ignored.
 */
package app.nativead;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.adv.ortb.nativead.response.NativeAdUnit;
import com.adv.ortb.nativead.response.NativeAsset;
import com.adv.ortb.nativead.response.NativeAssetData;
import com.adv.ortb.nativead.response.NativeAssetImage;
import com.adv.ortb.nativead.response.NativeAssetTitle;
import com.adv.ortb.nativead.response.NativeEventTracker;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.UserApp;
import com.google.gson.Gson;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class NativeAdController {

    private NativeAdUnit adUnit;
    private NativeAssetTitle titleAsset;
    private NativeAssetImage imageAsset;

    private NativeAssetData ctaAsset;
    private NativeAssetData descAsset;

    private String adJson;
    private Context context;

    private String clickUrl;
    /**
     * A set, so repeated impression URLs are hit once; click trackers are a list and every entry
     * is sent.
     */
    private Set<String> impressionUrls = new HashSet<>();
    private List<String> clickUrls = new ArrayList<>();



    private VolleySingleton requestQueue;

    public NativeAdController(String adJson, Context context) {
        this.adJson = adJson;
        this.context = context;

        // The queue comes from the application singleton, not from the passed context.
        requestQueue = VolleySingleton.getInstance(UserApp.curApp());
    }

    public void load(NativeAdLoadListener listener) {

        // Empty or null JSON, a missing "native" object, or any parse exception all end in
        // onAdFail.
        if (TextUtils.isEmpty(adJson)) {
            listener.onAdFail();
            return;
        }

        try {
            JSONObject jo = new JSONObject(adJson);
            JSONObject nativeUnit = jo.getJSONObject("native");
            adUnit = new Gson().fromJson(nativeUnit.toString(), NativeAdUnit.class);

            notifyLoadResult(listener);

        } catch (Exception e) {
            listener.onAdFail();
        }
    }

    private NativeAdEventListener eventListener;
    public void setShowListener(NativeAdEventListener eventListener) {
        this.eventListener = eventListener;
    }

    // 记录是否尚未显示过
    private boolean notYetDisplayed = true;
    public void registView(List<View> clickableViews, final View anchor) {
        anchor.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(@NonNull View v) {
                // Only attach events after registration reach here, and isShown needs the anchor
                // and its ancestors visible. notYetDisplayed changes only when a listener exists.
                // An attach before setShowListener therefore counts nothing, and a later attach
                // still can.
                if (anchor.isShown() && eventListener != null && notYetDisplayed) {
                    notYetDisplayed = false;
                    eventListener.onDisplay();
                    fireTrackers(2); // impression
                }
            }

            @Override
            public void onViewDetachedFromWindow(@NonNull View v) {

            }
        });

        for (View v : clickableViews) {
            // Replaces any existing click listener on each view.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openClickUrl();
                }
            });
        }
    }

    private void notifyLoadResult(NativeAdLoadListener listener) {
        if (adUnit != null) {
            fillFromAdUnit();
            if (isAdValid()) {
                listener.onAdLoad();
            } else {
                listener.onAdFail();
            }
        } else {
            listener.onAdFail();
        }

    }

    private boolean isAdValid() {
        // Description and call-to-action are optional; their getters fall back to an empty string.
        if (titleAsset == null || imageAsset == null) {
            return false;
        }
        if (TextUtils.isEmpty(clickUrl)) {
            return false;
        }
        if (impressionUrls.size() == 0) {
            return false;
        }
        return true;

    }

    /**
     * Runs once per load after adUnit is set; tracker collections are appended to, not reset.
     */
    private void fillFromAdUnit() {
        // 先解析assets
        if (adUnit.getAssets() != null) {
            parseAssets(adUnit.getAssets());
        }

        // link
        if (adUnit.getLink() != null) {
            clickUrl = adUnit.getLink().getUrl();
            if (adUnit.getLink().getClicktrackers() != null) {
                clickUrls.addAll(adUnit.getLink().getClicktrackers());
            }
        }

        // imptrackers
        if (adUnit.getImptrackers() != null) {
            impressionUrls.addAll(adUnit.getImptrackers());
        }

        // jstracker
        if (adUnit.getJstracker() != null) {
            impressionUrls.add(adUnit.getJstracker());
        }

        // eventtrackers
        List<NativeEventTracker> eventTrackers = adUnit.getEventtrackers();
        // Every event tracker URL is treated as an impression tracker, whatever its event type.
        if (eventTrackers != null) {
            for (NativeEventTracker et : eventTrackers) {
                impressionUrls.add(et.getUrl());
            }
        }

    }

    private void openClickUrl() {
        if (TextUtils.isEmpty(clickUrl) || context == null) {
            return;
        }

        // Trackers and onClick follow only a successful startActivity. Any exception, such as no
        // app to handle the URL, is swallowed with no tracking.
        Uri uri = Uri.parse(clickUrl);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            launchActivity(context, intent);

            fireTrackers(1); // 1 for click, 2 for impression

            if (eventListener != null) {
                eventListener.onClick();
            }
        } catch (Exception e) {
        }
    }
    public static void launchActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored and nothing is started.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    private void sendTracker(String url) {

        // Null or empty tracker URLs are skipped.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public String getBizName() {
                return "";
            }
        };

        if (requestQueue != null) {
            requestQueue.addToRequestQueue(request);
        }
    }

    /**
     * 1 sends click trackers, 2 impression trackers; other values send nothing.
     */
    private void fireTrackers(int type) {
        if (type == 1) {
            for (String s : clickUrls) {
                sendTracker(s);
            }
        } else if (type == 2) {
            for (String s : impressionUrls) {
                sendTracker(s);
            }
        }
    }
    private void parseAssets(List<NativeAsset> nas) {
        for (NativeAsset a : nas) {
            int id = a.getId();
            // A later asset with the same id overwrites an earlier one; unlisted ids are ignored.
            switch (id) {
                case 100:
                    titleAsset = a.getTitle();
                    break;

                case 203:
                    imageAsset = a.getImg();
                    break;

                case 402:
                    descAsset = a.getData();
                    break;

                case 412:
                    ctaAsset = a.getData();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Call only after onAdLoad: validation guarantees the title and image assets are non-null, and
     * otherwise these throw.
     */
    public String getAdTitle() {
        return titleAsset.getText();
    }
    public String getImageUrl() {
        return imageAsset.getUrl();
    }

    public String getDescription() {
        return descAsset != null ? descAsset.getValue() : "";
    }

    public String getCtaText() {
        return ctaAsset != null ? ctaAsset.getValue() : "";
    }

}
