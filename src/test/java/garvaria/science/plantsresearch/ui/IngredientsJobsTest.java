/*
 * Drives a recipe's ingredients editor and the one-ingredient screen through their dialogs under
 * Robolectric, as a user would. It checks both what the screens show and the rows left in
 * user_data.db and plants.db. Each test reaches its screen through ingredientsOf, which walks from
 * the papers list to a recipe's ingredients. myRecipe and myRecipeWithHoneyAndLemon first seed a
 * user recipe with raw SQL. Dialogs are found by title and answered with press, fill and pick,
 * while screen waits until the wanted fragment is shown. The activity is started once per test and
 * shared by every helper.
 */
package garvaria.science.plantsresearch.ui;

import static garvaria.science.plantsresearch.ui.Screens.fill;
import static garvaria.science.plantsresearch.ui.Screens.menu;
import static garvaria.science.plantsresearch.ui.Screens.press;
import static garvaria.science.plantsresearch.ui.Screens.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.ui.IngredientsFragment;
import app.ui.OneIngredientFragment;
import app.ui.OnePaperFragment;
import app.ui.OneRecipeFragment;
import app.ui.PapersFragment;
import app.ui.RecipesFragment;
import garvaria.science.plantsresearch.R;

/** The jobs of a recipe's ingredients editor and of the one-ingredient screen. */
@RunWith(RobolectricTestRunner.class)
public class IngredientsJobsTest {
    /**
     * Button ids passed to press and fill; the tests use NEUTRAL where a step lets the wizard end
     * or a session start.
     */
    private static final int OK = DialogInterface.BUTTON_POSITIVE;
    private static final int NO = DialogInterface.BUTTON_NEGATIVE;
    private static final int NEUTRAL = DialogInterface.BUTTON_NEUTRAL;

    /**
     * JUnit makes a new instance per test, so this starts null and the first helper that needs it
     * starts the app.
     */
    private MainActivity activity;

    // ---- ingredients of a recipe

    @Test
    public void aRecipesIngredientsShowNewestFirstWithQuantityAndPlantParts() {
        IngredientsFragment ingredients = ingredientsOf("Ginger and lemon drink");
        // Each row reads name, quantity (followed by "from" and the parts when parts are stored),
        // then description; Lemon must come before Ginger.
        assertEquals("Lemon\nhalf a lemon\nJuice\nGinger\n3 slices from Rhizome\nFresh root\n", Screens.text(list(ingredients)));
    }

    @Test
    public void addingAnIngredientWalksThroughItsDetailsAndStoresEachOne() {
        IngredientsFragment ingredients = addHoney();
        fill("Add quantity", "2 spoons", OK);
        fill("Add concentration", "10%", OK);
        fill("Add preparation", "Warmed", OK);
        fill("Add description", "Local honey", OK);
        press("Add references", OK);
        // Saving runs on a background task such as DelayedIngredientsTask, so the list is polled
        // for the new row before the table is read.
        Screens.waitFor(() -> Screens.text(list(ingredients)).equals("Honey\n2 spoons\nLocal honey\n"));
        // Concentration and preparation do not show in the row, so the table is the only place
        // they can be checked; the honey got type 14 with no type step shown.
        assertEquals("1|14|1|Honey|Local honey|2 spoons|10%|Warmed\n", userData("select RECIPE_ID, INGREDIENT_TYPE, INGREDIENT_ID, "
                + "INGREDIENT_NAME, INGREDIENT_DESCRIPTION, INGREDIENT_QUANTITY, INGREDIENT_CONCENTRATION, "
                + "INGREDIENT_PREPARATION_NOTE from RECIPE_INGREDIENTS"));
    }

