/*
 * The envelope the SDK's servers answer in: a code (the server's own success code, e.g. "0000")
 * and a message. The answer types of the gift and redeem requests extend it.
 */
package model;

public class BaseResponse {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
