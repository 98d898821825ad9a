/*
 * Stores one static app Context; setAppContext rejects null and replaces any earlier value.
 */
package app.core;

import android.content.Context;

import java.util.Objects;

public class AppContextHolder {
    static Context appContext;

    public static void setAppContext(Context context) {
        appContext = Objects.requireNonNull(context);
    }
}
