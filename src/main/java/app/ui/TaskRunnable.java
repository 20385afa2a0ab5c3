/*
 * Runnable that does one of five jobs chosen by the type given at construction, casting data to
 * the object that job needs. A mismatched type and data fail with ClassCastException. Type 0 fills
 * name and ID lookups for the ingredients fragment. Type 1 shows a premium confirmation dialog.
 * Type 2 adds the current paper to list 1 and raises that list's count. Type 3 links checked
 * papers to an ingredient and counts duplicates. Any other type shows a recipe-updated snackbar.
 */
package app.ui;

import android.database.Cursor;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.data.LocalDatabase;
import garvaria.science.plantsresearch.IngredientPaperLink;
import garvaria.science.plantsresearch.LocalPlant;
import garvaria.science.plantsresearch.Paper;

import java.util.Comparator;
import java.util.TreeMap;

import garvaria.science.plantsresearch.R;
import garvaria.science.plantsresearch.ui.MainActivity;

public final class TaskRunnable implements Runnable {
    private final int type;
    private final Object data;

    public TaskRunnable(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                IngredientsFragment ingredientsFragment = (IngredientsFragment) data;
                ingredientsFragment.customListIdsByName = new TreeMap<>();
                // The plants from getLocalPlants are sorted in place by the RecordFieldExtractor
                // key, so the arrays below follow that order.
                ingredientsFragment.ingredientIds = ingredientsFragment.loader.getLocalPlants();
                ingredientsFragment.ingredientIds.sort(Comparator.comparing(
                        new RecordFieldExtractor()));

                // The array is sized to the plant count and filled by a running index, so
                // customListNames[i] names the i-th sorted plant. The selection restarts at 0.
                ingredientsFragment.customListNames = new String[ingredientsFragment.ingredientIds.size()];
                ingredientsFragment.selectedCustomListId = 0;
                int index = 0;

                for (LocalPlant plant : (java.util.ArrayList<LocalPlant>) ingredientsFragment.ingredientIds) {

                    String plantName =  plant.getNameOfPlant();
                    long plantId = plant.getId();

                    ingredientsFragment.customListNames[index] = plantName;

                    // If two plants share a name, the later plant's ID replaces the earlier one in
                    // the map, while both names stay in the array.
                    ingredientsFragment.customListIdsByName.put(plantName, plantId);

                    index++;
                }
                break;
            case 1:
                MainActivity mainActivity = (MainActivity) data;

                AlertDialog.Builder premiumConfirmationBuilder = new AlertDialog.Builder(mainActivity, R.style.RoundedAlertDialogTheme)
                        .setTitle(mainActivity.getResources().getString(R.string.premium_activated))
                        .setMessage(mainActivity.getResources().getString(R.string.premium_confirmation_message))
                        .setPositiveButton(mainActivity.getResources().getString(R.string.dialog_ok), new DismissDialogListener5());

                // Cancelable means the back key closes the dialog as well as the OK button.
                premiumConfirmationBuilder.setCancelable(true);
                premiumConfirmationBuilder.show();
                break;
            case 2:
                OnePaperFragment paperFragment = (OnePaperFragment) data;
                // The association and count update happen only when the paper is not yet in list
                // 1, so repeated runs for one paper raise the count once.
                boolean animationTried = paperFragment.toolbarHelper.isPaperInList(paperFragment.paperId, 1L);

                if (!animationTried) {
                    paperFragment.toolbarHelper.insertListAssociation(paperFragment.paperId, 1L);
                    // Read, add one, write back with the current date: a list of 4 papers is
                    // stored as 5.
                    int views = paperFragment.toolbarHelper.getListNumberOfPapers(1L);
                    views++;

                    paperFragment.toolbarHelper.setListNumberOfPapers(views, 1L, paperFragment.currentDate());
                }

                // If activityRef yields null, the PostLayoutTask follow-up is skipped.
                if (paperFragment.activityRef.get() != null)
                    paperFragment.activityRef.get().runOnUiThread(new PostLayoutTask(1, paperFragment));
                break;
            case 3:
                PapersFragment papersFragment = (PapersFragment) data;
                // The counters restart at zero here. UiUpdateRunnable type 2 reads them afterwards
                // to build its message.
                papersFragment.linkedCount = 0;
                papersFragment.duplicateCount = 0;

                for (Paper paper : papersFragment.currentPapers) {
                    // Only papers whose isChecked_<id> preference is true are processed. Unchecked
                    // papers are not counted at all.
                    boolean linkArticle = papersFragment.checkboxPrefs.getBoolean("isChecked_" + paper.getId(), false);

                    if(linkArticle) {
                        LocalDatabase reviewLoader = papersFragment.reviewLoader;
                        // look for an existing link between this ingredient and the paper
                        Cursor cursor = reviewLoader.database.query("INGREDIENT_PAPER_LINKS",
                                reviewLoader.ingredientPaperLinkColumns, null, null, null, null, null);
                        // On an empty table isAfterLast is already true, so the loop does not run
                        // and duplicate stays false.
                        cursor.moveToFirst();
                        boolean duplicate = false;

                        while (!cursor.isAfterLast()) {
                            IngredientPaperLink link = LocalDatabase.readIngredientPaperLink(cursor);
                            // A duplicate needs both the outgoing ingredient ID and this paper's
                            // ID to match. The break stops at the first match.
                            if (link.getIngredientID() == papersFragment.outgoingIngredientId && link.getPaperID() == paper.getId()) {
                                duplicate = true;
                                break;
                            }
                            cursor.moveToNext();
                        }
                        cursor.close();

                        if (duplicate)
                            papersFragment.duplicateCount++;
                        else {
                            // The new link also stores selectedRecipeId and an empty string.
                            papersFragment.reviewLoader.insertIngredientPaperLink(papersFragment.outgoingIngredientId,
                                    paper.getId(), papersFragment.selectedRecipeId, "");

                            papersFragment.linkedCount++;
                        }
                    }
                }

                if (papersFragment.activityRef.get() != null)
                    papersFragment.activityRef.get().runOnUiThread(new UiUpdateRunnable(2, papersFragment));
                break;
            default:
                // Any type outside 0 to 3 treats data as a RecipesFragment. It changes views
                // directly, so this type must run on the UI thread.
                RecipesFragment recipeDetailFragment = (RecipesFragment) data;

                recipeDetailFragment.showSnackbar(recipeDetailFragment.getString(R.string.recipe_updated), "long");
                recipeDetailFragment.progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
