/*
 * Runnable whose mode, fixed at construction, picks one of two actions on the ingredients
 * fragment. Mode 0 fills the shared stateBundle, hands it to recipeCache as its arguments, and
 * then queues a DeferredAction on the UI thread. Every other mode hides the add button and
 * replaces the screen with the helper fragment.
 */
package app.ui;

import android.view.View;

/**
 * Mode 0 prepares the papers screen arguments, any other mode
 * opens the one-ingredient screen.
 */
public final class DeferredFragmentOpener implements Runnable {
    private final int mode;
    private final IngredientsFragment fragment;

    public DeferredFragmentOpener(IngredientsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    public final void run() {
        switch (mode) {
            case 0:
                fragment.stateBundle.putBoolean("papers_frag_started_for_result", true);
                fragment.stateBundle.putLong("outgoing_ingredient_ID", fragment.pendingTypeId);
                fragment.stateBundle.putLong("recipe_ID", fragment.recipeId);
                fragment.stateBundle.putInt("papers_request_code", 0);
                fragment.stateBundle.putBoolean("ingredient_links_editor_mode", false);
                fragment.stateBundle.putString("plant_name", null);
                fragment.recipeCache.setArguments(fragment.stateBundle);
                // The activity is held through a reference that may already be cleared; when it is
                // gone, the UI step is skipped.
                if (fragment.activityRef.get() != null) {
                    fragment.activityRef.get().runOnUiThread(new DeferredAction(0, fragment));
                }
                break;
            default:
                fragment.addFab.setVisibility(View.INVISIBLE);
                fragment.replaceFragment(fragment.helper, "OneIngredientFragment", "ONE_INGREDIENT_TRANSACTION");
        }
    }
}