    @Test
    public void aPlantIngredientStoresItsPartsAndTypeAndItsRowNamesTheParts() {
        IngredientsFragment ingredients = myRecipe();
        ingredients.addFab.performClick();
        // Item 0 of the add dialog leads to the plant-parts and type steps.
        pick(step("Add an ingredient"), 0);
        press("Choose an ingredient", OK);
        AlertDialog parts = step("Choose the plant parts");
        pick(parts, 1);
        pick(parts, 2);
        // Parts 1 then 2 are stored as "1;2" and shown as "Leaves and Flowers".
        press(parts, OK);
        AlertDialog type = step("Select the ingredient type");
        pick(type, 2);
        pick(type, 0);
        // Both type 2 and type 0 are picked, and the row stores 0, the last one.
        press(type, OK);
        fill("Add quantity", "A handful", OK);
        // NEUTRAL on concentration ends the wizard, yet the row keeps everything entered up to
        // that step.
        press("Add concentration", NEUTRAL);
        Screens.waitFor(() -> Screens.text(list(ingredients)).startsWith("Chamomile flowers\nA handful from Leaves and Flowers\n"));
        assertEquals("Chamomile flowers|4|0|1;2|A handful\n", userData("select INGREDIENT_NAME, INGREDIENT_ID, INGREDIENT_TYPE, "
                + "INGREDIENT_PLANT_PARTS, INGREDIENT_QUANTITY from RECIPE_INGREDIENTS"));
    }

    @Test
    public void waterChosenAsIceIsStoredFrozenAndSkipAllKeepsWhatWasSaved() {
        IngredientsFragment ingredients = myRecipe();
        ingredients.addFab.performClick();
        // Item 8 asks for a type but has no plant-parts step.
        pick(step("Add an ingredient"), 8);
        press("Choose an ingredient", OK);
        AlertDialog type = step("Select the ingredient type");
        pick(type, 1);
        // Type item 1 is stored as INGREDIENT_TYPE 7 and INGREDIENT_ID 3, so the stored values are
        // not the item positions.
        press(type, OK);
        fill("Add quantity", "1 cup", OK);
        press("Add concentration", NEUTRAL);
        Screens.waitFor(() -> ingredients.addFab.getVisibility() == View.VISIBLE && Screens.text(list(ingredients)).startsWith("Water\n1 cup\n"));
        // "null" is how query prints a NULL column: the skipped concentration was never written.
        assertEquals("Water|3|7|1 cup|null\n", userData("select INGREDIENT_NAME, INGREDIENT_ID, INGREDIENT_TYPE, "
                + "INGREDIENT_QUANTITY, INGREDIENT_CONCENTRATION from RECIPE_INGREDIENTS"));
    }

    @Test
    public void referencesFromAllArticlesLinkTheCheckedPaperToTheNewIngredient() {
        addHoney();
        // NO on each detail step moves on without storing that field.
        press("Add quantity", NO);
        press("Add concentration", NO);
        press("Add preparation", NO);
        press("Add description", NO);
        // Item 0 of references offers all articles.
        pick(step("Add references"), 0);
        PapersFragment papers = screen(PapersFragment.class);
        View row = Screens.row(papers.getView().findViewById(R.id.recycler_view_papers), "Chamomile tea and sleep");
        // Checking the sleep paper's box and confirming links paper 1 to ingredient 1 of recipe 1.
        row.findViewById(R.id.checkbox_paper).performClick();
        papers.getView().findViewById(R.id.fab_confirm_add_to_links).performClick();
        // Returning to the ingredients screen comes first so the table is read after the link is
        // written.
        screen(IngredientsFragment.class);
        assertEquals("1|1|1\n", userData("select INGREDIENT_ID, PAPER_ID, RECIPE_ID from INGREDIENT_PAPER_LINKS"));
    }

    @Test
    public void referencesFromAPlantOfferThatPlantsPapersAndLinkTheCheckedOne() {
        RecyclerView papers = references(2, "Ginger");
        // Ginger offers exactly two papers; rows are only found once both are bound.
        Screens.waitFor(() -> papers.getAdapter().getItemCount() == 2);
        Screens.row(papers, "Anti-inflammatory compounds").findViewById(R.id.checkbox_paper).performClick();
        screen(PapersFragment.class).getView().findViewById(R.id.fab_confirm_add_to_links).performClick();
        screen(IngredientsFragment.class);
        assertEquals("1|4|1\n", userData("select INGREDIENT_ID, PAPER_ID, RECIPE_ID from INGREDIENT_PAPER_LINKS"));
    }

