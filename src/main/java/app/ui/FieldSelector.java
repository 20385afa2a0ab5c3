package app.ui;

import java.util.function.Function;

import app.model.ListItem;

/**
 * Maps a ListItem to its name. Any other argument type throws ClassCastException.
 */
public final class FieldSelector implements Function {

    @Override
    public final Object apply(Object listItem) {
        return ((ListItem) listItem).name;
    }

}
