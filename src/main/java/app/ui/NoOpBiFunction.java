/*
 * BiFunction that casts its arguments to String and Integer, throwing ClassCastException for other
 * types, and returns 0 as an Integer whatever it is given.
 */
package app.ui;

import java.util.function.BiFunction;

import garvaria.science.plantsresearch.ui.MainActivity;

public final class NoOpBiFunction implements BiFunction {
    @Override
    public final Object apply(Object obj, Object obj2) {
        String str = (String) obj;
        Integer num = (Integer) obj2;
        int i = MainActivity.DEFAULT_VALUE;
        return 0;
    }
}
