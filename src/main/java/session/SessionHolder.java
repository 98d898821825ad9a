/*
 * Declares a final class with no members, state or behavior.
 */
package session;

public final class SessionHolder {
}
