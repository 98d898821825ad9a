/*
 * Joins the variable and member declaration contracts and adds flags for default values and inline
 * limits, a parameter count and an optional element type. copy makes a new instance from an owner,
 * an identifier and an index. getOverridden and getOrigin narrow their return types to this
 * interface.
 */
package descriptor;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FunctionDescriptorLike extends VariableDeclaration, MemberDeclaration {
    boolean hasDefaultValue();

    int getValueParamCount();

    @NotNull
    FunctionDescriptorLike copy(@NotNull kotlin.reflect.jvm.internal.impl.descriptors.xTtgk_2 owner, @NotNull naming.Identifier name, int index);

    boolean isInlineRestricted();

    boolean isInlineDisabled();

    @Override
    @NotNull
    Collection<FunctionDescriptorLike> getOverridden();

    @Nullable
    types.ElementType getElementType();

    @NotNull
    kotlin.reflect.jvm.internal.impl.descriptors.xTtgk_2 getContainer();

    @NotNull
    FunctionDescriptorLike getOrigin();
}
