/*
 * Observer for one result on the result screen. Each emitted RecipeResult is stored on the
 * fragment, its dates and subject fields are copied into fragment fields, and bindResultToViews
 * then updates the screen.
 */
package app.ui;

import garvaria.science.plantsresearch.RecipeResult;

public final class RecipeObserver implements androidx.lifecycle.Observer {

    public final OneResultFragment fragment;

    public RecipeObserver(OneResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        RecipeResult result = (RecipeResult) obj;
        OneResultFragment fragment = this.fragment;

        if (fragment.ratingRepository == null) {
            // ratingRepository holds the RecipeResult itself.
            fragment.ratingRepository = result;
        }

        fragment.ratingRepository = result;
        // Every field is overwritten on each emission, so the views follow the latest result.
        fragment.dateAdded = result.getDateResultAdded();
        fragment.dateModified = result.getDateResultModified();
        fragment.speciesName = result.getSubjectName();
        fragment.plantDescriptionNumber = result.getSubjectAge();
        fragment.otherNames = result.getSubjectWeightKG();
        fragment.researchArticles = result.getSubjectHeightcm();
        fragment.recipeReports = result.getSubjectHealthConditionTreated();
        fragment.ingredientPreparation = result.getSubjectTakenRecipeDurationDays();
        fragment.ingredientWarnings = result.getSubjectResultsNotes();
        fragment.rating = result.getSubjectResultRating();

        // Binding runs only after all the fields have been assigned.
        fragment.bindResultToViews();
    }
}
