package com.soltaria.compat;

import com.soltaria.api.v1.ItemWeightProvider;
import com.soltaria.api.v1.WeightContext;
import com.soltaria.api.v1.WeightLookup;
import com.soltaria.api.v1.WeightResult;

import java.util.Optional;

import net.minecraft.class_1799;

/**
 * {@link ItemWeightProvider} that computes effective weight for Sophisticated
 * Backpacks items.
 *
 * <ul>
 *   <li>Non-backpack SB items (upgrades, packers, tanks, …) → {@link WeightResult#of(float)}
 *       of a fixed weight ({@code 1.0}).</li>
 *   <li>Backpacks → {@code emptyWeight + sum(contents) / 2}.
 *       Contents are read via Fabric Item API and weighed through
 *       {@code lookup} (re-entering the chain with a nested context).</li>
 * </ul>
 */
public final class SophisticatedBackpackWeightProvider implements ItemWeightProvider {

    /** Divisor applied to backpack contents. */
    private static final float CONTENT_WEIGHT_DIVISOR = 2.0f;

    private static final float DEFAULT_EMPTY_WEIGHT = 1.0f;

    /** Weight returned for any recognized non-backpack SB item (upgrades, tanks, …). */
    private static final float UPGRADE_ITEM_WEIGHT = 1.0f;

    private final float emptyWeight;

    public SophisticatedBackpackWeightProvider(float emptyWeight) {
        // NaN also fails the > 0 test, so 0, negatives and NaN all become 1.0.
        this.emptyWeight = emptyWeight > 0 ? emptyWeight : DEFAULT_EMPTY_WEIGHT;
    }

    @Override
    public Optional<WeightResult> getWeight(class_1799 stack, WeightContext context, WeightLookup lookup) {
        // Returning empty for non-SB items leaves them to other providers in the chain.
        if (!SophisticatedBackpackReader.isSophisticatedBackpacksItem(stack)) {
            return Optional.empty();
        }

        if (SophisticatedBackpackReader.isBackpack(stack)) {
            float insideWeight = 0f;
            for (SophisticatedBackpackReader.Entry entry : SophisticatedBackpackReader.getContents(stack)) {
                class_1799 unit = entry.singleUnitStack();
                if (unit.method_7960() || entry.amount() <= 0) {
                    continue;
                }
                // The nested context is used for every content item, including backpacks stored
                // inside this one.
                float perUnit = lookup.getWeight(unit, context.nested()).weight();
                insideWeight += perUnit * entry.amount();
            }
            // Example: emptyWeight 1.0, contents of 10 units at 0.5 plus 1 unit at 3.0 give
            // insideWeight 8.0 and an effective weight of 1.0 + 8.0 / 2 = 5.0.
            float effectiveWeight = emptyWeight + (insideWeight / CONTENT_WEIGHT_DIVISOR);
            // The second value is the un-halved contents total.
            return Optional.of(WeightResult.of(effectiveWeight, insideWeight).sanitized());
        }

        // Non-backpack SB item: upgrades, packers, tanks, tool holders.
        // Fixed weight, safe to compute as a single unit.
        return Optional.of(WeightResult.of(UPGRADE_ITEM_WEIGHT).sanitized());
    }
}
