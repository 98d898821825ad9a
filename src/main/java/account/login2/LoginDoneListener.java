/*
 * Receives a single boolean telling whether login finished successfully.
 */
package account.login2;

public interface LoginDoneListener {
    void loginDone(boolean success);
}
