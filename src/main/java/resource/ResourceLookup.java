/*
 * Finds the app's resources by type and name, for code that is shared across apps and so can't
 * name their R fields.
 */
package resource;

import android.content.Context;
import android.net.Uri;

import app.user.UserAppHelper;

public class ResourceLookup {

    /** The id of the app's resource, 0 when it has none of that type and name. */
    public static int getIdByName(String type, String name) {
        Context context = UserAppHelper.curApp();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** The id named by a "res://type/name" URL, 0 when the URL or the resource is not there. */
    public static int getAndroidResourceIdOfURL(String url) {
        Uri uri = Uri.parse(url);
        if (!"res".equals(uri.getScheme()) || uri.getLastPathSegment() == null) {
            return 0;
        }
        return getIdByName(uri.getHost(), uri.getLastPathSegment());
    }
}
