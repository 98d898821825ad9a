/*
 * Sink that receives the upload maps and tagged log lines LogHelper forwards.
 */
package log;

import java.util.HashMap;

public interface LogCallback {
    void upload(HashMap<String, Object> params);
    void printLog(String tag, String log);
}