    @Test
    public void referencesFromAListOfferThePapersInThatList() {
        activity = Screens.start();
        // Paper 2 is put in list 1 so that the Favorites list has exactly one paper to offer, and
        // the test expects that paper.
        userSql("insert into LIST_ASSOCIATIONS (PAPER_ID, LIST_ID) values (2, 1)");
        RecyclerView papers = references(1, "Favorites");
        // waitFor hands back the lambda's non-null text, so shown is the list's text once it has
        // one row.
        String shown = Screens.waitFor(() -> papers.getAdapter().getItemCount() == 1 ? Screens.text(papers) : null);
        assertTrue(shown, shown.contains("Peppermint oil for irritable bowel symptoms"));
    }

    @Test
    public void deletingIngredientsRemovesTheirRowsAndTheirReferencesOneByOne() {
        IngredientsFragment ingredients = myRecipeWithHoneyAndLemon();
        menu(ingredients, R.menu.ingredients_menu, R.id.toggle_delete_mode);
        Screens.row(list(ingredients), "Lemon").findViewById(R.id.ingredient_delete_icon).performClick();
        // Deleting Lemon, ingredient 2, must also drop its link to paper 3 and leave Honey's 1|1.
        press("Delete ingredient", OK);
        Screens.waitFor(() -> userData("select INGREDIENT_NAME from RECIPE_INGREDIENTS").equals("Honey\n"));
        assertEquals("1|1\n", userData("select INGREDIENT_ID, PAPER_ID from INGREDIENT_PAPER_LINKS"));
        Screens.row(list(ingredients), "Honey").findViewById(R.id.ingredient_delete_icon).performClick();
        press("Delete ingredient", OK);
        Screens.waitFor(() -> userData("select count(*) from RECIPE_INGREDIENTS").equals("0\n"));
        // With both gone, no link rows remain, and the adapter is empty without a reload.
        assertEquals("", userData("select * from INGREDIENT_PAPER_LINKS"));
        assertEquals(0, list(ingredients).getAdapter().getItemCount());
    }

    @Test
    public void waterWhoseTypeWasSkippedAllIsTheOneItsDeleteIconDeletes() {
        IngredientsFragment ingredients = myRecipeWithHoneyAndLemon();
        ingredients.addFab.performClick();
        pick(step("Add an ingredient"), 8);
        press("Choose an ingredient", OK);
        // NEUTRAL on the type step skips the rest, yet Water still gets a row with a delete icon.
        press("Select the ingredient type", NEUTRAL);
        menu(ingredients, R.menu.ingredients_menu, R.id.toggle_delete_mode);
        Screens.row(list(ingredients), "Water").findViewById(R.id.ingredient_delete_icon).performClick();
        press("Delete ingredient", OK);
        Screens.waitFor(() -> userData("select INGREDIENT_NAME from RECIPE_INGREDIENTS").equals("Honey\nLemon\n"));
        // Only Water's row goes; Honey, Lemon and both their links stay.
        assertEquals("1|1\n2|3\n", userData("select INGREDIENT_ID, PAPER_ID from INGREDIENT_PAPER_LINKS"));
    }

    @Test
    public void aSessionDeletesEachTappedRowWithoutAskingAgain() {
        IngredientsFragment ingredients = myRecipeWithHoneyAndLemon();
        menu(ingredients, R.menu.ingredients_menu, R.id.toggle_delete_mode);
        Screens.row(list(ingredients), "Lemon").findViewById(R.id.list_row_ingredient).performClick();
        // NEUTRAL on the first delete, confirmed in the Warning dialog, starts a session: Lemon is
        // then deleted and Honey goes on a plain tap with no dialog.
        press("Delete ingredient", NEUTRAL);
        press("Warning", OK);
        Screens.row(list(ingredients), "Lemon").findViewById(R.id.list_row_ingredient).performClick();
        Screens.row(list(ingredients), "Honey").findViewById(R.id.list_row_ingredient).performClick();
        // Once the list is empty delete mode turns itself off and the add button shows again.
        Screens.waitFor(() -> userData("select count(*) from RECIPE_INGREDIENTS").equals("0\n") && !ingredients.deleteModeOn);
        assertEquals(0, list(ingredients).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, ingredients.addFab.getVisibility());
    }

