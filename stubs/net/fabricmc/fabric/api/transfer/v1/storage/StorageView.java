// Stand-in for Fabric API's StorageView: one stored resource and its amount.
package net.fabricmc.fabric.api.transfer.v1.storage;

public interface StorageView<T> {

    long getAmount();

    T getResource();

    boolean isResourceBlank();
}
