/*
 * Provides a static show method taking a DialogListener; its body is empty.
 */
package account.login2;

public final class DialogHelper {
    public static void show(DialogListener listener) {
    }
}
