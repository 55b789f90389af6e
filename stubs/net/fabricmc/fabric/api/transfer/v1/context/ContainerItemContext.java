// Stand-in for Fabric API's ContainerItemContext: a context holding one stack that doesn't change.
package net.fabricmc.fabric.api.transfer.v1.context;

import net.fabricmc.fabric.api.lookup.v1.item.ItemApiLookup;
import net.minecraft.class_1799;

public record ContainerItemContext(class_1799 stack) {

    public static ContainerItemContext withConstant(class_1799 stack) {
        return new ContainerItemContext(stack);
    }

    public <A> A find(ItemApiLookup<A, ContainerItemContext> lookup) {
        return lookup.find(stack, this);
    }
}
