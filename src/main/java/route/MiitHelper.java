/*
 * The device's OAID (the anonymous id of the MSA alliance that Chinese devices give out). This
 * build carries no MSA SDK, so initIds records that none can be read and the OAID stays "".
 */
package route;

import android.content.Context;

import app.common.Logger2;

public class MiitHelper {

    public static void initIds(Context context) {
        Logger2.LogD("COM-MiitHelper", "initIds: no MSA SDK in " + context.getPackageName() + ", OAID stays empty");
    }

    public static String getOaid() {
        return "";
    }
}
