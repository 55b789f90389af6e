// Stand-in for Minecraft's ItemStack (class_1799): an item, a count and the stack's data, kept as
// NBT keeps it.
package net.minecraft;

public final class class_1799 {

    private final class_1792 item;
    private final int count;
    private final Object nbt;

    public class_1799(class_1792 item, int count) {
        this(item, count, null);
    }

    public class_1799(class_1792 item, int count, Object nbt) {
        this.item = item;
        this.count = count;
        this.nbt = nbt;
    }

    /** isEmpty */
    public boolean method_7960() {
        return item == null || count <= 0;
    }

    /** getItem */
    public class_1792 method_7909() {
        return item;
    }

    /** getNbt */
    public Object method_7969() {
        return nbt;
    }
}
