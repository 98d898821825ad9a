package login.adapter;

import login.ui.DialogListener;

/**
 * Login view that appears as a dialog and reports its closing to a listener.
 */
public interface LoginDialogView extends LoginView {


    void present(DialogListener listener);

}
