// Stand-in for Google UMP (User Messaging Platform): only the members this project calls.
// The update succeeds at once, or never answers (a lost network) while UserMessagingPlatform.answers
// is false; whether consent is required follows UserMessagingPlatform.consentRequired (not
// required by default).
package com.google.android.ump;

import android.app.Activity;
import android.util.Log;

public class ConsentInformation {
    ConsentInformation() {
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        Log.d(UserMessagingPlatform.TAG, "consent info updated, required: " + UserMessagingPlatform.consentRequired
                + ", under age of consent: " + params.tagForUnderAgeOfConsent);
        if (UserMessagingPlatform.answers) {
            successListener.onConsentInfoUpdateSuccess();
        }
    }

    public boolean isConsentFormAvailable() {
        return UserMessagingPlatform.consentRequired;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
