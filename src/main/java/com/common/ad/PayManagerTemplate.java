/*
 * The pay module's start stages, called by the start tasks: at app creation (PayInitTask) the pay
 * database is readied, after privacy consent (PayAgreeTask) the SDK-mode catalogue is read and
 * billing starts on the start activity, and when the game's first scene is up
 * (PayFirstSceneInterceptor) billing is started if it has not been, and the catalogue's prices
 * are asked of the store.
 */
package com.common.ad;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.common.ad.googlepay.PayConstant;
import com.common.pay.PayManagerCom;

import java.util.ArrayList;
import java.util.List;

import pay.PayConfigLoader;

public class PayManagerTemplate {
    private static final PayManagerTemplate INSTANCE = new PayManagerTemplate();

    public static PayManagerTemplate getInstance() {
        return INSTANCE;
    }

    public void initInApplication(Application app) {
        PayManagerCom.getInstance().init(app);
    }

    public void initAfterPrivac(Application app) {
        PayConfigLoader.getInstance().init(app);
    }

    public void initInStartAct(Activity act) {
        PayManagerCom.getInstance().startBilling(act);
    }

    public void initInGameFirstSceneLoadEnd(Activity act) {
        PayManagerCom.getInstance().startBilling(act);
        List<String> ids = new ArrayList<>();
        for (PayConstant.PayItem item : PayConstant.PayItem.values()) {
            ids.add(item.payId);
        }
        PayManagerCom.getInstance().getGooglePayManager().loadProductInfo(TextUtils.join(":", ids));
    }
}
