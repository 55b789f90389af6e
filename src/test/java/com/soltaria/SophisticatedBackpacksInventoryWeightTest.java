package com.soltaria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soltaria.api.v1.InventoryWeightEntrypoint;
import com.soltaria.api.v1.ItemWeightProvider;
import com.soltaria.api.v1.WeightContext;
import com.soltaria.api.v1.WeightLookup;
import com.soltaria.api.v1.WeightRegistry;
import com.soltaria.api.v1.WeightResult;
import com.soltaria.compat.SophisticatedBackpackWeightProvider;

import io.github.fabricators_of_create.porting_lib.transfer.item.ItemItemStorages;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

class SophisticatedBackpacksInventoryWeightTest {

    private static final FabricLoader LOADER = FabricLoader.getInstance();
    private static final WeightContext ROOT = new WeightContext(0);
    private static final class_1792 FEATHER = register("minecraft", "feather", new class_1792());
    private static final class_1792 ANVIL = register("minecraft", "anvil", new class_1792());
    private static final class_1792 BACKPACK = register("sophisticatedbackpacks", "backpack", new BackpackItem());
    private static final class_1792 UPGRADE = register("sophisticatedbackpacks", "stack_upgrade", new class_1792());
    /**
     * These contents weigh 10×0.5 + 3.0 = 8.0.
     */
    private static final Map<ItemVariant, Long> CONTENTS =
            Map.of(new ItemVariant(FEATHER, null), 10L, new ItemVariant(ANVIL, null), 1L);
    private static final WeightRegistry FRAMEWORK = new WeightRegistry(Map.of(FEATHER, 0.5f, ANVIL, 3.0f));
    private static final List<Object> REGISTERED = new ArrayList<>();

    static {
        LOADER.getEntrypoints("inventoryweight", InventoryWeightEntrypoint.class).forEach(entrypoint ->
                entrypoint.registerInventoryWeight((id, priority, provider) -> {
                    // Entries are kept in call order, so index 2 is the first provider. A second
                    // registration would append three more entries and break the equality check in
                    // entrypointRegistersTheProviderAtPriority8500.
                    REGISTERED.addAll(List.of(id, priority, provider));
                    FRAMEWORK.registerItemWeightProvider(id, priority, provider);
                }));
    }

    /**
     * If no entrypoint registered anything, this throws and the test class fails to initialize.
     */
    private static final ItemWeightProvider PROVIDER = (ItemWeightProvider) REGISTERED.get(2);

    private static class_1792 register(String namespace, String path, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, new class_2960(namespace, path), item);
    }

    private static CallbackInfoReturnable<Boolean> isWeightContainer(class_1799 stack) {
        return LOADER.callHeadInjectors("isWeightContainer", stack);
    }

    @Test
    void startUpLogsBothModsAsLoaded() {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Anything the main entrypoints write to System.err lands in log, and the real stream is
        // put back straight after.
        System.setErr(new PrintStream(log, true));
        LOADER.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        System.setErr(err);
        assertTrue(log.toString().contains("SB loaded: true, Inventory Weight loaded: true"), log::toString);
    }

    @Test
    void entrypointRegistersTheProviderAtPriority8500() {
        assertEquals(List.of(new class_2960("sb_inventoryweight", "sophisticated_backpacks"), 8500, PROVIDER), REGISTERED);
        assertInstanceOf(SophisticatedBackpackWeightProvider.class, PROVIDER);
    }

    @Test
    void backpackWeighsItsEmptyWeightPlusHalfItsContents() {
        // The contents come to 8.0, and the weight is 5.0: an empty weight of 1.0 plus half of
        // 8.0.
        assertEquals(WeightResult.of(5.0f, 8.0f), FRAMEWORK.getWeight(new class_1799(BACKPACK, 1, CONTENTS), ROOT));
    }

    @Test
    void otherSbItemsWeighOneAndOtherModsItemsGetNoResult() {
        // Any other item in the SB namespace weighs 1.0 with no contents. The anvil gets an empty
        // result, which leaves it to the host weight.
        assertEquals(Optional.of(WeightResult.of(1.0f)), PROVIDER.getWeight(new class_1799(UPGRADE, 1), ROOT, FRAMEWORK));
        assertEquals(Optional.empty(), PROVIDER.getWeight(new class_1799(ANVIL, 1), ROOT, FRAMEWORK));
    }

    @Test
    void mixinForcesTheUpgradesContainerRowOff() {
        CallbackInfoReturnable<Boolean> cir = isWeightContainer(new class_1799(UPGRADE, 1));
        assertTrue(cir.isCancelled());
        assertFalse(cir.getReturnValue());
    }

    @Test
    void backpackInsideABackpackIsWeighedWithItsOwnContentsThroughTheNestedContext() {
        List<WeightContext> contexts = new ArrayList<>();
        // This lookup records every context it is called with, then delegates to the framework.
        WeightLookup lookup = (stack, context) -> {
            contexts.add(context);
            return FRAMEWORK.getWeight(stack, context);
        };
        class_1799 outer = new class_1799(BACKPACK, 1, Map.of(new ItemVariant(BACKPACK, CONTENTS), 1L));
        // The inner backpack weighs 5.0, as above, and that is the outer backpack's contents; the
        // outer weight is 1.0 + 5.0/2 = 3.5. The inner backpack's own contents are weighed by
        // FRAMEWORK, which passes itself as the lookup, so this lookup sees only the single
        // depth-1 call.
        assertEquals(Optional.of(WeightResult.of(3.5f, 5.0f)), PROVIDER.getWeight(outer, ROOT, lookup));
        assertEquals(List.of(ROOT.nested()), contexts);
    }

    @Test
    void zeroOrNaNEmptyWeightFallsBackToOne() {
        for (float emptyWeight : new float[] {0f, Float.NaN}) {
            ItemWeightProvider provider = new SophisticatedBackpackWeightProvider(emptyWeight);
            // A backpack with no data has no storage views, so its contents are 0 and its empty
            // weight falls back to 1.0.
            assertEquals(Optional.of(WeightResult.of(1.0f, 0f)), provider.getWeight(new class_1799(BACKPACK, 1), ROOT, FRAMEWORK));
        }
    }

    @Test
    void onlyBackpackItemsOfTheSbNamespaceAreBackpacks() {
        class_1792 tank = register("sophisticatedbackpacks", "tank", new class_1792());
        // These items go into the shared static registry and lookup, so they stay registered for
        // later tests. The tank's storage is empty, and it still weighs 1.0 because it is an SB
        // item but not a BackpackItem.
        ItemItemStorages.ITEM.registerForItems((stack, context) -> List::of, tank);
        class_1792 otherBackpack = register("othermod", "backpack", new BackpackItem());
        assertEquals(Optional.of(WeightResult.of(1.0f)), PROVIDER.getWeight(new class_1799(tank, 1, CONTENTS), ROOT, FRAMEWORK));
        // A BackpackItem under another namespace gets no result at all.
        assertEquals(Optional.empty(), PROVIDER.getWeight(new class_1799(otherBackpack, 1, CONTENTS), ROOT, FRAMEWORK));
    }

    @Test
    void mixinLeavesBackpacksOtherModsItemsAndEmptyStacksToTheOriginalMethod() {
        // A backpack, another mod's item and a zero-count upgrade stack, which method_7960 treats
        // as empty, all leave the call uncancelled.
        for (class_1799 stack : List.of(new class_1799(BACKPACK, 1, CONTENTS), new class_1799(ANVIL, 1),
                new class_1799(UPGRADE, 0))) {
            assertFalse(isWeightContainer(stack).isCancelled());
        }
    }
}
