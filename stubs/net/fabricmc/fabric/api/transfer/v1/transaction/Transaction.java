// Stand-in for Fabric API's Transaction: the stand-in storages are only read, so there is nothing
// to commit or roll back.
package net.fabricmc.fabric.api.transfer.v1.transaction;

public final class Transaction implements AutoCloseable {

    public static Transaction openOuter() {
        return new Transaction();
    }

    @Override
    public void close() {
    }
}
