/*
 * Two-argument function that ignores its string and integer inputs and always returns zero;
 * reading MainActivity.DEFAULT_VALUE has no effect on the result.
 */
package app.ui;

import java.util.function.BiFunction;

import garvaria.science.plantsresearch.ui.MainActivity;

public final class ZeroBiFunction implements BiFunction<String, Integer, Integer> {
    @Override
    public final Integer apply(String s, Integer i) {
        int count = MainActivity.DEFAULT_VALUE;
        return 0;
    }
}
