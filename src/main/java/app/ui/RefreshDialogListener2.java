/*
 * On any button click, shows the OneRecipeFragment's loading bar, subscribes a new
 * RecipeListObserver3 to the recipe-ingredient links and posts SwitchTaskRunnable2 with code 3 to
 * the background handler.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

public final class RefreshDialogListener2 implements DialogInterface.OnClickListener {
    public final OneRecipeFragment fragment;
    public RefreshDialogListener2(OneRecipeFragment oneRecipeFragment) { fragment = oneRecipeFragment; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.loadingBar.setVisibility(View.VISIBLE);
        // Each click registers another RecipeListObserver3 before task 3 is posted to the
        // background handler.
        fragment.ingredientsViewModel.getRecipeIngredientLinks().observe(fragment.getViewLifecycleOwner(),
                new RecipeListObserver3(fragment));
        fragment.backgroundHandler.post(new SwitchTaskRunnable2(3, fragment));
    }
}
