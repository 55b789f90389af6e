// Stand-in for Fabric API's ItemApiLookup: an item registers a provider, and finding asks the
// provider of the stack's item.
package net.fabricmc.fabric.api.lookup.v1.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_1799;

public final class ItemApiLookup<A, C> {

    private final Map<class_1792, ItemApiProvider<A, C>> providers = new HashMap<>();

    public void registerForItems(ItemApiProvider<A, C> provider, class_1792... items) {
        for (class_1792 item : items) {
            providers.put(item, provider);
        }
    }

    public A find(class_1799 stack, C context) {
        ItemApiProvider<A, C> provider = providers.get(stack.method_7909());
        return provider == null ? null : provider.find(stack, context);
    }

    public interface ItemApiProvider<A, C> {

        A find(class_1799 stack, C context);
    }
}
