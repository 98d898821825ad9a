/*
 * Callback that takes a result with its code, plain messages and a close signal.
 */
package login.adapter;

public interface StatusReporter {

    void onResult(String result, String resultCode);

    void onMessage(String message);

    void close();

}
