/*
 * The privacy-policy service. showPrivacy asks once for consent to the privacy policy and keeps the
 * answer; enterConfirmPage shows the page the user confirms before entering, and reopenConfirmPage
 * shows it again while it is still unconfirmed (a splash may have covered it). The policy and terms
 * pages open in a browser. User information may be collected once the policy was accepted, and
 * always where the local config is outside China, where no consent dialog runs.
 */
package privacybase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.common.common.managers.PrivacyDelegate;
import com.common.common.utils.LocationUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.privacy.PrivacyBaseProvider;

import app.common.Logger2;
import risk.city.dominations.strategy.io.games.R;

public class PrivacyProviderImpl implements PrivacyBaseProvider {
    private static final String TAG = "PrivacyProvider";
    private static final String AGREED = "privacy_policy_agreed";

    private Activity confirmActivity;
    private PrivacyDelegate confirmDelegate;
    private AlertDialog confirmDialog;

    @Override
    public void showPrivacy(Activity activity, PrivacyDelegate delegate) {
        if (SharedPreferencesUtil.getInstance().getBoolean(AGREED, false)) {
            delegate.onComplete(1, "agreed before");
            return;
        }
        new AlertDialog.Builder(activity).setTitle(R.string.a11_privacy_title).setMessage(R.string.a11_privacy_message)
                .setCancelable(false)
                .setPositiveButton(R.string.a11_privacy_agree, (dialog, which) -> {
                    SharedPreferencesUtil.getInstance().setBoolean(AGREED, true);
                    delegate.onComplete(1, "agree");
                })
                .setNegativeButton(R.string.a11_privacy_disagree, (dialog, which) -> delegate.onComplete(0, "disagree"))
                .show();
    }

    @Override
    public void enterConfirmPage(Activity activity, PrivacyDelegate delegate) {
        confirmActivity = activity;
        confirmDelegate = delegate;
        reopenConfirmPage();
    }

    @Override
    public void reopenConfirmPage() {
        if (confirmDelegate == null || confirmActivity.isFinishing() || (confirmDialog != null && confirmDialog.isShowing())) {
            return;
        }
        Logger2.LogD(TAG, "show confirm page");
        confirmDialog = new AlertDialog.Builder(confirmActivity).setTitle(R.string.a11_confirm_title)
                .setMessage(R.string.a11_privacy_message).setCancelable(false)
                .setPositiveButton(R.string.a11_confirm_enter, (dialog, which) -> {
                    PrivacyDelegate delegate = confirmDelegate;
                    confirmDelegate = null;
                    delegate.onComplete(1, "confirmed");
                })
                .show();
    }

    @Override
    public boolean allowCollectUserInfo() {
        return SharedPreferencesUtil.getInstance().getBoolean(AGREED, false) || !LocationUtils.isLocalConfigInChina();
    }

    @Override
    public void gotoPrivacyPolicy(Activity activity) {
        open(activity, activity.getString(R.string.a11_privacy_url));
    }

    @Override
    public void gotoTermsService(Activity activity) {
        open(activity, activity.getString(R.string.a11_terms_url));
    }

    private void open(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Logger2.LogD(TAG, "no browser for " + url);
        }
    }
}
