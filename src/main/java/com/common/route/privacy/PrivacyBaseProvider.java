/*
 * The privacy-policy service: the consent dialog, the confirm page and the policy pages.
 */
package com.common.route.privacy;

import android.app.Activity;

import com.common.common.managers.PrivacyDelegate;

public interface PrivacyBaseProvider {
    void showPrivacy(Activity activity, PrivacyDelegate delegate);

    void enterConfirmPage(Activity activity, PrivacyDelegate delegate);

    void reopenConfirmPage();

    boolean allowCollectUserInfo();

    void gotoPrivacyPolicy(Activity activity);

    void gotoTermsService(Activity activity);
}
