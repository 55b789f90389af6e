// Stand-in for Sophisticated Backpacks' backpack item: a stack's data maps each ItemVariant it holds
// to its amount, and the item exposes that as the stack's ItemItemStorages.ITEM storage.
package net.p3pp3rf1y.sophisticatedbackpacks.backpack;

import io.github.fabricators_of_create.porting_lib.transfer.item.ItemItemStorages;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.minecraft.class_1792;
import net.minecraft.class_1799;

public class BackpackItem extends class_1792 {

    public BackpackItem() {
        ItemItemStorages.ITEM.registerForItems((stack, context) -> () -> views(stack), this);
    }

    private static List<StorageView<ItemVariant>> views(class_1799 stack) {
        List<StorageView<ItemVariant>> views = new ArrayList<>();
        if (stack.method_7969() instanceof Map<?, ?> contents) {
            contents.forEach((resource, amount) -> {
                if ((Long) amount > 0) {
                    views.add(new Slot((ItemVariant) resource, (Long) amount));
                }
            });
        }
        return views;
    }

    private record Slot(ItemVariant resource, long amount) implements StorageView<ItemVariant> {

        @Override
        public long getAmount() {
            return amount;
        }

        @Override
        public ItemVariant getResource() {
            return resource;
        }

        @Override
        public boolean isResourceBlank() {
            return resource.item() == null;
        }
    }
}
