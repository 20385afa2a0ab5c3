/*
 * UI step selected by mode, with the stored fragment cast to the type each mode needs. Mode 0
 * closes OneListFragment's progress dialog and reports how many ids were found, loading their
 * papers when there are any. Mode 1 joins OnePaperFragment's summaries and shows the notes text or
 * an empty message. Mode 2 refreshes OneRecipeFragment and hides its loading bar. Other modes show
 * a recipe-updated snackbar.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import garvaria.science.plantsresearch.R;

public final class ListUpdateTask implements Runnable {
    public final int mode;
    public final androidx.fragment.app.Fragment fragment;

    public ListUpdateTask(int i, androidx.fragment.app.Fragment fragment) {
        this.mode = i;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int i = this.mode;
        androidx.fragment.app.Fragment fragment = this.fragment;
        switch (i) {
            case 0:
                OneListFragment oneListFragment = (OneListFragment) fragment;
                // The dialog is dismissed before either snackbar, in both branches.
                oneListFragment.progressDialog.dismiss();
                ArrayList arrayList = oneListFragment.selectedIds;
                if (!arrayList.isEmpty()) {
                    View view = oneListFragment.contentView;
                    StringBuilder sb = new StringBuilder();
                    // The message is the count, a space, then the singular or plural string. One
                    // id picks article_found; three ids give "3 " followed by articles_found.
                    sb.append(arrayList.size());
                    sb.append(" ");
                    if (arrayList.size() < 2) {
                        sb.append(oneListFragment.getResources().getString(R.string.article_found));
                    } else {
                        sb.append(oneListFragment.getResources().getString(R.string.articles_found));
                    }
                    Snackbar snackbar = Snackbar.make(view, sb.toString(), Snackbar.LENGTH_SHORT);
                    snackbar.setAction("Action", null);
                    // The bar stretches across the parent.
                    snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    snackbar.show();
                    // Papers are loaded only when at least one id was found. The empty case shows
                    // no_match_found for a longer duration and loads nothing.
                    oneListFragment.listViewModel.loadPapersForPaperIds();
                } else {
                    Snackbar noMatch = Snackbar.make(oneListFragment.contentView, oneListFragment.getResources().getString(R.string.no_match_found), Snackbar.LENGTH_LONG);
                    noMatch.setAction("Action", null);
                    noMatch.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    noMatch.show();
                }
                return;
            case 1:
                OnePaperFragment onePaperFragment = (OnePaperFragment) fragment;
                // joinSummaries runs first because notesText is read right after it.
                onePaperFragment.joinSummaries();
                String str = onePaperFragment.notesText;
                // A null value, the literal text "null" in any letter case, or an empty string all
                // count as no notes.
                if (str == null || str.equalsIgnoreCase("null") || onePaperFragment.notesText.length() < 1) {
                    onePaperFragment.notesText2.setText(R.string.you_havent_added_any_notes);
                    return;
                } else {
                    onePaperFragment.notesText2.setText(onePaperFragment.notesText);
                    return;
                }
            case 2:
                OneRecipeFragment oneRecipeFragment = (OneRecipeFragment) fragment;
                int i2 = OneRecipeFragment.DEFAULT_FLAG;
                oneRecipeFragment.updateViews();
                oneRecipeFragment.loadingBar.setVisibility(View.INVISIBLE);
                return;
            default:
                RecipesFragment recipesFragment = (RecipesFragment) fragment;
                int i3 = RecipesFragment.EDITOR_MODE;
                recipesFragment.showSnackbar(recipesFragment.getString(R.string.recipe_updated), "long");
                recipesFragment.progressBar.setVisibility(View.INVISIBLE);
                return;
        }
    }
}
