/*
 * An owned declaration that exposes an owner fragment, a Kotlin member scope and its container,
 * each marked non-null.
 */
package descriptor;

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;

import org.jetbrains.annotations.NotNull;

public interface ClassifierOwner extends OwnedDeclaration {
    @NotNull
    naming.OwnerFragment getOwnerFragment();

    @NotNull
    MemberScope getMemberScope();

    @NotNull
    Container getContainer();
}
