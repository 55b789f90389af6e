package com.soltaria;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main mod initializer for the Sophisticated Backpacks weight integration.
 *
 * <p>Soft coupling: we never hard-require the SB classes in this module's
 * dependency graph. SB items are resolved by namespace and item class via
 * reflection at runtime. {@link #onInitialize()} only logs whether SB and
 * Inventory Weight are loaded.
 */
public class SophisticatedBackpacksInventoryWeight implements ModInitializer {

    public static final String MOD_ID = "sb-inventoryweight";
    /**
     * Namespace of the provider id registered by SophisticatedBackpacksWeightEntrypoint; MOD_ID
     * only names the logger.
     */
    public static final String NAMESPACE = "sb_inventoryweight";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /** Default empty backpack weight. */
    private static final float EMPTY_BACKPACK_WEIGHT = 1.0f;

    @Override
    public void onInitialize() {
        // Only logged; neither result gates registration, so absence of either mod is handled
        // later by the reader's runtime checks.
        LOGGER.info("Sophisticated Backpacks Inventory Weight initialized. SB loaded: {}, Inventory Weight loaded: {}",
                FabricLoader.getInstance().isModLoaded("sophisticatedbackpacks"),
                FabricLoader.getInstance().isModLoaded("inventoryweight"));
    }

    /** Static accessor for the empty backpack weight. */
    public static float getConfiguredEmptyWeight() {
        // Fixed constant, not read from any config; the provider replaces a non-positive value
        // with 1.0.
        return EMPTY_BACKPACK_WEIGHT;
    }
}
