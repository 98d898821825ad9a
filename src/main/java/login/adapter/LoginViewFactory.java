package login.adapter;

import android.content.Context;

import common.base.BaseComponent;

/**
 * Builds login views for a Context and a type string.
 */
public interface LoginViewFactory extends BaseComponent {

    LoginView createView(Context context, String type);
}
