/*
 * Runnable that performs one of five actions picked by the id given at construction, casting
 * target to the type that case needs, so a mismatched target throws ClassCastException. Case 0 and
 * the default each save a text field with the current date through the fragment's data source,
 * then post a follow-up to the UI thread. Case 1 opens a notes fragment for the current paper,
 * case 2 updates views, and case 3 swaps in a papers fragment and hides the spinner.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.tasks.DelayedTask;

public final class DeferredAction2 implements Runnable {
    public final int actionId;
    public final Fragment target;

    public DeferredAction2(int i, Fragment target) {
        this.actionId = i;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.actionId) {
            case 0:
                IngredientsFragment fragment = (IngredientsFragment) this.target;
                fragment.loader.setIngredientPreparationNote(fragment.selectedItemId, fragment.preparationInput, fragment.currentDate());
                // With no activity the preparation note is still saved; only the follow-up
                // DeferredActionTask is skipped.
                if (fragment.activityRef.get() != null) {
                    fragment.activityRef.get().runOnUiThread(new DeferredActionTask(0, fragment));
                    return;
                }
                return;
            case 1:
                OnePaperFragment fragment2 = (OnePaperFragment) this.target;
                NotesFragment2 wrapContainer = new NotesFragment2();
                // The paper id and title reach the notes fragment as arguments under paper_id and
                // paper_title.
                Bundle args = new Bundle();
                args.putLong("paper_id", fragment2.paperId);
                args.putString("paper_title", fragment2.paperTitle);
                wrapContainer.setArguments(args);
                fragment2.showFragment(wrapContainer, "OnePaperNotesFragment", "ONE_PAPER_NOTES_TRANSACTION");
                return;
            case 2:
                OneRecipeFragment fragment3 = (OneRecipeFragment) this.target;
                fragment3.updateViews();
                return;
            case 3:
                PapersFragment fragment4 = (PapersFragment) this.target;
                fragment4.replaceFragment(fragment4.fragmentInstance, "PlantPapersFragment", "PLANT_PAPERS_TRANSACTION");
                // The spinner keeps its layout space.
                fragment4.spinner.setVisibility(View.INVISIBLE);
                return;
            // Any id other than 0 to 3 lands here, so the target must then be a RecipesFragment.
            default:
                RecipesFragment fragment5 = (RecipesFragment) this.target;
                fragment5.dataSource.setRecipeName(fragment5.draftId, fragment5.recipeName, fragment5.getCurrentDate());
                if (fragment5.transitionActivity.get() != null) {
                    fragment5.transitionActivity.get().runOnUiThread(new DelayedTask(6, fragment5));
                    return;
                }
                return;
        }
    }
}
