package app.ui;

import java.util.function.Function;

import garvaria.science.plantsresearch.UserList;

/**
 * Maps a UserList to its name. Any other argument type throws ClassCastException.
 */
public final class FieldSelector implements Function {

    @Override
    public final Object apply(Object listItem) {
        return ((UserList) listItem).getUserListName();
    }

}
