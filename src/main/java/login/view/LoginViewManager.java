/*
 * Creates, shows, refreshes and closes login dialogs on the current activity, identifying each one
 * by its view tag. Each show finds any view with the same tag in the decor view and finishes it
 * before building a new one, so at most one view per tag is on screen. Built-in tags map to fixed
 * view classes. Other tags are resolved through RuleViewFactory providers from ProviderRegistry,
 * which are loaded once, on first need. Every operation does nothing when LoginHelper has no
 * activity. The one shared instance is reached through getInstance.
 */
package login.view;

import account.login2.DialogListener;
import app.login5.LoginHelper;
import loginview.RuleView;
import loginview.RuleViewFactory;
import loginui.BaseLoginView;
import loginui.ListenerLoginView;
import loginui.LoginPanel;
import loginui.NoCloseLoginView;
import loginui.NoNormalLoginView;
import loginui.PolicyLoginView;
import loginui.SimpleLoginView;
import loginui.StatusView;
import loginui.StyledLoginView;
import loginui.TitleColorLoginView;
import registry.ProviderRegistry;

import android.app.Activity;
import android.view.View;

import java.util.List;

/**
 * 控制所有UI
 */
public class LoginViewManager {

    /**
     * Loaded on the first unknown tag and kept for the life of the singleton, so providers
     * registered after that are not seen.
     */
    private List<RuleViewFactory> providers;

    /**
     * 生成新的View
     */
    private RuleView createView(String tag) {
        //只在Activity 有效时候生效
        Activity act = LoginHelper.getActivity();
        if (act == null) {
            return null;
        }
        View view = act.getWindow().getDecorView().findViewWithTag(tag);
        // The old view with this tag is finished before the switch. So even a tag with no matching
        // class or provider closes the existing view and then returns null.
        if (view instanceof RuleView) {
            //需要销毁的UI
            ((RuleView) view).finish();
        }

        switch (tag) {
            case "login_out_tag":
                return new LoginPanel(act, tag);
            case "login_status_tag":
                return new SimpleLoginView(act, tag);
            case "bind_fail_exist_account":
                return new BaseLoginView(act, tag);
            case "login_offsite_tag":
                return new NoCloseLoginView(act, tag);
            case "cancellation_success_tag":
                return new ListenerLoginView(act, tag);
            case "loading_login_tag":
                return new StatusView(act, tag);
            case "loading_main_tag":
                return new NoNormalLoginView(act, tag);
            case "user_security_tag":
                return new TitleColorLoginView(act, tag);
            case "Cancellation_Check_tag":
                return new StyledLoginView(act, tag);
            case "Cancellation_out_tag":
                return new PolicyLoginView(act, tag);
            default:
                //注册的自定义UI
                RuleViewFactory ruleViewProvider = findRuleProvider(tag);
                return ruleViewProvider == null ? null : ruleViewProvider.createRuleView(act, tag);
        }
    }

    /**
     * The first provider in registry order whose matchTag accepts the tag wins. Returns null when
     * none match.
     */
    private RuleViewFactory findRuleProvider(String tag) {
        if (providers == null) {
            providers = ProviderRegistry.getInstance().getMultiplyProviders(RuleViewFactory.class);
        }
        for (RuleViewFactory provider : providers) {
            if (provider.matchTag(tag)) {
                return provider;
            }
        }
        return null;
    }

    /**
     * 关闭这个View
     */
    public void finishView(String... tags) {
        Activity act = LoginHelper.getActivity();
        if (act != null) {
            View decorView = act.getWindow().getDecorView();
            // Tags with no view, or whose view is not a RuleView, are skipped.
            for (String tag : tags) {
                View view = decorView.findViewWithTag(tag);
                if (view instanceof RuleView) {
                    //需要销毁的UI
                    ((RuleView) view).finish();
                }
            }
        }
    }

    /**
     * 显示对应的UI, 一个类型只可以显示出一个
     *
     * @return 对应的View 可能因为场景不允许展示而为空
     */
    public RuleView showView(String tag) {
        return showView(tag, "");
    }

    public RuleView showView(String tag, String data) {
        return showView(tag, data, null);
    }

    /**
     * The listener is bound before show, so it is in place when the view is added. A null view,
     * caused by no activity or an unknown tag, is returned as is.
     */
    public RuleView showView(String tag, String data, DialogListener listener) {
        RuleView view = createView(tag);
        if (view != null) {
            view.bindListener(listener);
            view.show(data);
        }
        return view;
    }

    /**
     * 将对应的View设置为显示
     */
    public void showViewVisible(String tag) {
        Activity act = LoginHelper.getActivity();
        if (act == null) {
            return;
        }
        View view = act.getWindow().getDecorView().findViewWithTag(tag);
        // Finished views are left as they are. Only a live RuleView with this tag is made visible.
        if (view instanceof RuleView && !((RuleView) view).isFinish()) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新文案
     */
    public void updateView(String... tags) {
        Activity act = LoginHelper.getActivity();
        if (act != null) {
            View decorView = act.getWindow().getDecorView();
            for (String tag : tags) {
                View view = decorView.findViewWithTag(tag);
                if (view instanceof RuleView) {
                    RuleView ruleView = (RuleView) view;
                    // Only views not yet finished are asked to refresh their text.
                    if (!ruleView.isFinish()) {
                        ruleView.update();
                    }
                }
            }
        }
    }


    private LoginViewManager() {
    }

    /**
     * The holder class delays creating the instance until getInstance is first called. JVM class
     * initialization makes that creation happen exactly once.
     */
    private static class SingletonHolder {
        private static final LoginViewManager INSTANCE = new LoginViewManager();
    }

    public static LoginViewManager getInstance() {
        return LoginViewManager.SingletonHolder.INSTANCE;
    }
}
