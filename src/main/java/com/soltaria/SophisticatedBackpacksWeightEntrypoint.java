/*
 * Hooks Sophisticated Backpacks weighing into the Inventory Weight registrar. The constructor only
 * logs. registerInventoryWeight builds one provider from the configured empty-backpack weight and
 * registers it under a fixed identifier and priority.
 */
package com.soltaria;

import com.soltaria.api.v1.InventoryWeightEntrypoint;
import com.soltaria.api.v1.InventoryWeightRegistrar;
import com.soltaria.compat.SophisticatedBackpackWeightProvider;

import net.minecraft.class_2960;

/**
 * Registers Sophisticated Backpacks weight integration with the
 * {@link InventoryWeightEntrypoint} framework.
 */
public final class SophisticatedBackpacksWeightEntrypoint implements InventoryWeightEntrypoint {

    private static final int PRIORITY = 8500;

    public SophisticatedBackpacksWeightEntrypoint() {
        SophisticatedBackpacksInventoryWeight.LOGGER.info(
                "SB weight entrypoint constructed; awaiting registerInventoryWeight().");
    }

    @Override
    public void registerInventoryWeight(InventoryWeightRegistrar registrar) {
        // This is currently the constant 1.0; the provider itself replaces any non-positive value
        // with 1.0.
        float emptyWeight = SophisticatedBackpacksInventoryWeight.getConfiguredEmptyWeight();
        // The provider is keyed by the identifier sb_inventoryweight:sophisticated_backpacks.
        registrar.registerItemWeightProvider(
                new class_2960(SophisticatedBackpacksInventoryWeight.NAMESPACE, "sophisticated_backpacks"),
                PRIORITY,
                new SophisticatedBackpackWeightProvider(emptyWeight)
        );
        SophisticatedBackpacksInventoryWeight.LOGGER.info(
                "Registered Sophisticated Backpacks weight provider (priority {}).", PRIORITY);
    }
}
