/*
 * Runs one of several deferred actions on a host object, chosen by an int kind, so a single
 * Runnable type can be posted to handlers or to runOnUiThread for different screens. Each case
 * casts the stored target and reads and writes that host's public fields directly. Several cases
 * hand further work on by posting another Runnable, MainUiTask or FragmentActionRunnable, to a
 * handler or the UI thread. Kind and target are fixed at construction, so running the same
 * instance again repeats the same action. Case 4 and the default case do their work first and
 * schedule the UI follow-up only while the host's activity reference is non-null.
 */
package app.ui;

import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;


import java.util.Collections;

import app.adapters.PaperListAdapter;
import garvaria.science.plantsresearch.Ingredient;
import garvaria.science.plantsresearch.R;
import garvaria.science.plantsresearch.ui.MainActivity;

/**
 * One Runnable for several actions, chosen by kind. target must be the type that case casts to, or
 * run() throws ClassCastException. Any kind outside 0 to 5 treats target as a
 * RecipesFragment.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * There is no setter, so the branch is decided once per instance.
     */
    public final int kind;
    /**
     * Stored as Object and cast only when run() executes, so a mismatched pairing is caught at run
     * time, not at construction.
     */
    public final Object target;
    public DispatchRunnable(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Every case ends in a return, so exactly one branch runs per call.
     */
    public final void run() {
        switch (this.kind) {
            case 0:
                // Case 0 swaps in the cached ingredient fragment under the given tag and
                // back-stack name, then hides the progress bar.
                IngredientsFragment ingredientsFragment = (IngredientsFragment) this.target;
                ingredientsFragment.replaceFragment(ingredientsFragment.ingredientCache, "PlantPapersFragment", "PLANT_PAPERS_TRANSACTION");
                ingredientsFragment.progressBar.setVisibility(View.INVISIBLE);
                return;
            case 1:
                // Case 1 only relays: it posts a MainUiTask with kind 1 to the activity's
                // mainHandler, so the real work happens on a later turn of that handler's looper.
                MainActivity mainActivity = (MainActivity) this.target;
                mainActivity.mainHandler.post(new MainUiTask(1, mainActivity));
                return;
            case 2:
                OneIngredientFragment oneIngredientFragment = (OneIngredientFragment) this.target;
                int i = OneIngredientFragment.DEFAULT_RECIPE_TYPE;
                // Case 2 reports the deletion with a long snackbar, hides the papers progress bar,
                // optionally vibrates and then pops the top back-stack entry.
                oneIngredientFragment.showSnackbar(oneIngredientFragment.getResources().getString(R.string.ingredient_deleted), "long");
                oneIngredientFragment.papersProgressBar.setVisibility(View.INVISIBLE);
                // The 200 ms buzz happens only when the host's vibrationFeedback flag is set.
                if (oneIngredientFragment.vibrationFeedback) {
                    ((Vibrator) oneIngredientFragment.getActivity().getSystemService("vibrator")).vibrate(200);
                }
                oneIngredientFragment.getActivity().getSupportFragmentManager().popBackStack();
                return;
            case 3:
                OnePaperFragment onePaperFragment = (OnePaperFragment) this.target;
                String[] strArr = OnePaperFragment.speciesTypes;
                onePaperFragment.getClass();
                // Case 3 builds a fresh Bundle on every run and stores it in pendingArguments, so
                // no values from an earlier share carry over. All five entries are strings, with
                // the year turned to text by String.valueOf.
                Bundle bundle = new Bundle();
                onePaperFragment.pendingArguments = bundle;
                bundle.putString("paper_review", onePaperFragment.paperReview);
                onePaperFragment.pendingArguments.putString("paper_title", onePaperFragment.paperTitle);
                onePaperFragment.pendingArguments.putString("paper_doi", onePaperFragment.doi);
                onePaperFragment.pendingArguments.putString("paper_authors", onePaperFragment.authors);
                String valueOf = String.valueOf(onePaperFragment.paperData.getPublicationYear());
                onePaperFragment.pendingArguments.putString("paper_year", valueOf);
                // Arguments are handed to shareText before showFragment displays it.
                onePaperFragment.shareText.setArguments(onePaperFragment.pendingArguments);
                onePaperFragment.showFragment(onePaperFragment.shareText, "SharePaperFragment", "SHARE_PAPER_TRANSACTION");
                return;
            case 4:
                OneRecipeFragment oneRecipeFragment = (OneRecipeFragment) this.target;
                // Case 4 reverses ingredientItems in place, so the host's list itself changes
                // order, and each later run of this case flips it back before building the
                // summary.
                Collections.reverse(oneRecipeFragment.ingredientItems);
                // Reset so the loop below builds the summary from scratch instead of appending to
                // an old one.
                oneRecipeFragment.ingredientsSummary = "";
                // Each ingredient becomes one block "quantity string_of name", plus " string_from
                // parts" when its type is 0, followed by a blank line.
                for (Ingredient ingredientInfo : oneRecipeFragment.ingredientItems) {
                    String quantity = ingredientInfo.getIngredientQuantity();
                    String parts = ingredientInfo.getIngredientPlantParts();
                    int type = ingredientInfo.getType();
                    // A null or empty quantity falls back to the Unspecified_quantity string.
                    if (quantity == null || quantity.length() < 1) {
                        quantity = oneRecipeFragment.getString(R.string.Unspecified_quantity);
                    }
                    // parts holds plant-part indices joined by ";". Each index must parse as an
                    // int or parseInt throws. Negative or out-of-range indices are skipped.
                    if (parts != null && parts.length() != 0) {
                        String[] split = parts.split(";");
                        parts = "";
                        // Worked example: parts "0;2;1" splits into 3 entries. At i2 = 0 the
                        // remainder is 3, so it appends plantParts[0] and ", ". At i2 = 1 the
                        // remainder is 2, so it appends plantParts[2] and the _and_connector
                        // string between spaces. At i2 = 2 it appends plantParts[1] and ", ". The
                        // trim below then gives "P0, P2 connector P1".
                        for (int i2 = 0; i2 < split.length; i2++) {
                            int parseInt = Integer.parseInt(split[i2]);
                            if (parseInt < oneRecipeFragment.plantParts.length && parseInt > -1) {
                                int length = split.length;
                                StringBuilder sb2;
                                // The connector follows only the second-to-last split entry
                                // (length - i2 == 2) and never appears when there is just one
                                // entry; every other kept entry ends in ", ".
                                if (length <= 1 || length - i2 != 2) {
                                    sb2 = new StringBuilder(parts);
                                    sb2.append(oneRecipeFragment.plantParts[parseInt]);
                                    sb2.append(", ");
                                } else {
                                    sb2 = new StringBuilder(parts);
                                    sb2.append(oneRecipeFragment.plantParts[parseInt]);
                                    sb2.append(" ");
                                    sb2.append(oneRecipeFragment.getString(R.string._and_connector));
                                    sb2.append(" ");
                                }
                                parts = sb2.toString();
                            }
                        }
                        // Drops the trailing two-character separator, so "P1, " becomes "P1"; an
                        // empty result skips the trim.
                        if (parts.length() > 1) {
                            parts = parts.substring(0, parts.length() - 2);
                        }
                    } else {
                        // A null or empty parts string uses the unspecified_parts text, which
                        // appears only for type 0 ingredients.
                        parts = oneRecipeFragment.getString(R.string.unspecified_parts);
                    }
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append(oneRecipeFragment.ingredientsSummary);
                    sb3.append(quantity);
                    sb3.append(" ");
                    sb3.append(oneRecipeFragment.getString(R.string.string_of));
                    sb3.append(" ");
                    sb3.append(ingredientInfo.getIngredientName());
                    // Only type 0 ingredients show their plant parts; for any other type the parts
                    // are worked out but not appended.
                    if (type == 0) {
                        sb3.append(" ");
                        sb3.append(oneRecipeFragment.getString(R.string.string_from));
                        sb3.append(" ");
                        sb3.append(parts);
                    }
                    sb3.append("\n\n");
                    oneRecipeFragment.ingredientsSummary = sb3.toString();
                }
                // Removes the final "\n\n" so the summary has no trailing blank line; with no
                // ingredients the summary stays "".
                if (oneRecipeFragment.ingredientsSummary.length() > 2) {
                    String summary = oneRecipeFragment.ingredientsSummary;
                    oneRecipeFragment.ingredientsSummary = summary.substring(0, summary.length() - 2);
                }
                // The UI update runs as FragmentActionRunnable kind 2 on the UI thread only while
                // activityRef still holds an activity; otherwise the summary is only left in
                // ingredientsSummary.
                if (oneRecipeFragment.activityRef.get() != null) {
                    oneRecipeFragment.activityRef.get().runOnUiThread(new FragmentActionRunnable(2, oneRecipeFragment));
                    return;
                }
                return;
            case 5:
                PapersFragment papersFragment = (PapersFragment) this.target;
                // Case 5 reports the result of adding papers: it hides the spinner, shows one
                // snackbar and then resets the selection state.
                papersFragment.spinner.setVisibility(View.INVISIBLE);
                papersFragment.getActivity().findViewById(android.R.id.content);
                // selectedPapers.size() is the number shown after added_to, and it also picks the
                // noun that follows.
                int selectedPaperCount = papersFragment.selectedPapers.size();
                // Fewer than two picks the singular string_list and two or more the plural
                // string_lists. The messages are otherwise built the same way, except the
                // no_selections message, which is "short" here and "long" in the other branch.
                if (selectedPaperCount < 2) {
                    if (papersFragment.addedCount > 0) {
                        int i3 = papersFragment.duplicateCount;
                        int i4 = R.string.string_list;
                        // duplicateCount picks the suffix: 0 adds none, 1 uses duplicate_skipped
                        // and anything above 1 uses duplicates_skipped. Example: addedCount 3, one
                        // selection and duplicateCount 2 give "3 added_to 1 string_list | 2
                        // duplicates_skipped", with the resource texts in place of their names.
                        if (i3 > 0) {
                            if (i3 > 1) {
                                StringBuilder sb4 = new StringBuilder();
                                sb4.append(papersFragment.addedCount);
                                sb4.append(" ");
                                sb4.append(papersFragment.getString(R.string.added_to));
                                sb4.append(" ");
                                sb4.append(selectedPaperCount);
                                sb4.append(" ");
                                sb4.append(papersFragment.getString(i4));
                                sb4.append(" | ");
                                sb4.append(papersFragment.duplicateCount);
                                sb4.append(" ");
                                sb4.append(papersFragment.getString(R.string.duplicates_skipped));
                                papersFragment.showSnackbar(sb4.toString(), "long");
                            } else {
                                StringBuilder sb5 = new StringBuilder();
                                sb5.append(papersFragment.addedCount);
                                sb5.append(" ");
                                sb5.append(papersFragment.getString(R.string.added_to));
                                sb5.append(" ");
                                sb5.append(selectedPaperCount);
                                sb5.append(" ");
                                sb5.append(papersFragment.getString(i4));
                                sb5.append(" | ");
                                sb5.append(papersFragment.duplicateCount);
                                sb5.append(" ");
                                sb5.append(papersFragment.getString(R.string.duplicate_skipped));
                                papersFragment.showSnackbar(sb5.toString(), "long");
                            }
                        } else {
                            StringBuilder sb6 = new StringBuilder();
                            sb6.append(papersFragment.addedCount);
                            sb6.append(" ");
                            sb6.append(papersFragment.getString(R.string.added_to));
                            sb6.append(" ");
                            sb6.append(selectedPaperCount);
                            sb6.append(" ");
                            sb6.append(papersFragment.getString(i4));
                            papersFragment.showSnackbar(sb6.toString(), "long");
                        }
                        // The vibration fires only when at least one paper was added.
                        papersFragment.vibrate();
                    } else if (papersFragment.duplicateCount > 0) {
                        if (papersFragment.duplicateCount > 1) {
                            StringBuilder sb7 = new StringBuilder();
                            sb7.append(papersFragment.getString(R.string.none_added));
                            sb7.append(" | ");
                            sb7.append(papersFragment.duplicateCount);
                            sb7.append(" ");
                            sb7.append(papersFragment.getString(R.string.duplicates_skipped));
                            papersFragment.showSnackbar(sb7.toString(), "long");
                        } else {
                            StringBuilder sb8 = new StringBuilder();
                            sb8.append(papersFragment.getString(R.string.none_added));
                            sb8.append(" | ");
                            sb8.append(papersFragment.duplicateCount);
                            sb8.append(" ");
                            sb8.append(papersFragment.getString(R.string.duplicate_skipped));
                            papersFragment.showSnackbar(sb8.toString(), "long");
                        }
                    } else {
                        papersFragment.showSnackbar(papersFragment.getString(R.string.no_selections), "short");
                    }
                } else if (papersFragment.addedCount > 0) {
                    int i5 = papersFragment.duplicateCount;
                    int i6 = R.string.string_lists;
                    if (i5 > 0) {
                        if (i5 > 1) {
                            StringBuilder sb9 = new StringBuilder();
                            sb9.append(papersFragment.addedCount);
                            sb9.append(" ");
                            sb9.append(papersFragment.getString(R.string.added_to));
                            sb9.append(" ");
                            sb9.append(selectedPaperCount);
                            sb9.append(" ");
                            sb9.append(papersFragment.getString(i6));
                            sb9.append(" | ");
                            sb9.append(papersFragment.duplicateCount);
                            sb9.append(" ");
                            sb9.append(papersFragment.getString(R.string.duplicates_skipped));
                            papersFragment.showSnackbar(sb9.toString(), "long");
                        } else {
                            StringBuilder sb10 = new StringBuilder();
                            sb10.append(papersFragment.addedCount);
                            sb10.append(" ");
                            sb10.append(papersFragment.getString(R.string.added_to));
                            sb10.append(" ");
                            sb10.append(selectedPaperCount);
                            sb10.append(" ");
                            sb10.append(papersFragment.getString(i6));
                            sb10.append(" | ");
                            sb10.append(papersFragment.duplicateCount);
                            sb10.append(" ");
                            sb10.append(papersFragment.getString(R.string.duplicate_skipped));
                            papersFragment.showSnackbar(sb10.toString(), "long");
                        }
                    } else {
                        StringBuilder sb11 = new StringBuilder();
                        sb11.append(papersFragment.addedCount);
                        sb11.append(" ");
                        sb11.append(papersFragment.getString(R.string.added_to));
                        sb11.append(" ");
                        sb11.append(selectedPaperCount);
                        sb11.append(" ");
                        sb11.append(papersFragment.getString(i6));
                        papersFragment.showSnackbar(sb11.toString(), "long");
                    }
                    papersFragment.vibrate();
                } else if (papersFragment.duplicateCount > 0) {
                    if (papersFragment.duplicateCount > 1) {
                        StringBuilder sb12 = new StringBuilder();
                        sb12.append(papersFragment.getString(R.string.none_added));
                        sb12.append(" | ");
                        sb12.append(papersFragment.duplicateCount);
                        sb12.append(" ");
                        sb12.append(papersFragment.getString(R.string.duplicates_skipped));
                        papersFragment.showSnackbar(sb12.toString(), "long");
                    } else {
                        StringBuilder sb13 = new StringBuilder();
                        sb13.append(papersFragment.getString(R.string.none_added));
                        sb13.append(" | ");
                        sb13.append(papersFragment.duplicateCount);
                        sb13.append(" ");
                        sb13.append(papersFragment.getString(R.string.duplicate_skipped));
                        papersFragment.showSnackbar(sb13.toString(), "long");
                    }
                } else {
                    papersFragment.showSnackbar(papersFragment.getString(R.string.no_selections), "long");
                }
                // These steps run after every snackbar outcome of case 5.
                papersFragment.exitDeleteMode();
                // Only when hasPendingChanges is set does it reload the list associations and push
                // checkedItems into the adapter's favorites, with a full rebind.
                if (papersFragment.hasPendingChanges) {
                    papersFragment.papersViewModel.getListAssociations();
                    PaperListAdapter adapter = papersFragment.papersAdapter;
                    adapter.favorites = papersFragment.checkedItems;
                    adapter.notifyDataSetChanged();
                }
                // The checkbox state is cleared last, after the adapter has been handed
                // checkedItems.
                papersFragment.clearCheckboxState();
                return;
            default:
                RecipesFragment recipeDetailFragment = (RecipesFragment) this.target;
                // The default case stores the recipe application for draftId with the current date
                // through dataSource. It then hands the UI refresh to FragmentActionRunnable kind
                // 4 on the UI thread, while transitionActivity still holds an activity.
                recipeDetailFragment.dataSource.setRecipeApplications(recipeDetailFragment.draftId, recipeDetailFragment.recipeApplication, recipeDetailFragment.getCurrentDate());
                if (recipeDetailFragment.transitionActivity.get() != null) {
                    recipeDetailFragment.transitionActivity.get().runOnUiThread(new FragmentActionRunnable(4, recipeDetailFragment));
                    return;
                }
                return;
        }
    }
}
