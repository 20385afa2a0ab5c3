/*
 * Runnable grouping fragment jobs selected by mode, each casting the stored fragment to the type
 * its mode expects. Mode 0 fills IngredientsFragment's state bundle as arguments for recipeCache
 * and queues DeferredUiTask. Mode 1 reloads ListsFragment's lists and shows a snackbar after a
 * delay. Mode 2 only queues DispatchRunnable mode 3. Mode 3 shows PapersFragment from
 * OnePlantFragment, reusing a back-stack entry if one exists. Mode 4 loads and sorts local plants
 * into name and id tables. Other modes show a recipe-updated snackbar.
 */
package app.ui;

import android.os.Handler;
import android.view.View;

import app.data.LocalDatabase;
import garvaria.science.plantsresearch.LocalPlant;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.TreeMap;

import garvaria.science.plantsresearch.R;

public final class FragmentActionRunnable2 implements Runnable {
    public final int mode;
    public final androidx.fragment.app.Fragment fragment;

    public FragmentActionRunnable2(int i, androidx.fragment.app.Fragment fragment) {
        this.mode = i;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int i = this.mode;
        androidx.fragment.app.Fragment fragment = this.fragment;
        switch (i) {
            case 0:
                IngredientsFragment ingredientsFragment = (IngredientsFragment) fragment;
                // Request code 2, the pending type id, the recipe id and the list id are stored in
                // the bundle handed to recipeCache.
                ingredientsFragment.stateBundle.putBoolean("papers_frag_started_for_result", true);
                ingredientsFragment.stateBundle.putLong("outgoing_ingredient_ID", ingredientsFragment.pendingTypeId);
                ingredientsFragment.stateBundle.putLong("recipe_ID", ingredientsFragment.recipeId);
                ingredientsFragment.stateBundle.putLong("list_ID", ingredientsFragment.selectedListId);
                ingredientsFragment.stateBundle.putInt("papers_request_code", 2);
                ingredientsFragment.recipeCache.setArguments(ingredientsFragment.stateBundle);
                if (ingredientsFragment.activityRef.get() != null) {
                    ingredientsFragment.activityRef.get().runOnUiThread(new DeferredUiTask(0, ingredientsFragment));
                    return;
                }
                return;
            case 1:
                ListsFragment listsFragment = (ListsFragment) fragment;
                // Mode 1 touches a view, so it expects the main thread. The no-argument Handler
                // below also binds to the calling thread's Looper.
                listsFragment.progressSpinner.setVisibility(View.INVISIBLE);
                listsFragment.listsViewModel.loadUserLists();
                listsFragment.listsViewModel.loadVisibleUserLists();
                // The snackbar runnable fires 800 ms after the two loads are requested, on that
                // handler's looper.
                new Handler().postDelayed(new RebuildFinishedSnackbarRunnable(listsFragment), 800L);
                return;
            case 2:
                OnePaperFragment onePaperFragment = (OnePaperFragment) fragment;
                if (onePaperFragment.activityRef.get() != null) {
                    onePaperFragment.activityRef.get().runOnUiThread(new DispatchRunnable(3, onePaperFragment));
                    return;
                }
                return;
            case 3:
                OnePlantFragment onePlantFragment = (OnePlantFragment) fragment;
                onePlantFragment.progressBar.setVisibility(View.INVISIBLE);
                // The PapersFragment is created once and reused on later runs, and its arguments
                // are replaced with emptyBundle each time.
                if (onePlantFragment.papersFragment == null) {
                    onePlantFragment.papersFragment = new PapersFragment();
                }
                onePlantFragment.papersFragment.setArguments(onePlantFragment.emptyBundle);
                PapersFragment papersFragment = onePlantFragment.papersFragment;
                // Nothing is committed or popped while the activity is finishing.
                if (!onePlantFragment.requireActivity().isFinishing()) {
                    onePlantFragment.fragmentManager = onePlantFragment.getActivity().getSupportFragmentManager();
                    onePlantFragment.fragmentManager = onePlantFragment.getActivity().getSupportFragmentManager();
                    int I = onePlantFragment.fragmentManager.getBackStackEntryCount();
                    boolean z = false;
                    int i2 = 0;
                    // Is the papers transaction already on the back stack?
                    while (true) {
                        if (i2 >= I) {
                            break;
                        } else if ("PLANT_PAPERS_TRANSACTION".equals(onePlantFragment.fragmentManager.getBackStackEntryAt(i2).getName())) {
                            z = true;
                            break;
                        } else {
                            i2++;
                        }
                    }
                    // When the entry exists, popBackStack is called with its name and flag 0 and no new
                    // transaction is built, so this path never adds a second copy.
                    if (z) {
                        androidx.fragment.app.FragmentManager manager = onePlantFragment.fragmentManager;
                        onePlantFragment.fragmentTransaction = manager.beginTransaction();
                        onePlantFragment.fragmentManager.popBackStack("PLANT_PAPERS_TRANSACTION", 0);
                        return;
                    }
                    androidx.fragment.app.FragmentManager manager2 = onePlantFragment.fragmentManager;
                    onePlantFragment.fragmentTransaction = manager2.beginTransaction();
                    // The four animations are enter and exit for the forward move, then the enter
                    // and exit used when this entry is popped.
                    onePlantFragment.fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                    // replace swaps whatever sits in frame_fragment_container for the papers
                    // fragment under tag PlantPapersFragment. The back-stack name added next is
                    // the one the search above looks for.
                    onePlantFragment.fragmentTransaction.replace(R.id.frame_fragment_container, papersFragment, "PlantPapersFragment");
                    onePlantFragment.fragmentTransaction.addToBackStack("PLANT_PAPERS_TRANSACTION");
                    onePlantFragment.fragmentTransaction.commit();
                    return;
                }
                return;
            case 4:
                PapersFragment papersFragment2 = (PapersFragment) fragment;
                // reviewLoader supplies the local plants read below.
                LocalDatabase localDatabase = papersFragment2.reviewLoader;
                if (localDatabase != null) {
                    localDatabase.open();
                }
                // TreeMap keeps names sorted. If a name appears twice, the map keeps the id of the
                // later plant, while plantNames keeps both entries.
                papersFragment2.plantIdsByName = new TreeMap<>();
                papersFragment2.plantNameList = localDatabase.getLocalPlants();
                ArrayList<LocalPlant> arrayList = papersFragment2.plantNameList;
                // Plants are sorted by the key RecordFieldExtractor returns before names are
                // copied, so plantNames follows that order.
                arrayList.sort(Comparator.comparing(new RecordFieldExtractor()));
                // plantNames is sized to the list, so i3 stays in range; for example, three plants
                // fill slots 0, 1 and 2.
                papersFragment2.plantNames = new String[papersFragment2.plantNameList.size()];
                // The selected plant id is reset to 0 on every load.
                papersFragment2.selectedPlantId = 0L;
                int i3 = 0;
                for (LocalPlant localPlant : arrayList) {
                    String str = localPlant.getNameOfPlant();
                    long j = localPlant.getId();
                    papersFragment2.plantNames[i3] = str;
                    papersFragment2.plantIdsByName.put(str, Long.valueOf(j));
                    i3++;
                }
                // DelayedFragmentTask mode 2 is queued only while activityRef.get() is non-null.
                if (papersFragment2.activityRef.get() != null) {
                    papersFragment2.activityRef.get().runOnUiThread(new DelayedFragmentTask(2, papersFragment2));
                    return;
                }
                return;
            default:
                // The default mode shows recipe_updated as a long snackbar and hides the progress
                // bar, the same as ListUpdateTask's default.
                RecipesFragment recipesFragment = (RecipesFragment) fragment;
                int i4 = RecipesFragment.EDITOR_MODE;
                recipesFragment.showSnackbar(recipesFragment.getString(R.string.recipe_updated), "long");
                recipesFragment.progressBar.setVisibility(View.INVISIBLE);
                return;
        }
    }
}
