/*
 * A scope owner with an owner fragment, a Kotlin member scope, a container and a list of
 * classifier owners, plus an emptiness flag.
 */
package descriptor;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;

import org.jetbrains.annotations.NotNull;

public interface ClassScopeOwner extends ScopeOwner {
    @NotNull
    naming.OwnerFragment getOwnerFragment();

    @NotNull
    MemberScope getMemberScope();

    boolean isEmpty();

    @NotNull
    Container getOwnerContainer();

    @NotNull
    List<ClassifierOwner> getClassifierOwners();
}
