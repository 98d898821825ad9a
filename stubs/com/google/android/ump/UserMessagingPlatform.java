// Stand-in for Google UMP (User Messaging Platform): only the members this project calls.
// By default consent is not required: no form is available and none is shown. Setting
// consentRequired to true makes it require consent and show its form, which is answered at once with
// formAnswer (saved, as the form does, as IABTCF_PurposeConsents in the default preferences) and
// dismissed with no error.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

public final class UserMessagingPlatform {
    static final String TAG = "UmpStandIn";

    /** The switch: true makes consent required and the consent form available and shown. */
    public static boolean consentRequired = false;

    /** False makes consent info requests go unanswered. */
    public static boolean answers = true;

    /** The user's answer on the form: one 1 (consent) or 0 (refusal) a purpose. */
    public static String formAnswer = "11111111111";

    private static final ConsentInformation consentInformation = new ConsentInformation();

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    /** Shows the form only when consent is required; either way ends with a dismiss and no error. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        if (consentRequired) {
            Log.d(TAG, "consent form shown, answered " + formAnswer + " and dismissed");
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("IABTCF_PurposeConsents", formAnswer).apply();
        }
        listener.onConsentFormDismissed(null);
    }

    /** The privacy options form exists only when consent is required; otherwise it answers an error. */
    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        if (consentRequired) {
            Log.d(TAG, "privacy options form shown and dismissed");
            listener.onConsentFormDismissed(null);
        } else {
            listener.onConsentFormDismissed(new FormError("privacy options form is not required"));
        }
    }
}
