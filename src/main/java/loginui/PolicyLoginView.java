/*
 * CancellationView with a fixed highlight color for the agreement spans and a restyled policy
 * warning, using LoginViewUtils for refresh and adapter wiring.
 */
package loginui;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.account.adapter.AbstractLoginAdapter;

import app.login.CancellationView;
import app.login5.LoginHelper;
import loginview.LoginViewUtils;

public class PolicyLoginView extends CancellationView {

    public PolicyLoginView(Context context, String tag) {
        super(context,tag);
    }

    @Override
    public void update() {
        LoginViewUtils.updateView(this);
    }

    @Override
    public String getXySpanUpdateColor() {
        return "#FF0000";
    }

    @Override
    public void setLoginAdapter(AbstractLoginAdapter loginAdapter) {

        LoginViewUtils.attachAdapter(this, loginAdapter);


    }

    @Override
    public void policyUpViewStyle(TextView warn_tv, LinearLayout.LayoutParams lp_hint) {
        lp_hint.width = LinearLayout.LayoutParams.WRAP_CONTENT;

        // #FFF1F5FF is eight-digit ARGB with alpha FF, so the background is opaque.
        warn_tv.setBackgroundColor(Color.parseColor("#FFF1F5FF"));
        // The warning text is fetched by key on each call, replacing whatever text the view held
        // before.
        String warnTxt = LoginHelper.getInstance().getText("jh_zx_policy_down");
        warn_tv.setText( warnTxt);
        warn_tv.setPadding(0, 0, 0, 0);
    }
}
