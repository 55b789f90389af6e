// Stand-in for the weight framework itself: the registrar it hands to the entrypoints, and the
// lookup that asks their providers by priority, highest first, and otherwise takes the host's own
// weight of the item.
package com.soltaria.api.v1;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;

public final class WeightRegistry implements InventoryWeightRegistrar, WeightLookup {

    private record Registration(int priority, ItemWeightProvider provider) {}

    private final List<Registration> registrations = new ArrayList<>();
    private final Map<class_1792, Float> hostWeights;

    public WeightRegistry(Map<class_1792, Float> hostWeights) {
        this.hostWeights = hostWeights;
    }

    @Override
    public void registerItemWeightProvider(class_2960 id, int priority, ItemWeightProvider provider) {
        registrations.add(new Registration(priority, provider));
        registrations.sort(Comparator.comparingInt(Registration::priority).reversed());
    }

    @Override
    public WeightResult getWeight(class_1799 stack, WeightContext context) {
        for (Registration registration : registrations) {
            Optional<WeightResult> result = registration.provider().getWeight(stack, context, this);
            if (result.isPresent()) {
                return result.get();
            }
        }
        return WeightResult.of(hostWeights.getOrDefault(stack.method_7909(), 0f));
    }
}
