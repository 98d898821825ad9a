/*
 * The age gate service: shows the age dialog and answers the age the user gave.
 */
package com.common.route.age;

import android.app.Activity;

public interface AgeProvider {
    String getAgeValue();

    void showAge(Activity activity, String age, ShowAgeCallBack callBack);

    void setAgeOptionListener(AgeOptionListener ageOptionListener);
}
