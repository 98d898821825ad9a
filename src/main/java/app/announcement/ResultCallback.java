/*
 * Receives either a typed result or a failure code and message, from an image download or an
 * announcement request.
 */
package app.announcement;

public interface ResultCallback<T> {
    void onSuccess(T t);

    void onFailed(String code, String msg);
}
