package redeem;

/**
 * 兑换请求结果回调接口。
 *
 * @param <T> 后台返回的业务数据类型
 */
public interface RedeemCallback<T> {
    /** 请求成功，返回后台业务数据 */
    void onSuccess(T response);

    /** 请求失败，返回错误码和错误信息 */
    void onFailed(String code, String message);
}
