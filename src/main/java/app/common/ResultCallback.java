/*
 * Single-method callback through which code hands one result of type T back to its caller.
 */
package app.common;

public interface ResultCallback<T> {

    public void onResult(T t);

}
