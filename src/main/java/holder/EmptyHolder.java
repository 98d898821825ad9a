/*
 * Final class with no members; it carries no state or behavior.
 */
package holder;

public final class EmptyHolder {
}
