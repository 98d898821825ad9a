/*
 * Login view that can be presented as a dialog reporting to a listener.
 */
package login.adapter;

import account.login2.DialogListener;

public interface LoginDialogView extends LoginView {


    void present(DialogListener listener);

}
