// Stand-in for Porting Lib's ItemItemStorages: the lookup of an item stack's item storage.
package io.github.fabricators_of_create.porting_lib.transfer.item;

import net.fabricmc.fabric.api.lookup.v1.item.ItemApiLookup;
import net.fabricmc.fabric.api.transfer.v1.context.ContainerItemContext;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;

public final class ItemItemStorages {

    public static final ItemApiLookup<Storage<ItemVariant>, ContainerItemContext> ITEM = new ItemApiLookup<>();
}
