package app.ui;

import java.util.function.Function;

import app.model.LocalPlant;

/**
 * Returns the sort key of a LocalPlant. Any other element type throws ClassCastException.
 */
public final class RecordFieldExtractor implements Function {

    @Override
    public final Object apply(Object pair) {
        return ((LocalPlant) pair).sortKey;
    }
}
