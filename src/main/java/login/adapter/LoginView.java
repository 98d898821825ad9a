/*
 * Contract for a tagged login screen that can be finished and asked whether it is visible.
 */
package login.adapter;

public interface LoginView {

    void finish();

    boolean isVisible();

    void setViewTag(String tag);

}
