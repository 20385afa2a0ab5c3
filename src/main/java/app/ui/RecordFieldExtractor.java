/*
 * Function that casts its argument to LocalPlant and returns that plant's name; any other input
 * type throws ClassCastException.
 */
package app.ui;

import java.util.function.Function;

import garvaria.science.plantsresearch.LocalPlant;

public final class RecordFieldExtractor implements Function {

    @Override
    public final Object apply(Object pair) {
        return ((LocalPlant) pair).getNameOfPlant();
    }
}
