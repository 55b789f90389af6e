// Stand-in for the weight framework's lookup, which weighs any stack.
package com.soltaria.api.v1;

import net.minecraft.class_1799;

public interface WeightLookup {

    WeightResult getWeight(class_1799 stack, WeightContext context);
}
