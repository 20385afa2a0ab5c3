package app.ui;

import androidx.lifecycle.Observer;

import app.model.Recipe;

public final class ItemObserver implements Observer {

    public final GoogleSearchFragment fragment;

    public ItemObserver(GoogleSearchFragment googleSearchFragment) {

        this.fragment = googleSearchFragment;

    }

    @Override

    public final void onChanged(Object object) {

        Recipe recipe = (Recipe) object;

        GoogleSearchFragment me = this.fragment;

        if (me.ingredientInfo == null) {
            me.ingredientInfo = recipe;
        }

        me.ingredientInfo = recipe;
        // The observed recipe must be non-null, since its type is read right away.
        me.recipeType = recipe.type;

        me.updateViews();

    }

}
