// The start: does the host's part on the stand-ins in stubs/ and prints what the mod makes of a
// few stacks.

import com.soltaria.api.v1.InventoryWeightEntrypoint;
import com.soltaria.api.v1.WeightContext;
import com.soltaria.api.v1.WeightRegistry;
import com.soltaria.api.v1.WeightResult;

import java.util.List;
import java.util.Map;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class Start {

    public static void main(String[] args) {
        // Items are registered first, so each has an id in class_7923.field_41178 before any
        // entrypoint or weighing runs; the printed name and, as the test shows, whether an item
        // counts as a backpack both depend on that id's namespace.
        class_1792 feather = register("minecraft", "feather", new class_1792());
        class_1792 anvil = register("minecraft", "anvil", new class_1792());
        class_1792 backpack = register("sophisticatedbackpacks", "backpack", new BackpackItem());
        class_1792 upgrade = register("sophisticatedbackpacks", "stack_upgrade", new class_1792());

        FabricLoader loader = FabricLoader.getInstance();
        // The "main" entrypoints run before the weight entrypoints, as on the host; in the test
        // this is where each mod logs whether the other is loaded.
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        // Host weights are feather 0.5 and anvil 3.0; any other item that no provider answers for
        // falls back to 0.
        WeightRegistry framework = new WeightRegistry(Map.of(feather, 0.5f, anvil, 3.0f));
        // Each provider registered here is kept highest priority first, so the compat provider
        // gets each stack before the host weights.
        loader.getEntrypoints("inventoryweight", InventoryWeightEntrypoint.class)
                .forEach(entrypoint -> entrypoint.registerInventoryWeight(framework));

        Map<ItemVariant, Long> inner = Map.of(new ItemVariant(feather, null), 10L, new ItemVariant(anvil, null), 1L);
        // outer holds a backpack that carries inner, plus 2 feathers. By the figures the test
        // asserts, the inner backpack weighs 5.0, so outer's contents are 5.0 + 2×0.5 = 6.0 and
        // its weight is 1.0 + 6.0/2 = 4.0.
        Map<ItemVariant, Long> outer = Map.of(new ItemVariant(backpack, inner), 1L, new ItemVariant(feather, null), 2L);
        List<class_1799> stacks = List.of(new class_1799(feather, 1), new class_1799(anvil, 1),
                new class_1799(backpack, 1, inner), new class_1799(backpack, 1, outer), new class_1799(upgrade, 1));
        for (class_1799 stack : stacks) {
            // Every stack is weighed at depth 0; the provider weighs a backpack's contents one
            // level deeper.
            WeightResult weight = framework.getWeight(stack, new WeightContext(0));
            // The result is cancelled only when an injector forces the container row, as it does
            // for the upgrade; otherwise Inventory Weight's own method decides.
            CallbackInfoReturnable<Boolean> cir = loader.callHeadInjectors("isWeightContainer", stack);
            System.out.printf("%s%s: weight %.2f, contents %.2f; container row %s%n",
                    class_7923.field_41178.method_10221(stack.method_7909()),
                    stack == stacks.get(3) ? " (holding a backpack)" : "", weight.weight(), weight.contents(),
                    cir.isCancelled() ? "forced " + cir.getReturnValue() : "left to Inventory Weight");
        }
    }

    private static class_1792 register(String namespace, String path, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, new class_2960(namespace, path), item);
    }
}
