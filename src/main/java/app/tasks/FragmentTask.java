package app.tasks;

import android.database.Cursor;

import java.util.ArrayList;

import app.data.LocalDatabase;
import app.ui.OneRecipeFragment;
import app.ui.DeferredAction;
import app.ui.PapersFragment;
import garvaria.science.plantsresearch.IngredientPaperLink;
import garvaria.science.plantsresearch.Paper;

/**
 * Runs one background step picked by task. target must be the type that the case casts to.
 */
public final class FragmentTask implements Runnable {
    public final int task;
    public final Object target;

    public FragmentTask(int task, Object target) {
        this.task = task;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (task) {
            case 3: {
                final OneRecipeFragment fragment = (OneRecipeFragment) target;
                fragment.ingredientArgs.putLong("recipe_ID", fragment.recipeId);
                fragment.ingredientArgs.putInt("recipe_TYPE", fragment.recipeTypeCode);
                fragment.imageLoader.setArguments(fragment.ingredientArgs);
                if (fragment.activityRef.get() != null) {
                    fragment.activityRef.get().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fragment.openFragment(fragment.imageLoader, "IngredientsFragment", "INGREDIENTS_TRANSACTION");
                        }
                    });
                }
                break;
            }
            case 4: {
                // Removes the links between the shown ingredient (or, with no ingredient id, the
                // shown recipe, whose references are its links of every ingredient) and every
                // checked paper, the same links that TaskRunnable 3 creates, then reports on the UI
                // thread (DeferredAction 3).
                PapersFragment fragment = (PapersFragment) target;
                LocalDatabase database = fragment.reviewLoader;
                fragment.unlinkedCount = 0;
                ArrayList<IngredientPaperLink> links = new ArrayList<>();
                Cursor cursor = fragment.ingredientId == -1
                        ? database.database.query("INGREDIENT_PAPER_LINKS", database.ingredientPaperLinkColumns,
                        "RECIPE_ID = ?", new String[]{String.valueOf(fragment.selectedRecipeId)}, null, null, null)
                        : database.database.query("INGREDIENT_PAPER_LINKS", database.ingredientPaperLinkColumns,
                        "INGREDIENT_ID = ? AND RECIPE_ID = ?",
                        new String[]{String.valueOf(fragment.ingredientId), String.valueOf(fragment.selectedRecipeId)},
                        null, null, null);
                try {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        links.add(LocalDatabase.readIngredientPaperLink(cursor));
                        cursor.moveToNext();
                    }
                } finally {
                    cursor.close();
                }
                for (Paper paper : fragment.currentPapers) {
                    // Only papers whose "isChecked_<id>" preference is true are unlinked.
                    if (fragment.checkboxPrefs.getBoolean("isChecked_" + paper.getId(), false)) {
                        boolean unlinked = false;
                        for (IngredientPaperLink link : links) {
                            if (link.getPaperID() == paper.getId()) {
                                database.deleteIngredientPaperLink(link);
                                unlinked = true;
                            }
                        }
                        // Each paper counts once, however many of its links were removed.
                        if (unlinked) {
                            fragment.unlinkedCount++;
                        }
                    }
                }
                if (fragment.activityRef.get() != null) {
                    fragment.activityRef.get().runOnUiThread(new DeferredAction(3, fragment));
                }
                break;
            }
        }
    }
}
