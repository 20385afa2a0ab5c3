/*
 * Returns 0 for any key and value, so when used as a Map remapping function it sets the entry to
 * zero.
 */
package app.ui;

import java.util.function.BiFunction;

public final class ConstantZeroFunction2 implements BiFunction<String, Integer, Integer> {
    public final Integer apply(String key, Integer value) {
        return 0;
    }
}
