/*
 * Observer that stores each emitted recipe on OneIngredientFragment, copies its type into
 * recipeType, and then refreshes the fragment's views.
 */
package app.ui;

import androidx.lifecycle.Observer;

import garvaria.science.plantsresearch.Recipe;

public final class ItemObserver implements Observer {

    public final OneIngredientFragment fragment;

    public ItemObserver(OneIngredientFragment oneIngredientFragment) {

        this.fragment = oneIngredientFragment;

    }

    @Override

    public final void onChanged(Object object) {

        Recipe recipe = (Recipe) object;

        OneIngredientFragment me = this.fragment;

        if (me.ingredientInfo == null) {
            me.ingredientInfo = recipe;
        }

        me.ingredientInfo = recipe;
        // recipeType is set before updateViews runs, so the refresh sees the new recipe's type.
        me.recipeType = recipe.getRecipeType();

        me.updateViews();

    }

}
