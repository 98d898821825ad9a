/*
 * Single-method contract for sending a Request2 and returning its BaseResponse2; DefaultExecutor
 * may return null on failure.
 */
package app.net;

import java.io.IOException;

public interface RequestExecutor {
    BaseResponse2 execute(Request2 request) throws IOException;
}
