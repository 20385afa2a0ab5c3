/*
 * Runnable that carries an action code and a fragment, and on run casts the fragment to the type
 * that code names. Code 0 hides progress and swaps an IngredientsFragment to its cached fragment.
 * Code 1 reloads a OneListFragment's list associations from the database. Code 2 builds a
 * OneRecipeFragment's report summary and hands off to its activity's UI thread. Code 3 reports and
 * resets a PapersFragment's unlink run, and any other code fills a RecipesFragment's argument
 * bundle. The fragment passed in must match its code's type, or the cast throws
 * ClassCastException; ListObserver posts code 2 to the fragment's backgroundHandler.
 */
package app.ui;

import android.database.Cursor;
import android.os.Vibrator;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.data.LocalDatabase;
import garvaria.science.plantsresearch.ListAssociation;
import garvaria.science.plantsresearch.RecipeResult;
import tasks.FragmentRunnable;
import garvaria.science.plantsresearch.R;

public final class DeferredAction implements Runnable {
    /**
     * Selects the switch branch; any code other than 0 to 3 falls to the RecipesFragment default.
     */
    public final int action;
    public final Fragment target;

    public DeferredAction(int action, Fragment target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        int action = this.action;
        Fragment target = this.target;
        switch(action) {
            case 0: {
                IngredientsFragment ingredientsFragment = (IngredientsFragment)target;
                // The progress view is hidden before the swap to the
                // all-papers fragment.
                ingredientsFragment.progressBar.setVisibility(View.INVISIBLE);
                // Replaces the current fragment with recipeCache, passing the tag and the
                // transaction name.
                ingredientsFragment.replaceFragment(ingredientsFragment.recipeCache, "AllPapersFragment", "ALL_PAPERS_TRANSACTION");
                return;
            }
            case 1: {
                OneListFragment listFragment = (OneListFragment)target;
                // The database is opened before its handle is queried below.
                listFragment.database.open();
                listFragment.authors.clear();
                ArrayList reviews = listFragment.reviews;
                // reviews keeps the fragment's own list object, so the matches added below land in
                // the list the fragment holds.
                reviews.clear();
                LocalDatabase database = listFragment.database;
                ArrayList associations = new ArrayList<>();
                // Reads every row with the columns in listAssociationColumns, with no filter or
                // ordering.
                Cursor cursor = database.database.query("LIST_ASSOCIATIONS", database.listAssociationColumns, null, null, null, null, null);
                // On an empty table moveToFirst fails and isAfterLast is true, so the loop adds
                // nothing.
                cursor.moveToFirst();
                while(!cursor.isAfterLast()) {
                    associations.add(LocalDatabase.readListAssociation(cursor));
                    cursor.moveToNext();
                }

                cursor.close();
                listFragment.authors = associations;
                // Example: rows with list IDs 1, 2, 1 and listId 1 leave authors with all three
                // rows and reviews with the first and third.
                for(ListAssociation association : (ArrayList<ListAssociation>)associations) {
                    if(association.getListID() == listFragment.listId) {
                        reviews.add(association);
                    }
                }

                return;
            }
            case 2: {
                OneRecipeFragment recipeFragment = (OneRecipeFragment)target;
                recipeFragment.sectionItems.isEmpty();
                recipeFragment.reportsSummary = "";
                // Each item adds one line: the Report_for text, the subject name, the
                // with_a_rating_of text, the rating and a full stop, then a newline.
                for(RecipeResult item : recipeFragment.sectionItems) {
                    String ratingText = " " + recipeFragment.getString(R.string.with_a_rating_of) + " " + item.getSubjectResultRating() + ".";
                    recipeFragment.reportsSummary = recipeFragment.reportsSummary + recipeFragment.getString(R.string.Report_for) + " " + item.getSubjectName() + ratingText + "\n";
                }

                // drop the trailing line break
                if(recipeFragment.reportsSummary.length() > 2) {
                    String summary = recipeFragment.reportsSummary;
                    // With no items the summary stays empty and the cut is skipped; otherwise only
                    // the final newline is removed.
                    recipeFragment.reportsSummary = summary.substring(0, summary.length() - 1);
                }

                // Without an activity the summary is still stored, but the UI-thread step is
                // skipped.
                if(recipeFragment.activityRef.get() == null) {
                    return;
                }

                // DelayedFragmentTask with code 1 runs on the activity's UI thread once the
                // summary is set.
                recipeFragment.activityRef.get().runOnUiThread(new DelayedFragmentTask(1, recipeFragment));
                return;
            }
            case 3: {
                PapersFragment papersFragment = (PapersFragment)target;
                int requestCode = PapersFragment.DEFAULT_REQUEST_CODE;
                papersFragment.getActivity().findViewById(android.R.id.content);
                if(papersFragment.unlinkedCount > 0) {
                    // The noun follows the count: 1 gives string_article, 2 or more give
                    // string_articles.
                    String message = papersFragment.unlinkedCount >= 2 ? papersFragment.getString(R.string.string_Unlinked) + " " + papersFragment.unlinkedCount + " " + papersFragment.getString(R.string.string_articles) : papersFragment.getString(R.string.string_Unlinked) + " " + papersFragment.unlinkedCount + " " + papersFragment.getString(R.string.string_article);
                    papersFragment.showSnackbar(message, "long");
                    // Vibrates for 200 ms, only when the fragment's vibrationFeedback is on.
                    if(papersFragment.vibrationFeedback) {
                        ((Vibrator)papersFragment.getActivity().getSystemService("vibrator")).vibrate(200);
                    }

                    // refreshPending is set only when at least one article was unlinked.
                    papersFragment.refreshPending = true;
                }
                else {
                    papersFragment.showSnackbar(papersFragment.getString(R.string.no_selections), "short");
                }

                // Both outcomes end the same way: checkboxes cleared, papers observed again,
                // delete mode left and the spinner hidden.
                papersFragment.clearCheckboxState();
                papersFragment.observePapersByType();
                papersFragment.exitDeleteMode();
                papersFragment.spinner.setVisibility(View.INVISIBLE);
                return;
            }
            default: {
                RecipesFragment recipesFragment = (RecipesFragment)target;
                // The bundle is filled completely before recipeViewer receives it.
                recipesFragment.savedState.putLong("recipe_ID", recipesFragment.ingredientId);
                recipesFragment.savedState.putInt("recipe_TYPE", recipesFragment.paperFilter);
                // ingredient_ID is written as -1 here, whatever the fragment holds.
                recipesFragment.savedState.putLong("ingredient_ID", -1);
                recipesFragment.recipeViewer.setArguments(recipesFragment.savedState);
                // With no activity the arguments stay set, but FragmentRunnable 6 is not
                // scheduled.
                if(recipesFragment.transitionActivity.get() == null) {
                    return;
                }

                // Code 6 runs on the UI thread after recipeViewer holds its arguments.
                recipesFragment.transitionActivity.get().runOnUiThread(new FragmentRunnable(6, recipesFragment));
            }
        }
    }
}
