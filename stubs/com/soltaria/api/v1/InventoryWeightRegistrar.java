// Stand-in for the weight framework's registrar, handed to each entrypoint.
package com.soltaria.api.v1;

import net.minecraft.class_2960;

public interface InventoryWeightRegistrar {

    void registerItemWeightProvider(class_2960 id, int priority, ItemWeightProvider provider);
}
