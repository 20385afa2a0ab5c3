/*
 * Runnable holding several unrelated fragment jobs chosen by mode. The constructor's fragment is
 * cast to the type each mode needs, so mode and fragment type must match or the cast throws
 * ClassCastException. Mode 0 shows IngredientsFragment's updated snackbar and hides its progress
 * bar. Mode 1 inserts a paper note row and reads it back. Mode 2 fills PapersFragment's pending
 * arguments. Mode 3 creates a pending recipe. Any other mode copies a ShareRecipeFragment's recipe
 * fields as trimmed strings. Modes 1 to 3 then queue UI work through runOnUiThread, and the last
 * mode posts to mainHandler.
 */
package app.ui;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;

import app.data.LocalDatabase;
import garvaria.science.plantsresearch.PaperNote;
import garvaria.science.plantsresearch.Recipe;

public final class DatabaseFragmentRunnable implements Runnable {
    public final int mode;
    public final androidx.fragment.app.Fragment fragment;

    public DatabaseFragmentRunnable(int i, androidx.fragment.app.Fragment fragment) {
        this.mode = i;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        String str;
        int i = this.mode;
        androidx.fragment.app.Fragment fragment = this.fragment;
        switch (i) {
            case 0:
                // Mode 0 touches views directly, so it must run on the main thread.
                IngredientsFragment ingredientsFragment = (IngredientsFragment) fragment;
                int i2 = IngredientsFragment.NONE;
                ingredientsFragment.showUpdatedSnackbar();
                ingredientsFragment.progressBar.setVisibility(View.INVISIBLE);
                return;
            case 1:
                NotesFragment2 notesFragment2 = (NotesFragment2) fragment;
                notesFragment2.database.open();
                LocalDatabase localDatabase = notesFragment2.database;
                long j = notesFragment2.paperId;
                String str2 = notesFragment2.noteText;
                String currentDateString = notesFragment2.currentDateString();
                localDatabase.getClass();
                // The new row stores the note text as its title, a null PAPER_NOTE body and the
                // current date string as LIST_UPDATED.
                ContentValues contentValues = new ContentValues();
                contentValues.put("PAPER_ID", Long.valueOf(j));
                contentValues.put("PAPER_NOTE_TITLE", str2);
                contentValues.put("PAPER_NOTE", (String) null);
                contentValues.put("LIST_UPDATED", currentDateString);
                // insert returns the new row id, which the query below uses to read the same row
                // back.
                long insert = localDatabase.database.insert("PAPER_NOTES", null, contentValues);
                Cursor query = localDatabase.database.query("PAPER_NOTES", localDatabase.paperNoteColumns,
                        "ID = " + insert, null, null, null, null);
                query.moveToFirst();
                // Reading the row back yields a PaperNote built from the stored columns, so the
                // in-memory list holds the same values as the table.
                PaperNote readPaperNote = LocalDatabase.readPaperNote(query);
                query.close();
                // The note is added to the fragment's list and its id is kept as noteId before the
                // UI step is queued.
                notesFragment2.notes.add(readPaperNote);
                notesFragment2.noteId = readPaperNote.getId();
                // When activityRef.get() returns null, no UI step is queued, but the inserted row
                // and list entry remain.
                if (notesFragment2.activityRef.get() != null) {
                    notesFragment2.activityRef.get().runOnUiThread(new MultiTaskRunnable(1, notesFragment2));
                    return;
                }
                return;
            case 2:
                PapersFragment papersFragment = (PapersFragment) fragment;
                // Arguments for fragmentInstance are request code 0, editor mode off and no plant
                // name, along with the ingredient id and the selected recipe id.
                papersFragment.pendingBundle.putBoolean("papers_frag_started_for_result", true);
                papersFragment.pendingBundle.putLong("outgoing_ingredient_ID", papersFragment.ingredientId);
                papersFragment.pendingBundle.putLong("recipe_ID", papersFragment.selectedRecipeId);
                papersFragment.pendingBundle.putInt("papers_request_code", 0);
                papersFragment.pendingBundle.putBoolean("ingredient_links_editor_mode", false);
                papersFragment.pendingBundle.putString("plant_name", null);
                papersFragment.fragmentInstance.setArguments(papersFragment.pendingBundle);
                if (papersFragment.activityRef.get() != null) {
                    papersFragment.activityRef.get().runOnUiThread(new FragmentActionRunnable(3, papersFragment));
                    return;
                }
                return;
            case 3:
                RecipesFragment recipesFragment = (RecipesFragment) fragment;
                int i3 = RecipesFragment.EDITOR_MODE;
                // createPendingRecipe runs first, so the UI step queued next runs after it.
                recipesFragment.createPendingRecipe();
                // This mode takes the activity from transitionActivity rather than from
                // activityRef.
                if (recipesFragment.transitionActivity.get() != null) {
                    recipesFragment.transitionActivity.get().runOnUiThread(new DelayedFragmentTask(3, recipesFragment));
                    return;
                }
                return;
            default:
                ShareRecipeFragment shareRecipeFragment = (ShareRecipeFragment) fragment;
                Recipe recipe = shareRecipeFragment.recipe;
                // A null recipe skips everything, including the post to mainHandler.
                if (recipe != null) {
                    // Each text field is trimmed when non-null and left null otherwise; for
                    // example, "  Salve " becomes "Salve".
                    String str3 = recipe.getRecipeName();
                    if (str3 != null) {
                        str3 = str3.trim();
                    }
                    shareRecipeFragment.recipeName = str3;
                    String str4 = recipe.getRecipeAuthorName();
                    if (str4 != null) {
                        str4 = str4.trim();
                    }
                    shareRecipeFragment.author = str4;
                    String str5 = recipe.getRecipeDescription();
                    if (str5 != null) {
                        str5 = str5.trim();
                    }
                    shareRecipeFragment.description = str5;
                    String str6 = recipe.getRecipePreparation();
                    if (str6 != null) {
                        str6 = str6.trim();
                    }
                    shareRecipeFragment.preparation = str6;
                    // Category and type are copied as returned, without trimming.
                    shareRecipeFragment.category = recipe.getRecipeCategory();
                    String str7 = recipe.getRecipeApplication();
                    if (str7 != null) {
                        str7 = str7.trim();
                    }
                    shareRecipeFragment.application = str7;
                    String str8 = recipe.getRecipeCreatedDate();
                    if (str8 != null) {
                        str8 = str8.trim();
                    }
                    shareRecipeFragment.createdDate = str8;
                    String str9 = recipe.getRecipeModifiedDate();
                    if (str9 != null) {
                        str = str9.trim();
                    } else {
                        str = null;
                    }
                    shareRecipeFragment.modifiedDate = str;
                    shareRecipeFragment.recipeType = recipe.getRecipeType();
                    // BackgroundTask2 mode 8 is posted only after every field is set, so it reads
                    // the trimmed values.
                    shareRecipeFragment.mainHandler.post(new BackgroundTask2(8, shareRecipeFragment));
                    return;
                }
                return;
        }
    }
}
