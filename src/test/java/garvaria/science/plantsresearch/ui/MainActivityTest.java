/*
 * Robolectric tests that drive the main activity end to end. The first starts from an empty
 * install, accepts each first-run dialog and waits until the plants list holds the three bundled
 * plants. The second picks each drawer item in turn and waits for the matching screen, then checks
 * the recipes editor it ends on.
 */
package garvaria.science.plantsresearch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.ui.ListsFragment;
import app.ui.MainPreferencesFragment;
import app.ui.NotesFragment;
import app.ui.OneListFragment;
import app.ui.PapersFragment;
import app.ui.PlantsFragment;
import app.ui.RecipesFragment;
import garvaria.science.plantsresearch.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstStartThroughItsDialogsEndsOnThePlantsListWithTheBundledPlants() {
        // setup() carries the activity through create, start and resume, so the first-run dialogs
        // are already up when agreeToEveryDialog answers them.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> titles = Screens.agreeToEveryDialog();
        assertEquals("User agreement", titles.get(0));

        // The lambda yields null until the plants screen is shown and its adapter holds exactly
        // three items, and then yields the list's text.
        String shown = Screens.waitFor(() -> {
            Fragment fragment = Screens.shown(activity);
            if (!(fragment instanceof PlantsFragment)) return null;
            RecyclerView list = fragment.getView().findViewById(R.id.recycler_view_plants);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 3 ? Screens.text(list) : null;
        });
        // The shown text is the failure message, so a failed check prints what the list held.
        assertTrue(shown, shown.contains("Chamomile") && shown.contains("Matricaria chamomilla"));
    }

    @Test
    public void eachDrawerItemShowsItsScreen() {
        MainActivity activity = Screens.start();
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        // items and screens are parallel arrays: index i pairs a drawer item with the screen it
        // must show, e.g. i = 1 pairs nav_favorites with OneListFragment. Recipes comes last, so
        // the code after the loop finds the recipes screen shown.
        int[] items = {R.id.nav_papers, R.id.nav_favorites, R.id.nav_custom_lists, R.id.nav_notes, R.id.nav_settings, R.id.nav_plants, R.id.nav_recipes};
        Class<?>[] screens = {PapersFragment.class, OneListFragment.class, ListsFragment.class, NotesFragment.class,
                MainPreferencesFragment.class, PlantsFragment.class, RecipesFragment.class};
        for (int i = 0; i < items.length; i++) {
            MenuItem item = drawer.getMenu().findItem(items[i]);
            // Calls the activity's listener directly instead of tapping the drawer.
            activity.onNavigationItemSelected(item);
            Class<?> expected = screens[i];
            Screens.waitFor(() -> expected.isInstance(Screens.shown(activity)));
        }
        // The recipes editor: every recipe, and the add button.
        RecipesFragment recipes = (RecipesFragment) Screens.shown(activity);
        RecyclerView list = recipes.getView().findViewById(R.id.recycler_view_recipes);
        // The bundled data holds two recipes.
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, recipes.addRecipeButton.getVisibility());
    }
}
