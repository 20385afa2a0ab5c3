/*
 * Runs one of several deferred jobs for a UI screen, chosen by an integer code and applied to one
 * target object given at construction. Codes 0 to 2 touch views, resources or the vibrator, so
 * they belong on the main thread. Codes 3 to 5 do data work and then hand a follow-up callback to
 * the activity through runOnUiThread. Code 6 reads ingredient-paper links for the selected
 * ingredient and recipe, and code 7 gathers distinct, sorted recipe values; both leave their
 * results in fields of the fragment. Every other code falls to the default branch, which fills a
 * share screen's views.
 */
package app.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Vibrator;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.adapters.IngredientAdapter;
import app.data.LocalDatabase;
import garvaria.science.plantsresearch.Ingredient;
import garvaria.science.plantsresearch.IngredientPaperLink;
import garvaria.science.plantsresearch.Recipe;
import garvaria.science.plantsresearch.R;
import garvaria.science.plantsresearch.ui.MainActivity;

public final class BackgroundTask2 implements Runnable {
    /**
     * Selects the branch of run(): values 0 to 7 each have their own case, and every other value
     * reaches the default branch.
     */
    public final int type;
    /**
     * Cast in run() to the class the chosen case expects, so a code paired with the wrong kind of
     * object fails with a ClassCastException at run time.
     */
    public final Object target;

