/*
 * Runs one unit of work for a fragment. The action number picks the branch, and the target must be
 * of the fragment class that branch casts to. Actions 0, 1 and 3 and the default branch do their
 * work on the calling thread. If the activity held by the fragment is still there, they then post
 * a follow-up runnable to the UI thread. Action 2 builds and shows a dialog directly, so it has to
 * run on the UI thread. Action 3 is the plant keyword search posted by SearchDialogListener.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;

import garvaria.science.plantsresearch.R;
import app.data.LocalDatabase;
import garvaria.science.plantsresearch.Plant;

public final class RunnableTask implements Runnable {

    /**
     * Selects the branch in run(): 0 for ingredients, 1 for a plant, 2 for the finalize dialog, 3
     * for the plant search, and any other value for saving a recipe.
     */
    public final int action;
    /**
     * Cast in run() to the fragment class that the chosen action expects; a mismatch throws
     * ClassCastException.
     */
    public final androidx.fragment.app.Fragment target;

    public RunnableTask(int n, androidx.fragment.app.Fragment e) {

        this.action = n;
        this.target = e;

    }

    @Override
    public final void run() {
        int sw = this.action;
        androidx.fragment.app.Fragment fg = this.target;
        switch (sw) {
            case 0: {
                // Copies the fragment's IDs and recipe type into its extras bundle and sets that
                // bundle as the arguments of helper.
                IngredientsFragment g2 = (IngredientsFragment) fg;
                /* FILL THE ARGUMENTS BUNDLE */
                g2.extras.putLong("association_ID", g2.tempId);
                g2.extras.putInt("recipe_TYPE", g2.recipeType);
                g2.extras.putLong("ingredient_ID", g2.typeId);
                g2.extras.putLong("recipe_ID", g2.recipeId);
                g2.helper.setArguments(g2.extras);
                // If the activity is null, DeferredFragmentOpener is not posted, and the prepared
                // arguments are left unused.
                if (g2.activityRef.get() != null) {
                    /*
                     * CONTINUE ON THE UI THREAD
                     */
                    g2.activityRef.get().runOnUiThread(new DeferredFragmentOpener(g2, 1));
                }
                break;
            }
            case 1: {
                OnePlantFragment plantFragment = (OnePlantFragment) fg;
                /* ASSIGN DATA TO ARGUMENT VALUES */
                plantFragment.emptyBundle.putString("plant_name", plantFragment.plantName);
                // Both IDs are set to -1, and papers_request_code is set to 1, next to the plant
                // name.
                plantFragment.emptyBundle.putLong("ingredient_ID", -1L);
                plantFragment.emptyBundle.putLong("recipe_ID", -1L);
                plantFragment.emptyBundle.putInt("papers_request_code", 1);
                if (plantFragment.activityRef.get() != null) {
                    // The bundle is filled before FragmentActionRunnable2 action 3 is posted, so
                    // that step sees the complete values.
                    plantFragment.activityRef.get().runOnUiThread(new FragmentActionRunnable2(3, plantFragment));
                }
                break;
            }
            case 2: {
                OneRecipeFragment recipeFragment = (OneRecipeFragment) fg;
                int requestCode = OneRecipeFragment.DEFAULT_FLAG;
                /*
                 * SHOW NEW BRANCH FINALIZED MESSAGE
                 */
                androidx.appcompat.app.AlertDialog.Builder b2pFinalizeDialog = new androidx.appcompat.app.AlertDialog.Builder(recipeFragment.requireActivity(), R.style.RoundedAlertDialogTheme);
                String title = recipeFragment.getResources().getString(R.string.new_branch_finalize);
                b2pFinalizeDialog.setTitle(title);
                String message = recipeFragment.getResources().getString(R.string.new_branch_finalize_message);
                b2pFinalizeDialog.setMessage(message);
                String okBtnTxt = recipeFragment.getResources().getString(R.string.open);
                // Open runs PostDismissListener with the fragment; Finish only runs
                // CancelOnlyListener.
                DialogInterface.OnClickListener okBtn = new PostDismissListener(recipeFragment);
                b2pFinalizeDialog.setPositiveButton(okBtnTxt, okBtn);
                DialogInterface.OnClickListener cancelBtn = new CancelOnlyListener();
                b2pFinalizeDialog.setNeutralButton(R.string.finish, cancelBtn);
                // The dialog cannot be cancelled, so the back key or an outside tap will not close
                // it; one of the two buttons must be used.
                b2pFinalizeDialog.setCancelable(false);
                b2pFinalizeDialog.show();
                // The loading bar is hidden right after the dialog appears, followed by a long
                // vibration.
                recipeFragment.loadingBar.setVisibility(View.INVISIBLE);
                /* HAPTIC FEEDBACK FOR SUCCESS */
                recipeFragment.vibrateLong();
                break;
            }
            case 3: {
                PlantsFragment self = (PlantsFragment) fg;
                /*
                 * CLEAR IDS OF PREVIOUS RESULTS
                 */
                ArrayList results = self.searchResults;
                // searchResults is reused across searches, so it is emptied first.
                results.clear();
                // The query is split on single spaces; a double space yields an empty token, which
                // matches only empty words.
                String[] words = self.query.split(" ");
                // Each plant is checked against its name words, its description words and its
                // semicolon-separated tags. A case-insensitive, whole-word match in any of them
                // adds its ID.
                for (Plant plant : self.filteredPlants) {
                    /*
                     * PLANT NAME HAS WORD TOKENS
                     */
                    String[] titleWords = plant.getEnglishName().split(" ");
                    for (int i2 = 0; i2 < words.length; i2++) {
                        for (int j2 = 0; j2 < titleWords.length; j2++) {
                            // For example, the query "aloe Vera" matches the name "Aloe vera" word
                            // by word, but "alo" matches nothing because whole words are compared.
                            if (words[i2].trim().equalsIgnoreCase(titleWords[j2].trim())) {
                                /*
                                 * ADD PLANT ID, IF IT IS NOT INCLUDED IN RESULTS LIST
                                 */
                                long noteId = plant.getId();
                                // The long is boxed to Long, and contains compares by value, so
                                // each plant ID is stored at most once, in order of first match.
                                if (!results.contains(noteId)) {
                                    results.add(noteId);
                                }
                            }
                        }
                    }
                    /*
                     * PLANT DETAILS HAVE WORD TOKENS
                     */
                    String[] synTokens = plant.getPlantDescription().split(" ");
                    for (int i2 = 0; i2 < synTokens.length; i2++) {
                        for (int j2 = 0; j2 < words.length; j2++) {
                            if (words[j2].trim().equalsIgnoreCase(synTokens[i2].trim())) {
                                /*
                                 * ADD PLANT ID, IF IT IS NOT INCLUDED IN RESULTS LIST
                                 */
                                long noteId = plant.getId();
                                if (!results.contains(noteId)) {
                                    results.add(noteId);
                                }
                            }
                        }
                    }
                    /*
                     * SEMICOLON SEPARATED KEYWORDS, IF ANY
                     */
                    String tokens = plant.getExtraTags1();
                    // Plants with null extra tags skip the tag match.
                    if (tokens != null) {
                        String[] highTokens = tokens.split(";");
                        for (int i2 = 0; i2 < highTokens.length; i2++) {
                            for (int j2 = 0; j2 < words.length; j2++) {
                                if (words[j2].trim().equalsIgnoreCase(highTokens[i2].trim())) {
                                    /*
                                     * ADD PLANT ID, IF IT IS NOT INCLUDED IN RESULTS LIST
                                     */
                                    long noteId = plant.getId();
                                    if (!results.contains(noteId)) {
                                        results.add(noteId);
                                    }
                                }
                            }
                        }
                    }
                }
                // Once the result list is built, BackgroundTask action 3 is posted to the UI
                // thread, if the activity is still there.
                if (self.activityRef.get() != null) {
                    self.activityRef.get().runOnUiThread(new BackgroundTask(3, self));
                }
                break;
            }
            default: {
                // Any action other than 0 to 3 writes the pending recipe's name, creator and
                // category for draftId, each stamped with the current date, and then posts
                // DeferredTask2 action 3 to the UI thread.
                RecipesFragment self = (RecipesFragment) fg;

                /*
                 * SEND DATA TO THE DATABASE AND UPDATE UI WHEN DONE
                 */
                /* RECIPE NAME INSERTED */
                self.dataSource.setRecipeName(self.draftId, self.pendingRecipe.getRecipeName(), self.getCurrentDate());
                /* RECIPE COMPOSER INSERTED */
                self.dataSource.setRecipeCreator(self.draftId, self.pendingRecipe.getRecipeAuthorName(), self.getCurrentDate());
                /* RECIPE APPLICATION INSERTED */
                LocalDatabase db = self.dataSource;
                long paperId = self.draftId;
                // setRecipeCategory takes the value before the ID, the reverse of the two calls
                // above.
                db.setRecipeCategory(self.pendingRecipe.getRecipeCategory(), paperId, self.getCurrentDate());
                // This branch reads transitionActivity rather than activityRef; a null result
                // skips the UI step.
                if (self.transitionActivity.get() != null) {
                    self.transitionActivity.get().runOnUiThread(new DeferredTask2(3, self));
                }
                break;
            }
        }
    }

}
