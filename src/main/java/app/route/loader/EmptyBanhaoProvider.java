/*
 * A BanhaoProvider that does nothing: showBanhao ignores its call and every string getter returns
 * an empty string, except getBanhaoByPrivacy, which returns null.
 */
package app.route.loader;

import android.app.Activity;
import android.content.Context;

import com.common.route.banhao.BanhaoProvider;

import java.util.List;

public final class EmptyBanhaoProvider implements BanhaoProvider {

    @Override
    public void showBanhao(Context context) {
        // ignore
    }

    /**
     * Returns null rather than an empty list, so callers that iterate the result must check for
     * null first.
     */
    @Override
    public List<String> getBanhaoByPrivacy(Activity activity) {
        return null;
    }

    @Override
    public String getBanhaoInGame(Activity activity) {
        return "";
    }

    @Override
    public String getBanhaoString() {
        return "";
    }

    @Override
    public String getAppFilingsString() {
        return "";
    }

    @Override
    public String getBanhaoCode() {
        return "";
    }

}