    @Test
    public void aProtectedRecipeOffersNoAddingAndNoDeleting() {
        IngredientsFragment ingredients = ingredientsOf("Chamomile evening tea");
        ingredients.addFab.performClick();
        // Both adding and deleting only lead to the Protected recipe dialog, and the two
        // ingredients stay.
        press("Protected recipe", OK);
        menu(ingredients, R.menu.ingredients_menu, R.id.toggle_delete_mode);
        Screens.row(list(ingredients), "Honey").findViewById(R.id.list_row_ingredient).performClick();
        press("Protected recipe", OK);
        assertEquals(2, list(ingredients).getAdapter().getItemCount());
    }

    // ---- one ingredient

    @Test
    public void anIngredientShowsItsOwnDetailsWarningsAndNutrition() {
        OneIngredientFragment one = open(ingredientsOf("Ginger and lemon drink"), "Lemon");
        String shown = Screens.text(one.getView());
        assertTrue(shown, shown.contains("Name\nLemon\nType\nLiquid\nQuantity\nhalf a lemon\nDescription\nJuice\n"));
        // The nutrition numbers are matched as consecutive lines, so any change to their order or
        // layout breaks this check.
        assertTrue(shown, shown.contains("Acidic: can irritate the stomach.") && shown.contains("\n121\n29\n"));
    }

    @Test
    public void eachHeldFieldOfAUserIngredientIsEditedAndSaved() {
        IngredientsFragment ingredients = addHoney();
        fill("Add quantity", "2 spoons", OK);
        fill("Add concentration", "10%", OK);
        // Preparation is skipped here, so on the ingredient screen its dialog is titled Add
        // preparation rather than Edit.
        press("Add preparation", NEUTRAL);
        OneIngredientFragment one = open(ingredients, "Honey");
        // Holding research_articles_wrapper opens Edit concentration and other_names_wrapper opens
        // Edit quantity; each dialog starts with the saved value, 10% and 2 spoons.
        assertEquals("10%", edit(one, R.id.research_articles_wrapper, "Edit concentration", "12%"));
        assertEquals("2 spoons", edit(one, R.id.other_names_wrapper, "Edit quantity", "3 spoons"));
        edit(one, R.id.plant_description_wrapper, "Edit description", "Raw honey");
        edit(one, R.id.ingredient_preparation_wrapper, "Add preparation", "Stirred in");
        one.getView().findViewById(R.id.ingredient_type_wrapper).performLongClick();
        AlertDialog type = step("Select the ingredient type");
        pick(type, 1);
        // Type item 1 shows as Liquid and is stored as 1.
        press(type, OK);
        Screens.waitFor(() -> Screens.text(one.getView()).contains("Type\nLiquid\nQuantity\n3 spoons\nDescription\nRaw honey\n"
                + "Concentration\n12%\nPreparation\nStirred in\n"));
        activity.getOnBackPressedDispatcher().onBackPressed();
        IngredientsFragment back = screen(IngredientsFragment.class);
        // Going back must show the list rebuilt from the edited row, not the values from before.
        Screens.waitFor(() -> Screens.text(list(back)).equals("Honey\n3 spoons\nRaw honey\n"));
        assertEquals("1|3 spoons|12%|Raw honey|Stirred in\n", userData("select INGREDIENT_TYPE, INGREDIENT_QUANTITY, "
                + "INGREDIENT_CONCENTRATION, INGREDIENT_DESCRIPTION, INGREDIENT_PREPARATION_NOTE from RECIPE_INGREDIENTS"));
    }

