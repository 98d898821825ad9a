/*
 * Callback pair for reacting when the app enters the foreground or the background.
 */
package com.common.common;

/**
 * 应用的前后台状态监听
 */
public interface AppStateListener {
    void onForeground();

    void onBackground();
}
