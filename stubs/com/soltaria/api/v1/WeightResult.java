// Stand-in for the weight framework's result: a stack's weight and the weight of its contents.
package com.soltaria.api.v1;

public record WeightResult(float weight, float contents) {

    public static WeightResult of(float weight) {
        return new WeightResult(weight, 0f);
    }

    public static WeightResult of(float weight, float contents) {
        return new WeightResult(weight, contents);
    }

    /** Non-finite or negative values become 0. */
    public WeightResult sanitized() {
        return new WeightResult(sanitize(weight), sanitize(contents));
    }

    private static float sanitize(float value) {
        return Float.isFinite(value) && value >= 0 ? value : 0f;
    }
}
