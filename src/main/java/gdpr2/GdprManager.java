package gdpr2;

import android.content.Context;

import com.common.common.ReflectConstants;
import com.common.common.UserAppHelper;
import com.common.common.utils.LogUtils;
import com.common.common.utils.SpCache;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.GDPRHelper;

/**
 * Process-wide singleton that caches the consent flags after they are first read from storage.
 */
public class GdprManager {
    private static final GdprManager INSTANCE = new GdprManager();
    /**
     * The -2 sentinel means "not loaded". It stays distinct from the -1 that getStateCode returns
     * when nothing is stored.
     */
    private final int defaultState = -2;//the default value of state
    private final String GDPR_CODE_KEY = "DBT_GDPR_STATE_CODE_FLAG_KEY";
    private final String GDPR_Privacy_FLAG_KEY = "DBT_GDPR_Privacy_FLAG_KEY";
    private final String GDPR_CollectionData_FLAG_KEY = "DBT_GDPR_CollectionData_FLAG_KEY";
    /**
     * Null means not yet loaded from storage.
     */
    private Boolean privacyAccepted; //Flag to indicate whether privacy policy is accepted
    private Boolean collectionFlag; //Flag to indicate whether user has accepted data collection.
    private int stateCode = defaultState;

    private GdprManager() {
    }

    public static GdprManager getInstance() {
        return INSTANCE;
    }


    /**
     * Computes the state code from the privacy and data collection flags,
     * keeps it and stores it.
     */
    public void saveStateCode(Context context) {
        int code_1;
        int code_2;
        if (isPrivacyAccepted(context)) {
            code_1 = 2;
        } else {
            code_1 = 3;
        }

        if (isCollectionData(context)) {
            code_2 = 1;
        } else {
            code_2 = 0;
        }
        // Gives only 2, 3, 12 or 13. For example, privacy accepted with collection gives 2 + 10 =
        // 12, and neither gives 3 + 0 = 3.
        int code = stateCode = code_1 + 10 * code_2;

        SpCache.getInstance().putInt(context, GDPR_CODE_KEY, code);
    }


    /**
     * Returns the flag whether the user has accepted the privacy policy.
     */
    public boolean isPrivacyAccepted(Context context) {
        //Re-use the cached value.
        if (this.privacyAccepted == null) {
            //Load the accepted flag from storage
            this.privacyAccepted = SpCache.getInstance().getBoolean(context, GDPR_Privacy_FLAG_KEY, false);
        }
        return privacyAccepted;
    }

    /**
     * Sets the flag whether user has accepted data collection or not.
     *
     * @param context  Non null context object.
     * @param accepted The value of flag.
     */

    public void setCollectionData(Context context, boolean accepted) {

        collectionFlag = accepted;
        SpCache.getInstance().putBoolean(context, GDPR_CollectionData_FLAG_KEY, accepted);
        // The cache field is set first, so the saved code reflects the new value.
        saveStateCode(context);
    }

    /**
     * Returns whether the consent status of the old GDPR SDK permits use.
     * UNKNOWN and NON_PERSONALIZED are not permitted.
     */

    public boolean isOldGdprPermitted() {

        int status = GDPRHelper.getInstance().getGDPRConsentStatus(UserAppHelper.getApplication());

        // Compares the stored int against enum ordinals, so it depends on the declaration order of
        // ConsentStatus.
        if ((status == ConsentStatus.UNKNOWN.ordinal() ||
                status == ConsentStatus.NON_PERSONALIZED.ordinal())) {
            LogUtils.log("GDPRProvider", " Old GDPR not Permitted, EEA and status is NON_PERSONALIZED or UNKNOWN");

            return false;
        } else {
            LogUtils.log("GDPRProvider", " Old GDPR Permitted,");

            return true;
        }
    }

    /**
     * Returns the stored state code, or -1 if none was saved.
     */
    public int getStateCode(Context context) {

        // Reads storage only once. A missing value leaves -1, which is not re-read later.
        if (stateCode == defaultState) {
            stateCode = SpCache.getInstance().getInt(context, GDPR_CODE_KEY, -1);
        }
        return stateCode;
    }

    /**

     * This value will return a flag indicating whether user has accepted data collection or not.
     */
    public boolean isCollectionData(Context context) {

        //Re-use the value.
        if (collectionFlag == null) {
            collectionFlag = SpCache.getInstance().getBoolean(context, GDPR_CollectionData_FLAG_KEY, false);
        }
        return collectionFlag;
    }

    /**
     * This method returns whether we can show the privacy policy popup dialog or not in launcher activity
     */
    public boolean canShowLauncher(Context context) {

        // AppLocation must be exactly 1. It defaults to 0 when unset.
        boolean stateFlag = ReflectConstants.getAdsInt("AppLocation", 0) == 1;
        boolean isRegion = GDPRHelper.getInstance().getCanLauncherActShowFlag(context);

        // The popup needs all three: AppLocation 1, no permitted old consent, and the region flag.
        return stateFlag && !isOldGdprPermitted() && isRegion;
    }

    public void setPrivacyAccepted(Context context, boolean accepted) {
        this.privacyAccepted = accepted;
        SpCache.getInstance().putBoolean(context, GDPR_Privacy_FLAG_KEY, accepted);
        // The flag is updated before saveStateCode, as in setCollectionData.
        saveStateCode(context);
    }

}
