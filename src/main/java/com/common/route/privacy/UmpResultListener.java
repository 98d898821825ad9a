/*
 * Told when the UMP consent form has given its first result.
 */
package com.common.route.privacy;

public interface UmpResultListener {
    void onResult();
}
