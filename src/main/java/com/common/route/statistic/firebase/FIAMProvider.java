/*
 * Firebase In-App Messaging as WelbeViaHelper reaches it.
 */
package com.common.route.statistic.firebase;

public interface FIAMProvider {
    void initWelbeVia();

    void triggerEvent(String eventName);

    void setWelbeViaOpenState(boolean isOpen);

    void registerFIAMListener();
}
