/*
 * Maps a Plant to its English name; any other input throws ClassCastException.
 */
package app.ui;

import java.util.function.Function;

import garvaria.science.plantsresearch.Plant;

public class ExtractorFunction implements Function {

    @Override
    public Object apply(Object item) {
        return ((Plant) item).getEnglishName();
    }
}
