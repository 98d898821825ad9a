/*
 * Receives the outcome of one request: the typed result on success, or an error code and message
 * on failure.
 */
package app.network;

public interface ResultCallback<T> {

    void onFailed(String errorCode, String errorMsg);

    void onSuccess(T data);
}
