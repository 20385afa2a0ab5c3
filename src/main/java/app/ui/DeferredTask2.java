/*
 * Runnable that does one of four jobs chosen by an integer kind and casts the stored target to the
 * type that job needs. Kind 0 saves plant parts for an ingredients fragment. Kind 1 gathers the
 * user lists and hands a selection dialog to the UI thread. Kind 2 marks a recipe as long. Any
 * other kind finishes a recipes fragment's pending update. Kind and target must agree, or the cast
 * throws ClassCastException.
 */
package app.ui;

import android.view.View;

import java.util.ArrayList;
import java.util.TreeMap;

import garvaria.science.plantsresearch.UserList;

public final class DeferredTask2 implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredTask2(int key, Object target) {
        this.kind = key;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                // Saves the selected item's parts with the name and current date, then queues
                // SwitchTaskRunnable kind 1 on the UI thread when the activity is still present.
                IngredientsFragment instance = (IngredientsFragment) this.target;
                instance.loader.setIngredientPlantParts(instance.selectedItemId, instance.nameInput, instance.currentDate());
                if (instance.activityRef.get() != null) {
                    (instance.activityRef.get()).runOnUiThread(new SwitchTaskRunnable(instance, 1));
                }
                break;
            case 1:
                OnePaperFragment paperfragment = (OnePaperFragment) this.target;
                // Names and ids follow the order of getUserLists. Two lists sharing a name both
                // stay in listNames, but the TreeMap keeps only the later id.
                paperfragment.listIds.clear();
                TreeMap<String, Long> listIdsByName = new TreeMap<>();
                ArrayList lists = paperfragment.toolbarHelper.
                        getUserLists();
                String[] listNames = new String[lists.size()];
                int index = 0;

                for (UserList item : (ArrayList<UserList>) lists) {
                    String name = item.getUserListName();
                    long id = item.getId();
                    listNames[index] = name;
                    listIdsByName.put(name, id);
                    index++;
                }

                if (paperfragment.activityRef.get() != null) {
                    paperfragment.activityRef.get().runOnUiThread
                            (new ShowListDialogTask(paperfragment, listNames, listIdsByName));
                }
                break;
            case 2:
                // Here target is a DelayedPostRunnable, and the recipe fragment is read from it.
                // split(" ") counts an empty text as one word, so four texts of 100 words each
                // total 400 and count as long.
                OneRecipeFragment recipe = ((DelayedPostRunnable) target).fragment;
                // A recipe counts as long when its texts hold more than 399 words together
                recipe.
                        isLongRecipe = recipe.description.split(" ").length
                        + recipe.ingredientsSummary.split(" ").length
                        + recipe.preparation.split(" ").length
                        + recipe.applicationsNote.split(" ").length > 399;
                break;
            default:
                // Hides the progress bar. Only while updatingRecipe is set, it also opens the
                // ingredients editor for the draft, with recipe_TYPE 2 and instruction 1.
                RecipesFragment recipesFragment = (RecipesFragment) target;
                recipesFragment.progressBar.setVisibility(View.INVISIBLE);

                if (recipesFragment.updatingRecipe) {
                    recipesFragment.extras.putLong
                            ("recipe_ID", recipesFragment.draftId);
                    recipesFragment.extras.putInt("recipe_TYPE", 2);
                    recipesFragment.extras.putInt("instruction", 1);
                    recipesFragment.ingredientsEditor.setArguments(recipesFragment.extras);
                    recipesFragment.replaceFragment(recipesFragment.ingredientsEditor, "IngredientsFragment", "INGREDIENTS_TRANSACTION");
                }
        }
    }
}
