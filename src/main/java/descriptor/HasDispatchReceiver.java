/*
 * A member declaration that reports whether it has a dispatch receiver.
 */
package descriptor;

public interface HasDispatchReceiver extends MemberDeclaration {
    boolean hasDispatchReceiver();
}
