/*
 * Single-method callback interface with no arguments and no result.
 */
package account.login2;

/**
 * @Description: 回调
 */
public interface Callback {
    void callback() ;
}
