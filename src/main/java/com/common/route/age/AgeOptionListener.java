/*
 * Told, after an age dialog, whether a dialog was shown.
 */
package com.common.route.age;

public interface AgeOptionListener {
    void onResult(Boolean showedDialog);
}
