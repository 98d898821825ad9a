/*
 * The FIAMProvider WelbeViaHelper reaches: Firebase In-App Messaging, with each message shown
 * reported to the statistics as "fiam_impression".
 */
package app.welbevia;

import com.common.common.OnlineConfig;
import com.common.route.statistic.firebase.FIAMProvider;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;

import java.util.HashMap;

import app.common.Logger2;

public class FIAMProviderImpl implements FIAMProvider {
    private static final String TAG = "COM-FIAMProvider";

    @Override
    public void initWelbeVia() {
        // Unsuppresses messages, so initialising also opens in-app messaging.
        FirebaseInAppMessaging.getInstance().setMessagesSuppressed(false);
        Logger2.LogD(TAG, "initWelbeVia");
    }

    @Override
    public void triggerEvent(String eventName) {
        FirebaseInAppMessaging.getInstance().triggerEvent(eventName);
    }

    @Override
    public void setWelbeViaOpenState(boolean isOpen) {
        // The open flag is inverted into Firebase's suppression flag: isOpen false suppresses
        // messages.
        FirebaseInAppMessaging.getInstance().setMessagesSuppressed(!isOpen);
    }

    @Override
    public void registerFIAMListener() {
        // Each call adds another impression listener, so registering twice reports each shown
        // message twice.
        FirebaseInAppMessaging.getInstance().addImpressionListener(message -> {
            String campaign = message.getCampaignMetadata().getCampaignName();
            Logger2.LogD(TAG, "in-app message shown: " + campaign);
            HashMap<String, Object> params = new HashMap<>();
            params.put("campaign", campaign);
            // The event goes through OnlineConfig.onNewEvent with only the campaign name as a
            // parameter.
            OnlineConfig.onNewEvent("fiam_impression", params);
        });
    }
}
