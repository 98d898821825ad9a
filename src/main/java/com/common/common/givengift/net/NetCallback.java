/*
 * The answer of a server request: the parsed answer, or a failure code and message.
 */
package com.common.common.givengift.net;

public interface NetCallback<T> {
    void onSuccess(T result);

    void onFailed(String code, String msg);
}
