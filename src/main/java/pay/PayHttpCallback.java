/*
 * Result of one pay server request: the decoded answer, or a failure code (the server's or an
 * ErrorCode) with its message.
 */
package pay;

import com.common.pay.NetResultBean;

public interface PayHttpCallback<T extends NetResultBean> {
    void onSuccess(T result);

    void onFailed(String code, String msg);
}
