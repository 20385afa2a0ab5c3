/*
 * Click handler that shows the nutritional_information text as a short snackbar through the
 * ingredient fragment's showSnackbar; "short" is passed as a string, not a Snackbar constant.
 */
package app.ui;

import android.view.View;

import garvaria.science.plantsresearch.R;

public final class NutritionInfoClickListener implements View.OnClickListener {
    public final OneIngredientFragment fragment;

    public NutritionInfoClickListener(OneIngredientFragment oneIngredientFragment) {
        this.fragment = oneIngredientFragment;
    }

    @Override
    public final void onClick(View view) {
        OneIngredientFragment fragment2 = this.fragment;
        fragment2.showSnackbar(fragment2.getResources().getString(R.string.nutritional_information), "short");
    }
}