    @Test
    public void thePlantPartsOfAPlantIngredientAreChangedByHoldingThem() {
        IngredientsFragment ingredients = myRecipe();
        ingredients.addFab.performClick();
        pick(step("Add an ingredient"), 0);
        press("Choose an ingredient", OK);
        // NEUTRAL skips the parts step, so the ingredient starts with no parts.
        press("Choose the plant parts", NEUTRAL);
        OneIngredientFragment one = open(ingredients, "Chamomile flowers");
        one.getView().findViewById(R.id.ingredient_parts_wrapper).performLongClick();
        AlertDialog parts = step("Specify the plant parts");
        pick(parts, 2);
        pick(parts, 0);
        press(parts, OK);
        Screens.waitFor(() -> Screens.text(one.getView()).contains("Plant parts\nFlowers and Whole plant\n"));
        // Parts are kept in the order picked: 2 then 0 becomes "2;0" and shows as "Flowers and
        // Whole plant".
        assertEquals("2;0\n", userData("select INGREDIENT_PLANT_PARTS from RECIPE_INGREDIENTS"));
    }

    @Test
    public void aProtectedRecipesIngredientCannotBeEditedOrDeleted() {
        OneIngredientFragment one = open(ingredientsOf("Chamomile evening tea"), "Chamomile");
        int[] held = {R.id.plant_description_wrapper, R.id.other_names_wrapper, R.id.research_articles_wrapper,
                R.id.ingredient_parts_wrapper, R.id.ingredient_type_wrapper, R.id.ingredient_preparation_wrapper};
        // Each of the six held fields of a protected recipe's ingredient answers only with the
        // Protected recipe dialog.
        for (int id : held) {
            one.getView().findViewById(id).performLongClick();
            press("Protected recipe", OK);
        }
        menu(one, R.menu.one_ingredient_menu, R.id.delete);
        press("Protected recipe", OK);
        // The plants.db link count staying at 4 shows the refused delete removed nothing there.
        assertEquals("4\n", query("plants.db", "select count(*) from RECIPE_ASSOCIATIONS"));
    }

    @Test
    public void holdingTheNameSearchesTheWebForIt() {
        OneIngredientFragment one = open(ingredientsOf("Ginger and lemon drink"), "Ginger");
        one.getView().findViewById(R.id.species_name_wrapper).performClick();
        // A plain tap only shows the hold_to_google hint; holding opens the search dialog.
        Screens.waitFor(() -> Screens.text(activity.getWindow().getDecorView()).contains(activity.getString(R.string.hold_to_google)));
        one.getView().findViewById(R.id.species_name_wrapper).performLongClick();
        pick(step("Google search"), 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, intent.getAction());
        // Item 0 of that dialog starts a web search whose query is the ingredient name.
        assertEquals("Ginger", intent.getStringExtra(SearchManager.QUERY));
    }

    @Test
    public void theIngredientsArticlesAreTheOnesItIsLinkedTo() {
        OneIngredientFragment one = open(ingredientsOf("Chamomile evening tea"), "Honey");
        // The count line must show one link before the viewer is tapped, or the papers list could
        // open unfiltered.
        Screens.waitFor(() -> Screens.text(one.getView()).contains("has links to 1 article"));
        one.getView().findViewById(R.id.ingredient_papers_viewer).performClick();
        PapersFragment papers = screen(PapersFragment.class);
        RecyclerView list = papers.getView().findViewById(R.id.recycler_view_papers);
        // The list is filled asynchronously, so both the adapter and its count are awaited.
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertTrue(Screens.text(list).contains("Chamomile tea and sleep quality in adults"));
    }

    @Test
    public void deletingAnIngredientFromItsScreenRemovesItAndItsReferences() {
        IngredientsFragment ingredients = myRecipeWithHoneyAndLemon();
        OneIngredientFragment one = open(ingredients, "Lemon");
        menu(one, R.menu.one_ingredient_menu, R.id.delete);
        // The delete from the ingredient's own screen removes Lemon and its link, then returns to
        // the list.
        press("Delete ingredient", OK);
        screen(IngredientsFragment.class);
        assertEquals("Honey\n", userData("select INGREDIENT_NAME from RECIPE_INGREDIENTS"));
        assertEquals("1|1\n", userData("select INGREDIENT_ID, PAPER_ID from INGREDIENT_PAPER_LINKS"));
    }

