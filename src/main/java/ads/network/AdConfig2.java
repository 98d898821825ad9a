/*
 * Mutable static ad settings: an SDK version number and an empty blocked-package list.
 */
package ads.network;

public class AdConfig2 {
    public static int sdkVersion = 4;
    public static String[] blockedPackages = new String[]{};
}
