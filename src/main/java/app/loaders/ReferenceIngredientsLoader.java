package app.loaders;

import java.util.Map;
import java.util.TreeMap;

import app.ui.IngredientsFragment;
import app.ui.SwitchTaskRunnable2;
import garvaria.science.plantsresearch.Ingredient;

/**
 * Adds the ingredient picked in one category of the add dialog to the recipe. reference names the
 * category ("plants", "proteins", ...); its name-to-id map and its names are handed back in
 * filterMaps[0] and names[0]. The picked name is looked up in that map, ignoring case (the last
 * match wins; no match leaves pendingTypeId as the picker set it), the RECIPE_INGREDIENTS row is
 * inserted, and the new ingredient is added to ingredients as the one that the following wizard
 * steps edit. The UI step then puts it at the top of the shown list.
 */
public final class ReferenceIngredientsLoader implements Runnable {
    public final IngredientsFragment fragment;
    public final String reference;
    public final TreeMap[] filterMaps;
    public final String[][] names;
    public final int mode;

    public ReferenceIngredientsLoader(IngredientsFragment fragment, String reference, TreeMap[] filterMaps, String[][] names, int mode) {
        this.fragment = fragment;
        this.reference = reference;
        this.filterMaps = filterMaps;
        this.names = names;
        this.mode = mode;
    }

    @Override
    public final void run() {
        IngredientsFragment f = fragment;
        switch (reference) {
            case "plants":
                filterMaps[0] = f.concentrationMap;
                names[0] = f.firstCategoryItems;
                break;
            case "proteins":
                filterMaps[0] = f.preparationMap;
                names[0] = f.secondCategoryItems;
                break;
            case "honeys":
                filterMaps[0] = f.descriptionMap;
                names[0] = f.thirdCategoryItems;
                break;
            case "oils":
                filterMaps[0] = f.quantityMap;
                names[0] = f.fourthCategoryItems;
                break;
            case "salts":
                filterMaps[0] = f.typeMap;
                names[0] = f.fifthCategoryItems;
                break;
            case "sugars":
                filterMaps[0] = f.referenceMap;
                names[0] = f.sixthCategoryItems;
                break;
            case "milks":
                filterMaps[0] = f.plantPartMap;
                names[0] = f.seventhCategoryItems;
                break;
            case "alcohols":
                filterMaps[0] = f.unitMap;
                names[0] = f.eighthCategoryItems;
                break;
            case "waters":
                filterMaps[0] = f.categoryMap;
                names[0] = f.ninthCategoryItems;
                break;
            default:
                filterMaps[0] = f.sourceMap;
                names[0] = f.tenthCategoryItems;
                break;
        }
        if (filterMaps[0] != null) {
            for (Map.Entry entry : (java.util.Set<Map.Entry>) filterMaps[0].entrySet()) {
                if (((String) entry.getKey()).equalsIgnoreCase(f.selectedName)) {
                    f.pendingTypeId = (Long) entry.getValue();
                }
            }
        }
        Ingredient ingredient = f.loader.insertIngredient(f.pendingTypeId, f.recipeId, f.selectedName, f.pendingIngredientKind, f.currentDate());
        f.pendingIngredient = ingredient;
        f.selectedItemId = ingredient.getId();
        // The wizard steps edit the new row through currentIndex in ingredients; the UI step
        // shows it at the top of the adapter's list.
        f.ingredients.add(ingredient);
        f.currentIndex = f.ingredients.indexOf(ingredient);
        if (f.activityRef.get() != null) {
            f.activityRef.get().runOnUiThread(new SwitchTaskRunnable2(0, f));
        }
    }
}
