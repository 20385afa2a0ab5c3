/*
 * Captures the search text, filter ids, selected ingredient and recipe id lists and the filter
 * mode, and passes them unchanged to a new PaperViewModel whenever ViewModelProvider asks for a
 * model.
 */
package app.papers;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

public final class SearchViewModelFactory implements ViewModelProvider.Factory {

    public final Application application;
    public final String query;
    public final long paperType;
    public final long species;
    public final long tertiaryId;
    public final long quaternaryId;
    public final List<Long> selectedIngredientIds;
    public final List<Long> selectedRecipeIds;
    public final int filterMode;

    /**
     * The lists are kept as the caller's references, so later changes to those ArrayLists are seen
     * by every model built afterwards.
     */
    public SearchViewModelFactory(Application application, String inputQuery, long inputPaperType,
                                  long inputSpecies, ArrayList<Long> inputIngredientIds,
                                  ArrayList<Long> inputRecipeIds, long inputTertiaryId,
                                  long inputQuaternaryId, int inputFilterMode) {
        this.application = application;
        query = inputQuery;
        paperType = inputPaperType;
        species = inputSpecies;
        tertiaryId = inputTertiaryId;
        quaternaryId = inputQuaternaryId;
        selectedIngredientIds = inputIngredientIds;
        selectedRecipeIds = inputRecipeIds;
        filterMode = inputFilterMode;
    }

    /**
     * modelClass is ignored; each call builds a new PaperViewModel from the same captured values,
     * passing the lists before the tertiary and quaternary ids.
     */
    @Override
    @SuppressWarnings("unchecked")
    public final <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new PaperViewModel(application, query, paperType, species, selectedIngredientIds, selectedRecipeIds, tertiaryId, quaternaryId, filterMode);
    }
}
