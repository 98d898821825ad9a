/*
 * Declares an empty final class with no members or behavior.
 */
package login.model;

public   final  class UtilityHolder {
}
