// Stand-in for the weight framework's context: how deep inside containers a stack is weighed.
package com.soltaria.api.v1;

public record WeightContext(int depth) {

    public WeightContext nested() {
        return new WeightContext(depth + 1);
    }
}
