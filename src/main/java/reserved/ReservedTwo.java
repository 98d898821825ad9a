/*
 * Empty final class with no members or behaviour.
 */
package reserved;

public final class ReservedTwo {
}
