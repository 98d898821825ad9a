/*
 * Provider that builds a LoginView from a Context and a type string.
 */
package login.adapter;

import android.content.Context;

import provider.BaseProvider;

public interface LoginViewFactory extends BaseProvider {

    LoginView createView(Context context, String type);
}
