/*
 * Result of a RequestTool request: the decoded answer, or a failure code with its message.
 */
package net;

public interface RequestResponseListener {
    void onFailed(String code, String msg);

    void onSuccess(Object result);
}
