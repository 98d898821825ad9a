/*
 * The pay server's answer to a sent-gift report: its code and message.
 */
package response;

import model.BaseResponse;

public class SendGiftResultOut extends BaseResponse {
}
