/*
 * Declares a final class with no members, state or behavior.
 */
package account.login2;

public final class LoginUtils {
}
