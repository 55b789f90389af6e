// Stand-in for Fabric API's Storage.
package net.fabricmc.fabric.api.transfer.v1.storage;

public interface Storage<T> {

    Iterable<StorageView<T>> nonEmptyViews();
}
