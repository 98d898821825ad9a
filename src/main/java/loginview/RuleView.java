/*
 * Contract shared by the login views: display, adapter and listener wiring, refresh, and a
 * finished state ended by finish().
 */
package loginview;

import com.common.account.adapter.AbstractLoginAdapter;

import account.login2.DialogListener;

public interface RuleView {
    /**
     * 展示view
     */
    void show(String tag);

    void setLoginAdapter(AbstractLoginAdapter loginAdapter);

    void update();
    void bindListener(DialogListener bindableListener);

    boolean isFinish();

    void finish();
}
