package app.ui;

import java.util.function.Function;

import garvaria.science.plantsresearch.Ingredient;
import garvaria.science.plantsresearch.Plant;

/**
 * Sort key extractor: kind 0 reads an ingredient, any other kind a plant.
 */
public final class FunctionAdapter implements Function {
    public final int kind;

    public FunctionAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object object) {
        // Kind 0 casts to Ingredient, any other kind to Plant; a mismatched object throws
        // ClassCastException.
        switch (kind) {
            case 0:
                return ((Ingredient) object).getIngredientName();
            default:
                return ((Plant) object).getEnglishName();
        }
    }
}
