/*
 * Told when a privacy page is over: 0 when the user refused, otherwise accepted; and a message.
 */
package com.common.common.managers;

public interface PrivacyDelegate {
    void onComplete(int result, String msg);
}
