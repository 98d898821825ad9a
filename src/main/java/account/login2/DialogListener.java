package account.login2;

/**
 * @Description: 弹窗监听
 */

public interface DialogListener {
    /**
     * 弹窗关闭
     */
    void onDisMiss();

    /**
     * 不显示ui的关闭
     */
    void onNoUiMiss();
}