    public BackgroundTask2(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void run() {
        switch (type) {
            case 0: {
                IngredientsFragment frag = (IngredientsFragment) target;
                // Hides the progress indicator, then announces the deletion with a long snackbar.
                frag.progressBar.setVisibility(View.INVISIBLE);
                Snackbar snackbar = Snackbar.make(frag.contentView, frag.getResources().getString(R.string.ingredient_deleted), Snackbar.LENGTH_LONG);
                snackbar.setAction("Action", null);
                // Stretches the snackbar to full width by editing its existing layout params in
                // place before it is shown.
                ViewGroup.LayoutParams params = snackbar.getView().getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                snackbar.show();
                // Only once the ingredient list is empty does the screen leave delete mode: it
                // calls showFab, clears both delete-mode flags and turns off the adapter's editing
                // and highlight state so the rows redraw.
                if (frag.ingredients.size() == 0) {
                    frag.showFab();
                    frag.vibrateIfEnabled();
                    frag.showFab();
                    frag.deleteModeOn = false;
                    frag.deleteModeStarted = false;
                    IngredientAdapter ingredientAdapter = frag.ingredientAdapter;
                    ingredientAdapter.editing = false;
                    ingredientAdapter.notifyDataSetChanged();
                    ingredientAdapter.highlighted = false;
                    ingredientAdapter.notifyDataSetChanged();
                    if (frag.vibrationFeedback) {
                        Vibrator v = (Vibrator) frag.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                        v.vibrate(200);
                    }
                }
                break;
            }
            case 1: {
                androidx.preference.PreferenceFragmentCompat frag = (SettingsListFragment) target;
                frag.getListView().setBackgroundResource(R.drawable.main_preferences_background);
                break;
            }
            case 2: {
                MainActivity mainActivity = (MainActivity) target;
                mainActivity.loadingLabel.setText(mainActivity.getResources().getString(R.string.updating_database));
                mainActivity.loadingLabel.setVisibility(View.VISIBLE);
                break;
            }
            case 3: {
                NotesFragment2 frag = (NotesFragment2) target;
                // The database is opened before the write; the note is stored under noteId with
                // the current title and a fresh date string.
                frag.database.open();
                frag.database.setPaperNote(frag.noteId, frag.noteTitle, frag.currentDateString());
                // When the activity reference yields null, no follow-up runs, but the write above
                // has already happened.
                if (frag.activityRef.get() != null) {
                    frag.activityRef.get().runOnUiThread(new CallbackRunnable(2, frag));
                }
                break;
            }
            case 4: {
                // Counts distinct (paper, recipe) pairs that belong to this paper, bundled and
                // user recipes apart, as their ids overlap.
                OnePaperFragment frag = (OnePaperFragment) target;
                // Both sets are keyed by (paper id, recipe id); model ids 0 and 1 share the first
                // set, model id 2 uses the second, and any other model id is ignored.
                Set<Pair<Long, Long>> uniqueLinksForA = new HashSet<>();
                Set<Pair<Long, Long>> uniqueLinksForB = new HashSet<>();
                for (Pair<Integer, IngredientPaperLink> pair : frag.retrievedPairs) {
                    IngredientPaperLink link = pair.second;
                    long aId = link.getPaperID();
                    long bId = link.getRecipeID();
                    int modelId = pair.first;
                    // Example: for paper 7, a model-0 link to recipe 3 and a model-2 link to
                    // recipe 3 land in different sets, so together they count as 2.
                    Pair<Long, Long> atype = new Pair<>(aId, bId);
                    if (modelId == 0 || modelId == 1) {
                        if (aId == frag.paperId) {
                            uniqueLinksForA.add(atype);
                        }
                    } else if (modelId == 2) {
                        if (aId == frag.paperId) {
                            uniqueLinksForB.add(atype);
                        }
                    }
                }
                // Pair equality compares both ids, so repeated links are counted once.
                // Example: links (7,3), (7,3), (7,5) give 2.
                // store the number of unique links
                frag.recipeCount = uniqueLinksForA.size() + uniqueLinksForB.size();
                if (frag.activityRef.get() != null) {
                    // Callback 3 is posted only after recipeCount is set, so it sees the new
                    // count.
                    frag.activityRef.get().runOnUiThread(new CallbackRunnable(3, frag));
                }
                break;
            }
            case 5: {
                OneRecipeFragment frag = (OneRecipeFragment) target;
                // Appends each non-null ingredient warning and a semicolon to whatever
                // warningsNote already holds.
                for (Ingredient ingredient : frag.ingredientList) {
                    if (ingredient.getWarnings() != null) {
                        frag.warningsNote += ingredient.getWarnings() + ";";
                    }
                }
                String[] allWarnings = frag.warningsNote.split(";");
                // The HashSet drops repeated warnings but also loses their order, so the rebuilt
                // list comes out in no fixed order.
                Set<String> uniqueWarningsSet = new HashSet<>(Arrays.asList(allWarnings));
                String[] uniqueWarnings = uniqueWarningsSet.toArray(new String[0]);
                frag.warningsNote = ""; // erase the set
                for (int i = 0; i < uniqueWarnings.length; i++) { // rewrite
                    frag.warningsNote += uniqueWarnings[i] + ";";
                }
                // Example: starting from an empty note, warnings "Skin" and "Skin" build
                // "Skin;Skin;", the set leaves "Skin;", so notesResult is "Skin" and the final
                // text is "Skin", a blank line, then the default warning.
                String notesStr = frag.warningsNote;
                if (notesStr != null) {
                    // The rebuilt string ends in a semicolon, and split drops trailing empty
                    // pieces, so no blank entry is produced at the end.
                    String[] notes = notesStr.split(";");
                    String notesResult = "";
                    for (int i = 0; i < notes.length; i++) {
                        String note = notes[i];
                        // Pieces of zero or one character, counted before trimming, are skipped.
                        if (note != null && note.length() > 1) {
                            if (notes.length == i + 1) {
                                notesResult += notes[i].trim();
                            } else { // every entry but the last is followed by \n\n
                                notesResult += notes[i].trim() + "\n\n";
                            }
                        }
                    }
                    frag.warningsNote = notesResult;
                    // without any ingredient note only the default warning is shown
                    if (notesResult.length() < 2) {
                        frag.warningsNote = frag.defaultWarning;
                    } else {
                        frag.warningsNote += "\n\n" + frag.defaultWarning;
                    }
                }
                if (frag.activityRef.get() != null) {
                    // Posted only after warningsNote holds its final text.
                    frag.activityRef.get().runOnUiThread(new DeferredAction2(2, frag));
                }
                break;
            }
            case 6: {
                PapersFragment frag = (PapersFragment) target;
                // links of the selected ingredient
                LocalDatabase ingredientLoader = frag.reviewLoader;
                long ingredientId = frag.ingredientId;
                ArrayList<IngredientPaperLink> ingredientLinks = new ArrayList<>();
                // The query has no selection, so every link row is read and filtered by ingredient
                // id in Java; on an empty table the cursor is already after the last row and the
                // loop never runs.
                Cursor cursor = ingredientLoader.database.query("INGREDIENT_PAPER_LINKS", ingredientLoader.ingredientPaperLinkColumns, null, null, null, null, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    IngredientPaperLink link = LocalDatabase.readIngredientPaperLink(cursor);
                    if (link.getIngredientID() == ingredientId) {
                        ingredientLinks.add(link);
                    }
                    cursor.moveToNext();
                }
                cursor.close();
                frag.unusedPaperList = ingredientLinks;
                // links of the selected recipe
                LocalDatabase recipeLoader = frag.reviewLoader;
                long recipeId = frag.selectedRecipeId;
                ArrayList<IngredientPaperLink> recipeLinks = new ArrayList<>();
                // The same full table is read a second time, this time keeping rows whose recipe
                // id matches the selected recipe.
                Cursor recipeCursor = recipeLoader.database.query("INGREDIENT_PAPER_LINKS", recipeLoader.ingredientPaperLinkColumns, null, null, null, null, null);
                recipeCursor.moveToFirst();
                while (!recipeCursor.isAfterLast()) {
                    IngredientPaperLink link = LocalDatabase.readIngredientPaperLink(recipeCursor);
                    if (link.getRecipeID() == recipeId) {
                        recipeLinks.add(link);
                    }
                    recipeCursor.moveToNext();
                }
                recipeCursor.close();
                frag.recipeUnused = recipeLinks;
                // This case posts no UI callback, so the two lists are only seen when the fragment
                // reads them later.
                break;
            }
            case 7: {
                RecipesFragment frag = (RecipesFragment) target;
                // The data source is opened on every run; the pending recipe and the value lists
                // are only built when shouldShowIngredients is false.
                frag.dataSource.open();
                if (!frag.shouldShowIngredients) {
                    frag.createPendingRecipe();
                    for (Recipe recipe : frag.recipes) {
                        String title = recipe.getRecipeName();
                        // Null or empty fields are replaced by localized placeholder text, so each
                        // recipe adds exactly one entry to each of the five lists.
                        if (title == null || title.length() < 1) {
                            title = frag.getResources().getString(R.string.untitled_recipe);
                        }
                        frag.existingTitles.add(title);
                        String author = recipe.getRecipeAuthorName();
                        if (author == null || author.length() < 1) {
                            author = frag.getResources().getString(R.string.unnamed_author);
                        }
                        frag.existingAuthors.add(author);
                        String preparation = recipe.getRecipePreparation();
                        if (preparation == null || preparation.length() < 1) {
                            preparation = frag.getResources().getString(R.string.preparation_not_specified);
                        }
                        frag.existingPreparations.add(preparation);
                        String description = recipe.getRecipeDescription();
                        if (description == null || description.length() < 1) {
                            description = frag.getResources().getString(R.string.description_not_specified);
                        }
                        frag.existingDescriptions.add(description);
                        String application = recipe.getRecipeApplication();
                        if (application == null || application.length() < 1) {
                            application = frag.getResources().getString(R.string.application_not_specified);
                        }
                        frag.existingApplications.add(application);
                    }
                    // delete duplicates
                    Set<String> set = new HashSet<>(frag.existingTitles);
                    // Each list is rebuilt from a HashSet and then sorted, giving unique values in
                    // natural String order; example: titles Tea, Balm, Tea become Balm, Tea.
                    frag.existingTitles.clear();
                    frag.existingTitles.addAll(set);
                    Collections.sort(frag.existingTitles);
                    Set<String> set2 = new HashSet<>(frag.existingAuthors);
                    frag.existingAuthors.clear();
                    frag.existingAuthors.addAll(set2);
                    Collections.sort(frag.existingAuthors);
                    Set<String> set3 = new HashSet<>(frag.existingPreparations);
                    frag.existingPreparations.clear();
                    frag.existingPreparations.addAll(set3);
                    Collections.sort(frag.existingPreparations);
                    Set<String> set4 = new HashSet<>(frag.existingDescriptions);
                    frag.existingDescriptions.clear();
                    frag.existingDescriptions.addAll(set4);
                    Collections.sort(frag.existingDescriptions);
                    Set<String> set5 = new HashSet<>(frag.existingApplications);
                    frag.existingApplications.clear();
                    frag.existingApplications.addAll(set5);
                    Collections.sort(frag.existingApplications);
                }
                break;
            }
            // Every code not matched above, including negative ones and those over 7, lands here.
            default:
                ShareRecipeFragment frag = (ShareRecipeFragment) target;
                frag.populateViews();
                break;

        }

    }
}
