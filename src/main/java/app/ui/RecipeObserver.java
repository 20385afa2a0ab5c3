package app.ui;

import app.models.ResultItem;

public final class RecipeObserver implements androidx.lifecycle.r_2 {

    public final OneResultFragment fragment;

    public RecipeObserver(OneResultFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Every emission overwrites all fields before bindResultToViews, so the views always show the
     * latest result. A null emission fails at the first field read.
     */
    @Override
    public final void a(Object obj) {
        ResultItem result = (ResultItem) obj;
        OneResultFragment fragment = this.fragment;

        if (fragment.ratingRepository == null) {
            // ratingRepository holds the ResultItem itself.
            fragment.ratingRepository = result;
        }

        fragment.ratingRepository = result;
        fragment.dateAdded = result.dateAdded;
        fragment.dateModified = result.dateModified;
        fragment.speciesName = result.speciesName;
        fragment.plantDescriptionNumber = result.plantDescriptionNumber;
        fragment.otherNames = result.otherNames;
        fragment.researchArticles = result.researchArticles;
        fragment.recipeReports = result.recipeReports;
        fragment.ingredientPreparation = result.ingredientPreparation;
        fragment.ingredientWarnings = result.ingredientWarnings;
        fragment.rating = result.rating;

        fragment.bindResultToViews();
    }
}
