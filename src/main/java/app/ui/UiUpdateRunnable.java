/*
 * Runnable with four jobs chosen by its type, each casting the stored fragment to the class it
 * needs. Type 0 deletes the selected items and the list row, then posts ListRefreshTask to the UI
 * thread. Type 1 passes the recipe ID to linkHelper and posts DeferredTask. Type 2 turns the
 * counts left by TaskRunnable type 3 into a snackbar and leaves the screen. Any other type shows a
 * recipe-created snackbar.
 */
package app.ui;

import android.os.Handler;
import android.view.View;

import app.refresh.ListRefreshTask;

import garvaria.science.plantsresearch.R;

final class UiUpdateRunnable implements Runnable {

    private final int type;
    private final androidx.fragment.app.Fragment fragment;

    UiUpdateRunnable(int type, androidx.fragment.app.Fragment fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                OneListFragment list = (OneListFragment) fragment;

                list.deleteSelected();
                // The where clause is built from listId, so with listId 7 it reads ID = 7.
                list.database.database.delete("USER_LISTS", "ID = " + list.listId, null);

                if (list.activityRef.get() != null)
                    list.activityRef.get().runOnUiThread(new ListRefreshTask(2, list));
                break;
            case 1:
                OneRecipeFragment oneRecipeFragment = (OneRecipeFragment) fragment;

                // The recipe ID goes into the bundle before the bundle is set as linkHelper's
                // arguments.
                oneRecipeFragment.ingredientArgs.putLong("recipe_ID", oneRecipeFragment.recipeId);
                oneRecipeFragment.linkHelper.setArguments(oneRecipeFragment.ingredientArgs);

                if (oneRecipeFragment.activityRef.get() != null)
                    oneRecipeFragment.activityRef.get().runOnUiThread(new DeferredTask(3, oneRecipeFragment));
                break;
            case 2:
                PapersFragment papersFragment = (PapersFragment) fragment;

                String message;

                // Example messages: 0 linked and 0 duplicates gives no_links_made alone. 0 linked
                // and 2 duplicates gives "no_links_made | 2 duplicates_skipped". 3 linked and 1
                // duplicate gives "3 articles_linked | 1 duplicate_skipped". The singular strings
                // are used only when the count is exactly 1.
                if (papersFragment.linkedCount == 0) {
                    if (papersFragment.duplicateCount == 0)
                        message = papersFragment.getString(R.string.no_links_made);
                    else
                        message = papersFragment.getString(R.string.no_links_made) + " | " + papersFragment.duplicateCount + (papersFragment.duplicateCount != 1 ?
                                " " + papersFragment.getString(R.string.duplicates_skipped) : " " + papersFragment.getString(R.string.duplicate_skipped));
                } else if (papersFragment.duplicateCount == 0)
                    message = papersFragment.linkedCount + " " + (papersFragment.linkedCount == 1 ?
                            papersFragment.getString(R.string.article_linked) : papersFragment.getString(R.string.articles_linked));
                else
                    message = papersFragment.linkedCount + " " + (papersFragment.linkedCount == 1 ?
                            papersFragment.getString(R.string.article_linked) : papersFragment.getString(R.string.articles_linked)) + " | " +
                            papersFragment.duplicateCount + (papersFragment.duplicateCount != 1 ?
                            " " + papersFragment.getString(R.string.duplicates_skipped) : " " + papersFragment.getString(R.string.duplicate_skipped));

                papersFragment.showSnackbar(message, "short");
                // Vibration happens only when at least one paper was linked.
                if (papersFragment.linkedCount > 0)
                    papersFragment.vibrate();

                papersFragment.spinner.setVisibility(View.INVISIBLE);
                papersFragment.clearCheckboxState();
                // getActivity is used without a null check, so the fragment must still be attached
                // here.
                papersFragment.getActivity().getSupportFragmentManager().popBackStack();
                break;
            default:
                RecipesFragment recipe = (RecipesFragment) fragment;

                recipe.showSnackbar(recipe.getString(R.string.recipe_created), "long");

                // new Handler() binds to the current thread's looper, so this type must run on a
                // looper thread, such as the UI thread. HideNoteRunnable runs about 600 ms later.
                new Handler().postDelayed(new HideNoteRunnable(recipe), 600L);
        }
    }
}
