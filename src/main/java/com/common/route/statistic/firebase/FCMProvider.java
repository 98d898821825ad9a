/*
 * Firebase Cloud Messaging as FirebaseHelper reaches it.
 */
package com.common.route.statistic.firebase;

import android.os.Bundle;

public interface FCMProvider {
    void fcmInit();

    boolean isValidFCMBundle(Bundle messageBundle);

    void receiveMessageFromBundle(Bundle messageBundle);

    void receiveMessageFromRemoteMessage(Object message);
}