    // ---- helpers

    private <T extends Fragment> T screen(Class<T> type) {
        // Returns null until the shown fragment has the requested type, which tells waitFor to
        // keep polling; the result is then cast.
        return Screens.waitFor(() -> type.isInstance(Screens.shown(activity)) ? type.cast(Screens.shown(activity)) : null);
    }

    private static RecyclerView list(IngredientsFragment ingredients) {
        return ingredients.getView().findViewById(R.id.recycler_view_ingredients);
    }

    /**
     * From the start: papers, a paper with no recipes, its offer to open the recipes editor, the recipe
     * there, then the recipe's "Edit the ingredients".
     */
    private IngredientsFragment ingredientsOf(String recipe) {
        // Reuses an activity a helper has already started and seeded instead of starting a new
        // one.
        if (activity == null) activity = Screens.start();
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_papers));
        PapersFragment papers = screen(PapersFragment.class);
        Screens.row(papers.getView().findViewById(R.id.recycler_view_papers), "Peppermint oil")
                .findViewById(R.id.inner_wrapper_list_row_paper).performClick();
        OnePaperFragment paper = screen(OnePaperFragment.class);
        // The paper's text must mention a recipe before its recipes link is tapped.
        Screens.waitFor(() -> Screens.text(paper.getView()).contains("recipe"));
        paper.getView().findViewById(R.id.open_recipes_link).performClick();
        // NEUTRAL on No recipes still opens the recipes list.
        press("No recipes", NEUTRAL);
        RecipesFragment recipes = screen(RecipesFragment.class);
        Screens.row(recipes.getView().findViewById(R.id.recycler_view_recipes), recipe).findViewById(R.id.list_row_recipe).performClick();
        OneRecipeFragment one = screen(OneRecipeFragment.class);
        // Waits for the title so that the tapped recipe, not a stale one, is shown.
        Screens.waitFor(() -> one.titleText.getText().toString().equals(recipe));
        one.getView().findViewById(R.id.research_articles_button_layout).performClick();
        IngredientsFragment ingredients = screen(IngredientsFragment.class);
        Screens.waitFor(() -> ingredients.addFab.getVisibility() == View.VISIBLE);
        // An empty recipe first shows No ingredients, which must be dismissed before any other
        // dialog is answered.
        if (list(ingredients).getAdapter().getItemCount() == 0) press("No ingredients", OK);
        return ingredients;
    }

    /** A recipe of the user's own (type 2), with no ingredients yet. */
    private IngredientsFragment myRecipe() {
        if (activity == null) activity = Screens.start();
        // Type 2 is the user's own recipe; the tests expect it to get RECIPE_ID 1.
        userSql("insert into RECIPES (RECIPE_NAME, RECIPE_CREATOR, RECIPE_TYPE, RECIPE_CATEGORY) values ('My tea', 'Me', 2, 1)");
        return ingredientsOf("My tea");
    }

    /** The user's recipe with Honey linked to paper 1 and Lemon linked to paper 3. */
    private IngredientsFragment myRecipeWithHoneyAndLemon() {
        // Always restarts, because the ingredients and links of recipe 1 are seeded before
        // myRecipe inserts that recipe.
        activity = Screens.start();
        userSql("insert into RECIPE_INGREDIENTS (RECIPE_ID, INGREDIENT_TYPE, INGREDIENT_ID, INGREDIENT_NAME) values "
                + "(1, 14, 1, 'Honey'), (1, 1, 2, 'Lemon')");
        userSql("insert into INGREDIENT_PAPER_LINKS (INGREDIENT_ID, PAPER_ID, RECIPE_ID) values (1, 1, 1), (2, 3, 1)");
        IngredientsFragment ingredients = myRecipe();
        // Both seeded rows must be bound before a test taps them.
        Screens.waitFor(() -> list(ingredients).getAdapter().getItemCount() == 2);
        return ingredients;
    }

    /** The user's recipe, its add button, the Honeys and the first honey, up to the quantity step. */
    private IngredientsFragment addHoney() {
        IngredientsFragment ingredients = myRecipe();
        ingredients.addFab.performClick();
        // Item 2 opens the honey group; OK accepts its first honey.
        pick(step("Add an ingredient"), 2);
        press("Choose an ingredient", OK);
        // Waits until currentIndex is non-negative, so the detail steps are answered only after
        // the choice is taken.
        Screens.waitFor(() -> ingredients.currentIndex >= 0);
        return ingredients;
    }

    /** A new honey for the user's recipe, its details skipped, then references from the list or plant named. */
    private RecyclerView references(int source, String name) {
        addHoney();
        press("Add quantity", NO);
        press("Add concentration", NO);
        press("Add preparation", NO);
        press("Add description", NO);
        // source is the item picked in the references dialog: 0 for all articles, 1 for a list, 2
        // for a plant.
        pick(step("Add references"), source);
        AlertDialog choice = step("Choose a list");
        ListView items = choice.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Picks every item equal to name; if none matches, OK is pressed with nothing picked.
            if (items.getAdapter().getItem(i).equals(name)) pick(choice, i);
        }
        press(choice, OK);
        PapersFragment papers = screen(PapersFragment.class);
        RecyclerView list = papers.getView().findViewById(R.id.recycler_view_papers);
        // The adapter is set asynchronously, so callers get the view only once it has one.
        Screens.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Taps an ingredient's row and waits for its screen. */
    private OneIngredientFragment open(IngredientsFragment ingredients, String name) {
        Screens.row(list(ingredients), name).findViewById(R.id.list_row_ingredient).performClick();
        OneIngredientFragment one = screen(OneIngredientFragment.class);
        // Waiting for the Name line with this name makes sure the screen shows this ingredient and
        // not the last one opened.
        Screens.waitFor(() -> Screens.text(one.getView()).contains("Name\n" + name + "\n"));
        return one;
    }

    /** Holds a field, types the new text and saves; returns the text the dialog offered. */
    private String edit(OneIngredientFragment one, int wrapper, String title, String text) {
        one.getView().findViewById(wrapper).performLongClick();
        AlertDialog dialog = step(title);
        EditText input = dialog.findViewById(R.id.input);
        // The dialog's starting text is read before it is replaced, so callers can check which
        // saved value was offered.
        String offered = input.getText().toString();
        input.setText(text);
        press(dialog, OK);
        // The edit counts as saved only when the new text appears on its own line on the screen.
        Screens.waitFor(() -> Screens.text(one.getView()).contains("\n" + text + "\n"));
        return offered;
    }

    private static void pick(AlertDialog dialog, int item) {
        ListView items = dialog.getListView();
        // The row view comes from the adapter and is clicked with position and id both set to
        // item; idling the main looper then lets the next dialog show.
        items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
        ShadowLooper.idleMainLooper();
    }

    private void userSql(String sql) {
        // Opens user_data.db read-write for one statement and closes it straight away.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("user_data.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        db.execSQL(sql);
        db.close();
    }

    private String userData(String sql) {
        return query("user_data.db", sql);
    }

    /** The rows of a query, fields joined by '|', one row a line. */
    private String query(String file, String sql) {
        // Opened read-only, since it only reads.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath(file).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        StringBuilder out = new StringBuilder();
        try (Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Fields are joined by '|' and rows end with a line break: two rows (1,1) and
                    // (2,3) give "1|1\n2|3\n", no rows give "", and a NULL field prints as "null".
                    out.append(cursor.getString(i)).append(i + 1 < cursor.getColumnCount() ? "|" : "\n");
                }
            }
        } finally {
            // Closed in finally so a failing query still releases the file.
            db.close();
        }
        return out.toString();
    }
}
