// Stand-in for Firebase In-App Messaging: only the members this project calls.
/*
 * Messages come from campaigns set up on the service, each shown when its trigger event fires.
 * Here CAMPAIGNS maps a trigger event to a campaign name (empty: none set up; a test may add one).
 * A triggered event with a campaign, while messages are not suppressed, is shown: each impression
 * listener hears of it. Every trigger is logged.
 */
package com.google.firebase.inappmessaging;

import com.google.firebase.inappmessaging.model.CampaignMetadata;
import com.google.firebase.inappmessaging.model.InAppMessage;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseInAppMessaging {
    public static final Map<String, String> CAMPAIGNS = new ConcurrentHashMap<>();

    private static final FirebaseInAppMessaging INSTANCE = new FirebaseInAppMessaging();
    private final List<FirebaseInAppMessagingImpressionListener> impressionListeners = new CopyOnWriteArrayList<>();
    private volatile boolean suppressed;

    public static FirebaseInAppMessaging getInstance() {
        return INSTANCE;
    }

    public void setMessagesSuppressed(Boolean suppress) {
        suppressed = Boolean.TRUE.equals(suppress);
    }

    public void addImpressionListener(FirebaseInAppMessagingImpressionListener listener) {
        impressionListeners.add(listener);
    }

    public void triggerEvent(String eventName) {
        String campaign = CAMPAIGNS.get(eventName);
        boolean shown = campaign != null && !suppressed;
        System.out.println("[FIAM] triggerEvent " + eventName + " -> " + (shown ? "shows " + campaign
                : campaign == null ? "no campaign" : "suppressed"));
        if (shown) {
            InAppMessage message = new InAppMessage(new CampaignMetadata(campaign));
            for (FirebaseInAppMessagingImpressionListener listener : impressionListeners) {
                listener.impressionDetected(message);
            }
        }
    }
}
