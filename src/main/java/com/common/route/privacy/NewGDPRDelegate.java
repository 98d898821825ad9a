/*
 * Told when the GDPR consent flow is over: a code, the EU use state and a message.
 */
package com.common.route.privacy;

public interface NewGDPRDelegate {
    void onComplete(int code, int euUse, String msg);
}
