/*
 * Result of an order verification, after any retries: the server's answer, or the last failure.
 */
package pay;

public interface PayOrderCallback<T> {
    void onOrderSuccess(T data);

    void onOrderFailed(String code, String msg);
}
