/*
 * Hands back the result of a pay call that cannot fail, such as the list of restorable purchases.
 */
package pay;

public interface ResultCallback<T> {
    void result(T data);
}
