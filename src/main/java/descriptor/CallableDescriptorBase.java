/*
 * A declaration that exposes a type handle, type parameter info and an origin of its own kind,
 * each marked non-null.
 */
package descriptor;

import org.jetbrains.annotations.NotNull;

public interface CallableDescriptorBase extends Declaration {
    @NotNull
    types.TypeHandle getTypeHandle();

    @NotNull
    types.TypeInfo getTypeParameters();

    @NotNull
    CallableDescriptorBase getOrigin();
}
