package redeem2;

/**
 * Result handler: onSuccess gets the parsed response, onFailed gets an error code and message.
 */
public interface Callback<T> {
    void onSuccess(T response);
    void onFailed(String errorCode, String msg);
}
