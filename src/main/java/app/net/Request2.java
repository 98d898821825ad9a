/*
 * Plain mutable description of an outgoing request with public fields.
 */
package app.net;

import java.util.Map;

public class Request2 {
    public String url;
    public int type;
    public Map<String, String> headers;
    /**
     * -1 means no timeout was chosen. DefaultExecutor does not read either timeout.
     */
    public long connectTimeout = -1;
    public long readTimeout = -1;
}
