/*
 * Static helpers that every login view routes its RuleView calls through; isViewFinished reports
 * false for any view, and the other three leave the view unchanged.
 */
package loginview;

import com.common.account.adapter.AbstractLoginAdapter;

import account.login2.DialogListener;

public final class LoginViewUtils {

    public static boolean isViewFinished(RuleView ruleView) {
        return false;
    }

    public static void updateView(RuleView ruleView) {
    }

    public static void attachAdapter(RuleView ruleView, AbstractLoginAdapter adapter) {
    }

    public static void bindListenerTo(RuleView ruleView, DialogListener listener) {
    }
}
