// Stand-in for Fabric API's ItemVariant: an item with its stack data, without a count.
package net.fabricmc.fabric.api.transfer.v1.item;

import net.minecraft.class_1792;
import net.minecraft.class_1799;

public record ItemVariant(class_1792 item, Object nbt) {

    public class_1799 toStack(int count) {
        return new class_1799(item, count, nbt);
    }
}
