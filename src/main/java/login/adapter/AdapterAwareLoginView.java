/*
 * Login view that can be given the BaseLoginAdapter that drives it.
 */
package login.adapter;

public interface AdapterAwareLoginView extends LoginView {

    void setLoginAdapter(BaseLoginAdapter adapter);
}
