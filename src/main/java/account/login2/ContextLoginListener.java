/*
 * Dialog listener whose login action receives a Context and a text string.
 */
package account.login2;

import android.content.Context;

/**
 * @Description: 提示登录监听
 */
public interface ContextLoginListener extends DialogListener {
    void onLogin(Context context, String text);

    @Override
    void onDisMiss();

    @Override
    void onNoUiMiss();
}
