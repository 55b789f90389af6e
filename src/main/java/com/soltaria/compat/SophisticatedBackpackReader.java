package com.soltaria.compat;

import io.github.fabricators_of_create.porting_lib.transfer.item.ItemItemStorages;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.context.ContainerItemContext;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Soft-coupled reader for Sophisticated Backpacks item identity and contents.
 *
 * <p>Hard coupling is limited to interfaces from
 * {@code porting_lib_transfer}. The SB {@code BackpackItem} class is resolved
 * by reflection; other SB items are recognized by namespace inspection.
 *
 * <p>If the {@code sophisticatedbackpacks} class tree is absent on the
 * classpath at runtime, the backpack lookup simply fails and the contents
 * come back empty.
 */
public final class SophisticatedBackpackReader {

    private static final String SB_NAMESPACE = "sophisticatedbackpacks";
    private static final String BACKPACK_ITEM_CLASS =
            "net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem";

    /**
     * Cached after the first attempt; stays null when the class cannot be loaded.
     */
    private static Class<?> backpackItemClass;
    private static boolean backpackItemClassResolved;

    /**
     * A single contents entry from an SB backpack. The {@code resource} is a
     * Transfer API {@link ItemVariant}; callers wanting a one-unit stack
     * (for recursive weight lookup) should use {@link Entry#singleUnitStack()}.
     */
    public record Entry(ItemVariant resource, long amount) {
        /**
         * The amount is dropped here, so callers must multiply the per-unit weight by amount.
         */
        public class_1799 singleUnitStack() {
            return resource.toStack(1);
        }
    }

    private SophisticatedBackpackReader() {}

    // ------------------------------------------------------------------
    // Identity / detection
    // ------------------------------------------------------------------

    /** True if {@code stack} is a Sophisticated Backpacks backpack (item + storage). */
    public static boolean isBackpack(class_1799 stack) {
        // Both must hold: the item is a BackpackItem instance and the stack exposes
        // ItemItemStorages.ITEM storage.
        return isBackpackItem(stack) && findStorage(stack) != null;
    }

    /**
     * True if {@code stack}'s item is from the Sophisticated Backpacks
     * namespace. Upgrade items, packers, and tools all return true.
     */
    public static boolean isSophisticatedBackpacksItem(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return false;
        }
        // Only the namespace is compared, so any item registered under sophisticatedbackpacks
        // counts.
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        return SB_NAMESPACE.equals(id.method_12836());
    }

    // ------------------------------------------------------------------
    // Contents
    // ------------------------------------------------------------------

    /**
     * Returns a snapshot of the backpack's top-level contents. Returns an
     * empty list for non-backpacks. Each {@link Entry} carries the resource
     * and the observed amount; {@link Entry#singleUnitStack()} converts to a
     * one-unit stack for recursive weight lookup.
     */
    public static List<Entry> getContents(class_1799 backpack) {
        List<Entry> out = new ArrayList<>();
        if (!isBackpackItem(backpack)) {
            return out;
        }
        Storage<ItemVariant> storage = findStorage(backpack);
        if (storage == null) {
            return out;
        }
        // Never committed, so closing aborts; only reads happen inside it.
        try (Transaction tx = Transaction.openOuter()) {
            for (StorageView<ItemVariant> view : storage.nonEmptyViews()) {
                long amount = view.getAmount();
                // Skipped entries keep the rule that every Entry has amount >= 1 and a non-blank
                // resource.
                if (amount <= 0) {
                    continue;
                }
                if (view.isResourceBlank()) {
                    continue;
                }
                out.add(new Entry(view.getResource(), amount));
            }
        } catch (Throwable t) {
            // Partial snapshot is fine; outer transaction closes regardless.
        }
        // After a failure mid-iteration, the entries gathered so far are still returned.
        return out;
    }

    // ------------------------------------------------------------------
    // Internals
    // ------------------------------------------------------------------

    /**
     * True only for actual backpack items (i.e. instances of
     * {@code net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem}).
     * Anything else in the SB namespace returns false here, even if it has
     * Fabric Item API storage.
     */
    public static boolean isBackpackItem(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return false;
        }
        class_1792 item = stack.method_7909();
        class_2960 id = class_7923.field_41178.method_10221(item);
        if (!SB_NAMESPACE.equals(id.method_12836())) {
            return false;
        }
        // Null when the SB class is not on the classpath, which makes every stack a non-backpack.
        Class<?> cls = backpackItemClass();
        if (cls == null) {
            return false;
        }
        return cls.isInstance(item);
    }

    private static Class<?> backpackItemClass() {
        if (!backpackItemClassResolved) {
            // Set before the lookup so a failing Class.forName is tried once and the null result
            // is reused.
            backpackItemClassResolved = true;
            try {
                backpackItemClass = Class.forName(BACKPACK_ITEM_CLASS);
            } catch (Throwable ignored) {
                backpackItemClass = null;
            }
        }
        return backpackItemClass;
    }

    private static Storage<ItemVariant> findStorage(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return null;
        }
        try {
            // A constant context reads the stack without changing it; any failure in lookup yields
            // null, treated as no storage.
            ContainerItemContext ctx = ContainerItemContext.withConstant(stack);
            return ctx.find(ItemItemStorages.ITEM);
        } catch (Throwable t) {
            return null;
        }
    }
}
