/*
 * The sensitive-word service: checks a text or an image and answers the verdict as JSON.
 */
package com.common.route.sensitiveword;

import app.common.ResultCallback;

public interface SensitiveWordProvider {
    void init();

    void checkThirdSensitiveInfo(int checkType, String checkInfo, String scene, ResultCallback<String> callback);
}
