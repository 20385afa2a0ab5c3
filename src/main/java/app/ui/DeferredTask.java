/*
 * Runnable that carries out one of six actions picked by the id passed at construction, casting
 * the stored target to the type that case needs, so a wrong target type throws ClassCastException.
 * Case 0 rebuilds ten pairs of lookup structures on an IngredientsFragment, each pair a name array
 * in list order and a name-to-id TreeMap, then posts a PostLayoutTask to the UI thread. The other
 * cases call StartupHelper.start for MainActivity, log an ad event, open a results fragment, pass
 * plant arguments to a fragment and post a UI task, or save a recipe description with the current
 * date.
 */
package app.ui;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

import garvaria.science.plantsresearch.Ingredient;
import support.StartupHelper;
import garvaria.science.plantsresearch.ui.MainActivity;

public final class DeferredTask implements Runnable {
    public final int actionId;
    public final Object target;

    public DeferredTask(int i, Object obj) {
        this.actionId = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.actionId) {
            case 0:
                // Index every ingredient list by name: a name array plus a name-to-id map
                IngredientsFragment fragment = (IngredientsFragment) this.target;
                // savedIngredients fills firstCategoryItems, which ItemSelectListener reads by
                // index. Copying first means the array length and the loop use the same snapshot,
                // so every slot is filled exactly once. Each source list must be non-null, since
                // copying null throws NullPointerException.
                ArrayList arrayList = new ArrayList(fragment.savedIngredients);
                // A fresh map each run drops names left from earlier runs. The array keeps
                // duplicates in list order, but the map keeps one entry per name, sorted, with the
                // last id winning: from Basil(4), Anise(9), Basil(12) the array is Basil, Anise,
                // Basil and the map is Anise=9, Basil=12.
                fragment.concentrationMap = new TreeMap();
                fragment.firstCategoryItems = new String[arrayList.size()];
                // Write index into the array; after the loop it equals the list size.
                int i = 0;
                Iterator it = arrayList.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Ingredient ingredient = (Ingredient) it.next();
                    String name = ingredient.getIngredientName();
                    long j = ingredient.getId();
                    fragment.firstCategoryItems[i] = name;
                    fragment.concentrationMap.put(name, Long.valueOf(j));
                    i++;
                }
                // filteredIngredients fills thirdCategoryItems and descriptionMap; when
                // SortedNotesObserver has sorted that list by name, the array comes out in name
                // order.
                ArrayList arrayList2 = new ArrayList(fragment.filteredIngredients);
                fragment.descriptionMap = new TreeMap();
                fragment.thirdCategoryItems = new String[arrayList2.size()];
                int i2 = 0;
                Iterator it2 = arrayList2.iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        break;
                    }
                    Ingredient ingredient2 = (Ingredient) it2.next();
                    String name2 = ingredient2.getIngredientName();
                    long j2 = ingredient2.getId();
                    fragment.thirdCategoryItems[i2] = name2;
                    fragment.descriptionMap.put(name2, Long.valueOf(j2));
                    i2++;
                }
                // deletedIngredients fills secondCategoryItems and preparationMap.
                ArrayList arrayList3 = new ArrayList(fragment.deletedIngredients);
                fragment.preparationMap = new TreeMap();
                fragment.secondCategoryItems = new String[arrayList3.size()];
                Iterator it3 = arrayList3.iterator();
                int i3 = 0;
                while (true) {
                    if (!it3.hasNext()) {
                        break;
                    }
                    Ingredient ingredient3 = (Ingredient) it3.next();
                    String name3 = ingredient3.getIngredientName();
                    long j3 = ingredient3.getId();
                    fragment.secondCategoryItems[i3] = name3;
                    fragment.preparationMap.put(name3, Long.valueOf(j3));
                    i3++;
                }
                // removedIngredients fills fourthCategoryItems and quantityMap.
                ArrayList arrayList4 = new ArrayList(fragment.removedIngredients);
                fragment.quantityMap = new TreeMap();
                fragment.fourthCategoryItems = new String[arrayList4.size()];
                int i4 = 0;
                Iterator it4 = arrayList4.iterator();
                while (true) {
                    if (!it4.hasNext()) {
                        break;
                    }
                    Ingredient ingredient4 = (Ingredient) it4.next();
                    String name4 = ingredient4.getIngredientName();
                    long j4 = ingredient4.getId();
                    fragment.fourthCategoryItems[i4] = name4;
                    fragment.quantityMap.put(name4, Long.valueOf(j4));
                    i4++;
                }
                // unitIngredients fills fifthCategoryItems and typeMap.
                ArrayList arrayList5 = new ArrayList(fragment.unitIngredients);
                fragment.typeMap = new TreeMap();
                fragment.fifthCategoryItems = new String[arrayList5.size()];
                Iterator it5 = arrayList5.iterator();
                int i5 = 0;
                while (true) {
                    if (!it5.hasNext()) {
                        break;
                    }
                    Ingredient ingredient5 = (Ingredient) it5.next();
                    String name5 = ingredient5.getIngredientName();
                    long j5 = ingredient5.getId();
                    fragment.fifthCategoryItems[i5] = name5;
                    fragment.typeMap.put(name5, Long.valueOf(j5));
                    i5++;
                }
                // selectedIngredients fills sixthCategoryItems and referenceMap.
                ArrayList arrayList6 = new ArrayList(fragment.selectedIngredients);
                fragment.referenceMap = new TreeMap();
                fragment.sixthCategoryItems = new String[arrayList6.size()];
                Iterator it6 = arrayList6.iterator();
                int i6 = 0;
                while (true) {
                    if (!it6.hasNext()) {
                        break;
                    }
                    Ingredient ingredient6 = (Ingredient) it6.next();
                    String name6 = ingredient6.getIngredientName();
                    long j6 = ingredient6.getId();
                    fragment.sixthCategoryItems[i6] = name6;
                    fragment.referenceMap.put(name6, Long.valueOf(j6));
                    i6++;
                }
                // pendingIngredients, which SortedListObserver4 sorts by name, fills
                // seventhCategoryItems and plantPartMap.
                ArrayList arrayList7 = new ArrayList(fragment.pendingIngredients);
                fragment.plantPartMap = new TreeMap();
                fragment.seventhCategoryItems = new String[arrayList7.size()];
                Iterator it7 = arrayList7.iterator();
                int i7 = 0;
                while (true) {
                    if (!it7.hasNext()) {
                        break;
                    }
                    Ingredient ingredient7 = (Ingredient) it7.next();
                    String name7 = ingredient7.getIngredientName();
                    long j7 = ingredient7.getId();
                    fragment.seventhCategoryItems[i7] = name7;
                    fragment.plantPartMap.put(name7, Long.valueOf(j7));
                    i7++;
                }
                // addedIngredients fills eighthCategoryItems and unitMap.
                ArrayList arrayList8 = new ArrayList(fragment.addedIngredients);
                fragment.unitMap = new TreeMap();
                fragment.eighthCategoryItems = new String[arrayList8.size()];
                Iterator it8 = arrayList8.iterator();
                int i8 = 0;
                while (true) {
                    if (!it8.hasNext()) {
                        break;
                    }
                    Ingredient ingredient8 = (Ingredient) it8.next();
                    String name8 = ingredient8.getIngredientName();
                    long j8 = ingredient8.getId();
                    fragment.eighthCategoryItems[i8] = name8;
                    fragment.unitMap.put(name8, Long.valueOf(j8));
                    i8++;
                }
                // updatedIngredients fills ninthCategoryItems and categoryMap.
                ArrayList arrayList9 = new ArrayList(fragment.updatedIngredients);
                fragment.categoryMap = new TreeMap();
                fragment.ninthCategoryItems = new String[arrayList9.size()];
                Iterator it9 = arrayList9.iterator();
                int i9 = 0;
                while (true) {
                    if (!it9.hasNext()) {
                        break;
                    }
                    Ingredient ingredient9 = (Ingredient) it9.next();
                    String name9 = ingredient9.getIngredientName();
                    long j9 = ingredient9.getId();
                    fragment.ninthCategoryItems[i9] = name9;
                    fragment.categoryMap.put(name9, Long.valueOf(j9));
                    i9++;
                }
                // completedIngredients fills tenthCategoryItems and sourceMap; as the last block,
                // it completes all ten pairs before the UI task is posted.
                ArrayList arrayList10 = new ArrayList(fragment.completedIngredients);
                fragment.sourceMap = new TreeMap();
                fragment.tenthCategoryItems = new String[arrayList10.size()];
                Iterator it10 = arrayList10.iterator();
                int i10 = 0;
                while (true) {
                    if (!it10.hasNext()) {
                        break;
                    }
                    Ingredient ingredient10 = (Ingredient) it10.next();
                    String name10 = ingredient10.getIngredientName();
                    long j10 = ingredient10.getId();
                    fragment.tenthCategoryItems[i10] = name10;
                    fragment.sourceMap.put(name10, Long.valueOf(j10));
                    i10++;
                }
                // The follow-up is posted only while the activity reference is set; if it is
                // cleared, the rebuilt arrays and maps stay on the fragment and no task is posted.
                if (fragment.activityRef.get() != null) {
                    fragment.activityRef.get().runOnUiThread(new PostLayoutTask(0, fragment));
                    return;
                }
                return;
            case 1:
                // The target must be MainActivity; a new ActivityStateCallback is created on each
                // run.
                MainActivity mainActivity = (MainActivity) this.target;
                StartupHelper.start(mainActivity, new ActivityStateCallback());
                return;
            case 2:
                // The target here is the LoadTaskCallback, not the fragment; its host supplies the
                // paper id, logged as a decimal string, so id 42 becomes "42".
                LoadTaskCallback loadTaskCallback = (LoadTaskCallback) this.target;
                Bundle params = new Bundle();
                OnePaperFragment fragment2 = loadTaskCallback.host;
                params.putString("onePaper_adClick_plantID", String.valueOf(fragment2.paperId));
                fragment2.mFirebaseAnalytics.logEvent("ad_impression", params);
                return;
            case 3:
                OneRecipeFragment fragment3 = (OneRecipeFragment) this.target;
                fragment3.openFragment(fragment3.linkHelper, "ResultsFragment", "RESULTS_TRANSACTION");
                return;
            case 4:
                PlantsFragment fragment4 = (PlantsFragment) this.target;
                // intValue() needs a non-null entry for the current searchTerm; a missing one
                // throws NullPointerException before any argument is written.
                int intValue = fragment4.newlyAddedCounter.get(fragment4.searchTerm).intValue();
                // The same arguments Bundle is reused, so these three keys overwrite values from
                // an earlier run while other keys remain.
                fragment4.arguments.putLong("plant_id", fragment4.listIdValue);
                fragment4.arguments.putString("plant_name", fragment4.searchTerm);
                fragment4.arguments.putInt("newly_added_counter", intValue);
                // Arguments are set before FragmentAction(2) is posted, and the post is skipped
                // when the activity reference is cleared.
                fragment4.observerBus.setArguments(fragment4.arguments);
                if (fragment4.activityRef.get() != null) {
                    fragment4.activityRef.get().runOnUiThread(new FragmentAction(2, fragment4));
                    return;
                }
                return;
            // Every id other than 0 to 4 ends here, so the target must then be a RecipesFragment.
            default:
                RecipesFragment fragment5 = (RecipesFragment) this.target;
                fragment5.dataSource.setRecipeDescription(fragment5.draftId, fragment5.recipeDescription, fragment5.getCurrentDate());
                // The description is saved even when the activity is gone; only the UI follow-up
                // is skipped.
                if (fragment5.transitionActivity.get() != null) {
                    fragment5.transitionActivity.get().runOnUiThread(new FragmentActionRunnable2(5, fragment5));
                    return;
                }
                return;
        }
    }
}
