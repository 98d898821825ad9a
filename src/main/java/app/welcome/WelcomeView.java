/*
 * Lets the welcome helper read or set the init state and start init work.
 */
package app.welcome;

import android.content.Context;

/*****
 * WelcomeView
 *
 * 接口，约束WelcomeAct基本方法.
 *
 *****/

public interface WelcomeView {
    void updateInitReadyState(int readyState);

    int getWelcomeActInitReadyState();

    void notifyInitTask();

    Context getContext();
}
