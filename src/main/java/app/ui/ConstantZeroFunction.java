/*
 * A BiFunction that ignores both arguments, null included, and returns boxed zero.
 */
package app.ui;

/** Function that always returns 0. */
public class ConstantZeroFunction implements java.util.function.BiFunction<String, Integer, Integer> {
    @Override
    public Integer apply(String name, Integer unused) {
        return 0;
    }
}
