/*
 * Told when the age dialog is over: the age value and whether a dialog was shown.
 */
package com.common.route.age;

public interface ShowAgeCallBack {
    void ageFinish(String age, Boolean showedDialog);
}
