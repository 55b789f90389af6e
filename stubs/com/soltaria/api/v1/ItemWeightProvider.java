// Stand-in for the weight framework's item weight provider; empty leaves the stack to the next one.
package com.soltaria.api.v1;

import java.util.Optional;

import net.minecraft.class_1799;

public interface ItemWeightProvider {

    Optional<WeightResult> getWeight(class_1799 stack, WeightContext context, WeightLookup lookup);
}
