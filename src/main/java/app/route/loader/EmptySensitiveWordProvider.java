/*
 * A SensitiveWordProvider that does nothing: init has no effect, and checkThirdSensitiveInfo never
 * invokes its callback, so no result is ever delivered.
 */
package app.route.loader;

import com.common.route.sensitiveword.SensitiveWordProvider;

import app.common.ResultCallback;

public final class EmptySensitiveWordProvider implements SensitiveWordProvider {

    @Override
    public void init() {
    }

    @Override
    public void checkThirdSensitiveInfo(int bodyType, String utmId, String utmContent, ResultCallback<String> callback) {
    }

}
