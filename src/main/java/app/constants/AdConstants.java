/*
 * The ad slot types (adzType) and slot codes (adzCode) of the ad config.
 */
package app.constants;

/**
 * Holds only static constants; nothing in this class reads or checks them.
 */
public class AdConstants {
    /**
     * The adzType values run from 0 to 4 with no gaps, one value for each ad form, so a slot type
     * outside that range matches none of them.
     */
    public static final int ADS_TYPE_BANNER = 0;
    public static final int ADS_TYPE_INTERS = 1;
    public static final int ADS_TYPE_SPLASH = 2;
    public static final int ADS_TYPE_ICON = 3;
    public static final int ADS_TYPE_VIDEO = 4;

    /**
     * Several adzCode slots of one form are told apart by a numeric suffix: BANNER, BANNER2 and
     * BANNER3 are three separate banner slots.
     */
    public static final String ADS_CODE_BANNER = "BANNER";
    public static final String ADS_CODE_BANNER2 = "BANNER2";
    public static final String ADS_CODE_BANNER3 = "BANNER3";
    public static final String ADS_CODE_INTERSTITAL = "INTERSTITAL";
    public static final String ADS_CODE_INTERSTITAL2 = "INTERSTITAL2";
    public static final String ADS_CODE_INTERSTITAL3 = "INTERSTITAL3";
    public static final String ADS_CODE_INTERSTITAL5 = "INTERSTITAL5";
    public static final String ADS_CODE_ICON = "ICON";
    public static final String ADS_CODE_VIDEO = "VIDEO";
    public static final String ADS_CODE_VIDEO2 = "VIDEO2";
    public static final String ADS_CODE_VIDEO3 = "VIDEO3";
    public static final String ADS_CODE_SPLASH = "SPLASH";
    public static final String ADS_CODE_SPLASH2 = "SPLASH2";
}
