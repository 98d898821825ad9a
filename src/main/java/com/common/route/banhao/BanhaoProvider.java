/*
 * The licence-number (banhao) service: the licence and filing strings shown in the app.
 */
package com.common.route.banhao;

import android.app.Activity;
import android.content.Context;

import java.util.List;

public interface BanhaoProvider {
    void showBanhao(Context context);

    List<String> getBanhaoByPrivacy(Activity activity);

    String getBanhaoInGame(Activity activity);

    String getBanhaoString();

    String getAppFilingsString();

    String getBanhaoCode();
}
