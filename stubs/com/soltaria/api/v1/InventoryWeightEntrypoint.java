// Stand-in for the weight framework's "inventoryweight" entrypoint.
package com.soltaria.api.v1;

public interface InventoryWeightEntrypoint {

    void registerInventoryWeight(InventoryWeightRegistrar registrar);
}
