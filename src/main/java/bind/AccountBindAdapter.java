/*
 * The account-security list's rows: a light strip per row, blue status text.
 */
package bind;

import android.content.Context;
import android.graphics.Color;

import com.common.account.bean.AccountBindBean;

import java.util.ArrayList;

public class AccountBindAdapter extends app.login.AccountBindAdapter {
    public AccountBindAdapter(Context context, ArrayList<AccountBindBean> list, int resource) {
        super(context, list, resource);
    }

    @Override
    public String getItemBgName() {
        return "login_shape_round_bg_gray";
    }

    @Override
    public int getTextStrColor() {
        return Color.parseColor("#FF3875F6");
    }
}
