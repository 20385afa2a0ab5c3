package app.tasks;

import android.database.Cursor;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.data.LocalDatabase;
import app.ui.DeferredActionTask;
import app.ui.FragmentActionRunnable2;
import app.ui.IngredientsFragment;
import app.ui.ListsFragment;
import app.ui.RecipesFragment;
import garvaria.science.plantsresearch.ui.MainActivity;
import app.ui.DispatchRunnable;
import app.ui.MainPreferencesFragment;
import app.ui.OnePaperFragment;
import garvaria.science.plantsresearch.R;
import app.ui.PapersFragment;
import garvaria.science.plantsresearch.Paper;

/**
 * Runs one background step picked by task. target must be the type that the case casts to.
 */
public final class DelayedTask implements Runnable {
    public final int task;
    public final Object target;

    public DelayedTask(int task, Object target) {
        this.task = task;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (task) {
            case 1: {
                // Stores the concentration typed for the new ingredient.
                IngredientsFragment fragment = (IngredientsFragment) target;
                fragment.loader.setIngredientConcentration(fragment.selectedItemId, fragment.concentrationInput, fragment.currentDate());
                if (fragment.activityRef.get() != null) {
                    fragment.activityRef.get().runOnUiThread(new DeferredActionTask(0, fragment));
                }
                break;
            }
            case 2: {
                // Rebuilds the tag-based lists: every paper is linked again to the lists that its
                // tags name, which adds only the links that are missing.
                ListsFragment fragment = (ListsFragment) target;
                MainActivity activity = fragment.activityRef.get();
                if (activity != null) {
                    for (Paper paper : fragment.recentItems) {
                        activity.linkPaperTags(paper.getPrimaryTags(), paper.getId());
                    }
                    activity.runOnUiThread(new FragmentActionRunnable2(1, fragment));
                }
                break;
            }
            case 3: {
                // Once the app preferences are loaded, their list gets the preferences background.
                MainPreferencesFragment fragment = (MainPreferencesFragment) target;
                fragment.getListView().setBackgroundResource(R.drawable.main_preferences_background);
                break;
            }
            case 7:
            case 4: {
                // Loads the paper's entry in the favorites list (list 1), or null when the paper
                // is not a favorite. Unfavoriting (MultiTaskRunnable 2) deletes this entry. Posted
                // when the menu is built (task 7), a favorite also gets its flag and full star.
                OnePaperFragment fragment = (OnePaperFragment) target;
                LocalDatabase database = fragment.toolbarHelper;
                fragment.listAssociation = null;
                Cursor cursor = database.database.query("LIST_ASSOCIATIONS", database.listAssociationColumns,
                        "PAPER_ID = ? AND LIST_ID = ?", new String[]{String.valueOf(fragment.paperId), "1"},
                        null, null, null);
                try {
                    if (cursor.moveToFirst()) {
                        fragment.listAssociation = LocalDatabase.readListAssociation(cursor);
                        if (task == 7 && fragment.activityRef.get() != null) {
                            fragment.activityRef.get().runOnUiThread(() -> {
                                fragment.addedToFavorites = true;
                                fragment.favoriteItem.setIcon(R.drawable.baseline_grade_36dp);
                            });
                        }
                    }
                } finally {
                    cursor.close();
                }
                break;
            }
            case 5: {
                // Adds every checked paper to every list picked in the add-to-lists dialog
                // (selectedPapers holds those list ids). A paper already in a list is counted as
                // a duplicate and left alone; each list's paper count grows by its additions.
                // DispatchRunnable 5 reports the counts on the UI thread.
                PapersFragment fragment = (PapersFragment) target;
                LocalDatabase database = fragment.reviewLoader;
                String date = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
                fragment.addedCount = 0;
                fragment.duplicateCount = 0;
                for (Paper paper : fragment.currentPapers) {
                    // Only papers whose "isChecked_<id>" preference is true are added.
                    if (fragment.checkboxPrefs.getBoolean("isChecked_" + paper.getId(), false)) {
                        for (Object selected : fragment.selectedPapers) {
                            long listId = (Long) selected;
                            if (database.isPaperInList(paper.getId(), listId)) {
                                fragment.duplicateCount++;
                            } else {
                                database.insertListAssociation(paper.getId(), listId);
                                database.setListNumberOfPapers(database.getListNumberOfPapers(listId) + 1, listId, date);
                                fragment.addedCount++;
                            }
                        }
                    }
                }
                // The favorites marks need a reload only when something was added.
                fragment.hasPendingChanges = fragment.addedCount > 0;
                if (fragment.activityRef.get() != null) {
                    fragment.activityRef.get().runOnUiThread(new DispatchRunnable(5, fragment));
                }
                break;
            }
            case 6: {
                RecipesFragment fragment = (RecipesFragment) target;
                fragment.showSnackbar(fragment.getString(R.string.recipe_updated), "long");
                fragment.progressBar.setVisibility(View.INVISIBLE);
                fragment.showAuthorDialog();
                break;
            }
        }
    }
}
