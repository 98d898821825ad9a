/*
 * Dialog listener that adds a confirm action to both dismiss callbacks.
 */
package account.login2;

/**
 * @Description: 确认弹窗监听
 */
public interface ConfirmDialogListener extends DialogListener{

    void onConfirm();

    @Override
    void onDisMiss();

    @Override
    void onNoUiMiss();
}
