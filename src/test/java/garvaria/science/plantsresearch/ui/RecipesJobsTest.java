/*
 * Robolectric tests that drive the app's recipe screens through the real UI. They navigate from
 * the drawer to a paper and its recipes, tap rows, long-press fields and answer dialogs by title
 * and button, then check both the visible text and the rows written to user_data.db. The private
 * helpers build on one another: openRecipes feeds open and openRecipe, newRecipe starts the
 * wizard, and createAndOpen and branchOff produce user recipes. userData reads the database back
 * as pipe-joined lines, so expected rows can be compared as exact strings. Tests that send the app
 * to the background start it with startKept, which returns the controller needed for that.
 */
package garvaria.science.plantsresearch.ui;

import static org.junit.Assert.assertArrayEquals;
import static garvaria.science.plantsresearch.ui.Screens.fill;
import static garvaria.science.plantsresearch.ui.Screens.menu;
import static garvaria.science.plantsresearch.ui.Screens.press;
import static garvaria.science.plantsresearch.ui.Screens.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.ui.IngredientsFragment;
import app.ui.OnePaperFragment;
import app.ui.OneRecipeFragment;
import app.ui.PapersFragment;
import app.ui.RecipesFragment;
import app.ui.ResultsFragment;
import app.ui.ShareRecipeFragment;
import garvaria.science.plantsresearch.R;

/** The jobs of the recipes list (with its wizard), one recipe and the recipe's share screen. */
@RunWith(RobolectricTestRunner.class)
public class RecipesJobsTest {
    /**
     * Dialog button ids passed to press and fill to choose the button. NEUTRAL is the third
     * button, used here for the existing-value pickers, the "Finish" choice after branching and
     * going on from "No recipes".
     */
    private static final int OK = DialogInterface.BUTTON_POSITIVE;
    private static final int NO = DialogInterface.BUTTON_NEGATIVE;
    private static final int NEUTRAL = DialogInterface.BUTTON_NEUTRAL;

    // ---- the recipes list

    @Test
    public void theRecipesOfAPaperListOnlyTheRecipesLinkedToIt() {
        MainActivity activity = Screens.start();
        RecyclerView list = list(openRecipes(activity, "Chamomile tea"));
        // The supplier stays null until the adapter holds exactly one row, so the text that
        // waitFor returns is read from the settled list.
        String shown = Screens.waitFor(() -> list.getAdapter().getItemCount() == 1 ? Screens.text(list) : null);
        assertTrue(shown, shown.contains("Chamomile evening tea") && !shown.contains("Ginger"));
    }

    @Test
    public void aPapersRecipesIncludeTheUsersRecipesLinkedToIt() {
        MainActivity activity = Screens.start();
        branchOff(activity);
        // Back from the opened copy lands on the chamomile paper's recipes list, which must now
        // hold the bundled recipe and the user's copy.
        activity.onBackPressed();
        RecyclerView list = list(screen(activity, RecipesFragment.class));
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 2);
        Screens.row(list, "My evening tea");
        Screens.row(list, "Chamomile evening tea");
        // The user's first recipe shares id 1 with the bundled one; the paper counts both.
        activity.onBackPressed();
        OnePaperFragment paper = screen(activity, OnePaperFragment.class);
        Screens.waitFor(() -> Screens.text(paper.getView()).contains("used in 2 recipes"));
    }

    @Test
    public void aPapersRecipesKeepTheirOrderWhenTheAppComesBack() {
        ActivityController<MainActivity> app = Screens.startKept();
        MainActivity activity = app.get();
        branchOff(activity);
        activity.onBackPressed();
        RecyclerView list = list(screen(activity, RecipesFragment.class));
        String before = Screens.waitFor(() -> list.getAdapter().getItemCount() == 2 ? Screens.text(list) : null);
        // Coming back loads the list again, delivered to one more observer each time.
        Screens.backgroundAndBack(app);
        // The same text after the reload means the extra delivery neither duplicated nor reordered
        // the two rows.
        assertEquals(before, Screens.waitFor(() -> list.getAdapter().getItemCount() == 2 ? Screens.text(list) : null));
    }

    @Test
    public void theEditorOpenedFromAPaperWithoutRecipesListsEveryRecipe() {
        MainActivity activity = Screens.start();
        // Peppermint oil has no recipes, so openRecipes goes on through the "No recipes" dialog
        // into the editor, which lists both bundled recipes.
        RecyclerView list = list(openRecipes(activity, "Peppermint oil"));
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(Screens.text(Screens.row(list, "Ginger and lemon drink")).contains("A warming drink against nausea."));
    }

    @Test
    public void theWizardSavesEachStepToTheNewRecipe() {
        MainActivity activity = Screens.start();
        RecipesFragment recipes = newRecipe(activity);
        fill("Title", "Lemon balm tea", OK);
        fill("Author", "Ann Lee", OK);
        // Item 6 of the category list is what ends up in RECIPE_CATEGORY, as the expected row
        // below shows.
        pick(step("Category"), 6);
        press("Category", OK);
        fill("Description", "A calming tea", OK);
        // NO skips the ingredients editor, so the wizard moves straight on to preparation.
        press("Ingredients", NO);
        fill("Preparation", "Steep the leaves", OK);
        fill("Application", "Before sleep", OK);
        // The database is read only after the wizard has left the ingredients state and the
        // progress bar is hidden, so the last step's write is in place.
        Screens.waitFor(() -> !recipes.shouldShowIngredients && recipes.progressBar.getVisibility() != View.VISIBLE);
        // Expected row: the title, the author, type 2 (the type a user recipe gets here, against 0
        // for the bundled one), category 6 from the pick, then the three texts.
        assertEquals("Lemon balm tea|Ann Lee|2|6|A calming tea|Steep the leaves|Before sleep\n", userData(activity,
                "select RECIPE_NAME, RECIPE_CREATOR, RECIPE_TYPE, RECIPE_CATEGORY, RECIPE_DESCRIPTION,"
                        + " RECIPE_PREPARATION, RECIPE_APPLICATIONS from RECIPES"));
        assertTrue(Screens.text(Screens.row(list(recipes), "Lemon balm tea")).contains("Ann Lee"));
    }

    @Test
    public void theOptionsOfAStepPrefillItWithAnExistingValue() {
        MainActivity activity = Screens.start();
        RecipesFragment recipes = openRecipes(activity, "Peppermint oil");
        // The options come from the list as it stands when its view is made, as on coming back.
        open(activity, recipes, "Ginger and lemon drink");
        activity.onBackPressed();
        screen(activity, RecipesFragment.class);
        Screens.waitFor(() -> recipes.existingTitles.size() == 2);
        newRecipe(recipes);
        press("Title", NEUTRAL);
        // Item 0 of the title options is the bundled chamomile recipe, as the prefilled input then
        // shows.
        pick(step("Choose from existing titles"), 0);
        press("Choose from existing titles", OK);
        assertEquals("Chamomile evening tea", input(step("Title")));
        press("Title", OK);
        press("Author", NEUTRAL);
        pick(step("Choose from existing authors"), 0);
        press("Choose from existing authors", OK);
        assertEquals("Plants Research", input(step("Author")));
        press("Author", OK);
        // Reaching the category step means title and author were saved, so the database can be
        // checked now.
        step("Category");
        assertEquals("Chamomile evening tea|Plants Research\n", userData(activity, "select RECIPE_NAME, RECIPE_CREATOR from RECIPES"));
    }

    @Test
    public void theIngredientsStepOpensTheEditorForTheNewRecipeAndTheWizardGoesOnAfterIt() {
        MainActivity activity = Screens.start();
        RecipesFragment recipes = newRecipe(activity);
        fill("Title", "Lemon balm tea", OK);
        press("Author", NO);
        // OK without a pick keeps the default category.
        press("Category", OK);
        fill("Description", "A calming tea", OK);
        press("Ingredients", OK);
        Bundle args = screen(activity, IngredientsFragment.class).getArguments();
        // In an empty user database the new recipe gets id 1, is passed as type 2, and carries
        // instruction 1.
        assertEquals(1L, args.getLong("recipe_ID"));
        assertEquals(2, args.getInt("recipe_TYPE"));
        assertEquals(1, args.getInt("instruction"));
        while (Screens.dialog() != null) Screens.dialog().cancel();
        activity.onBackPressed();
        fill("Preparation", "Steep the leaves", OK);
        fill("Application", "Before sleep", OK);
        Screens.waitFor(() -> !recipes.shouldShowIngredients);
        // The author step was skipped, so the author is left out of the query.
        assertEquals("Lemon balm tea|A calming tea|Steep the leaves|Before sleep\n", userData(activity,
                "select RECIPE_NAME, RECIPE_DESCRIPTION, RECIPE_PREPARATION, RECIPE_APPLICATIONS from RECIPES"));
    }

    @Test
    public void aTappedRecipeOpensWithItsFields() {
        MainActivity activity = Screens.start();
        OneRecipeFragment recipe = openRecipe(activity, "Chamomile tea", "Chamomile evening tea");
        String shown = Screens.waitFor(() -> {
            String text = Screens.text(recipe.getView());
            // The ingredient line appears only once the ingredients are loaded, so waiting on it
            // ensures the whole recipe is on screen.
            return text.contains("2 teaspoons of Chamomile") ? text : null;
        });
        assertTrue(shown, shown.contains("A mild tea before bed.") && shown.contains("1 teaspoon of Honey")
                && shown.contains("linked to 1 article"));
        // Honey's warning is merged once, however many of the recipe's ingredients carry it.
        assertEquals(shown, shown.indexOf("Not for infants"), shown.lastIndexOf("Not for infants"));
    }

    // ---- one recipe

    @Test
    public void longPressesEditEachFieldOfAUserRecipe() {
        MainActivity activity = Screens.start();
        OneRecipeFragment recipe = createAndOpen(activity, "Lemon balm tea");
        recipe.titleWrapper.performLongClick();
        fill("Edit title", "Lemon balm infusion", OK);
        recipe.authorWrapper.performLongClick();
        fill("Edit author", "Ann Lee", OK);
        recipe.categoryWrapper.performLongClick();
        // Item 4 saves category 4, which the recipe screen then shows as "Cuisine".
        pick(step("Choose a category"), 4);
        press("Choose a category", OK);
        recipe.descriptionWrapper.performLongClick();
        fill("Edit description", "A calming infusion", OK);
        recipe.preparationWrapper.performLongClick();
        fill("Edit preparation", "Steep for ten minutes", OK);
        recipe.applicationsWrapper.performLongClick();
        fill("Edit application", "Before sleep", OK);
        assertEquals("Lemon balm infusion|Ann Lee|4|A calming infusion|Steep for ten minutes|Before sleep\n",
                userData(activity, "select RECIPE_NAME, RECIPE_CREATOR, RECIPE_CATEGORY, RECIPE_DESCRIPTION,"
                        + " RECIPE_PREPARATION, RECIPE_APPLICATIONS from RECIPES"));
        String shown = Screens.text(recipe.getView());
        assertTrue(shown, shown.contains("Lemon balm infusion") && shown.contains("Cuisine") && shown.contains("Steep for ten minutes"));
        // Without references, the references button says so instead of opening the papers.
        recipe.papersViewer.performClick();
        // The test passes only if this dialog appears, because step waits for it.
        step("No references");
    }

    @Test
    public void theAppsOwnRecipesRefuseEveryEdit() {
        MainActivity activity = Screens.start();
        OneRecipeFragment recipe = openRecipe(activity, "Chamomile tea", "Chamomile evening tea");
        View[] fields = {recipe.titleWrapper, recipe.authorWrapper, recipe.categoryWrapper, recipe.descriptionWrapper,
                recipe.preparationWrapper, recipe.applicationsWrapper};
        // Each of the six field wrappers must answer a long press with the protection dialog
        // rather than an editor.
        for (View field : fields) {
            field.performLongClick();
            press("Protected recipe", OK);
        }
        // Deletion is refused too, and the user database gets no recipe rows, so the query returns
        // an empty string.
        menu(recipe, R.menu.one_recipe_menu, R.id.delete);
        press("Protected recipe", OK);
        assertEquals("", userData(activity, "select * from RECIPES"));
    }

    @Test
    public void reservedAuthorNamesAreRefusedByTheWizardAndTheEditor() {
        MainActivity activity = Screens.start();
        RecipesFragment recipes = newRecipe(activity);
        fill("Title", "Tea", OK);
        // A reserved name brings up the warning, and after OK the author step is asked again.
        fill("Author", "my team app", OK);
        press("Name reserved", OK);
        fill("Author", "Research Team", OK);
        step("Category");
        assertEquals("Tea|Research Team\n", userData(activity, "select RECIPE_NAME, RECIPE_CREATOR from RECIPES"));
        // Skips the rest of the wizard so the list is back before the new recipe is opened.
        finishWizard();
        OneRecipeFragment recipe = open(activity, recipes, "Tea");
        recipe.authorWrapper.performLongClick();
        fill("Edit author", "Plants Research Team", OK);
        // The editor also refuses the reserved name, and the stored author stays unchanged.
        step("Name reserved");
        assertEquals("Research Team\n", userData(activity, "select RECIPE_CREATOR from RECIPES"));
    }

    @Test
    public void theEditorButtonsOpenTheIngredientsTheResultsAndTheReferences() {
        MainActivity activity = Screens.start();
        OneRecipeFragment recipe = openRecipe(activity, "Chamomile tea", "Chamomile evening tea");
        // The bundled recipe opens the ingredients screen with type 0, unlike the user recipes' 2.
        recipe.articlesButtonLayout.performClick();
        Bundle args = screen(activity, IngredientsFragment.class).getArguments();
        assertEquals(1L, args.getLong("recipe_ID"));
        assertEquals(0, args.getInt("recipe_TYPE"));
        activity.onBackPressed();
        screen(activity, OneRecipeFragment.class).reportsEditor.performClick();
        ResultsFragment results = screen(activity, ResultsFragment.class);
        assertEquals(1L, results.getArguments().getLong("recipe_ID"));
        activity.onBackPressed();
        OneRecipeFragment again = screen(activity, OneRecipeFragment.class);
        // The link count is awaited first, because with no links the references button only shows
        // a "No references" dialog.
        Screens.waitFor(() -> again.linkCount == 1);
        again.papersViewer.performClick();
        args = screen(activity, PapersFragment.class).getArguments();
        assertEquals(3, args.getInt("papers_request_code"));
        assertEquals(1L, args.getLong("recipe_ID"));
        assertTrue(args.getBoolean("recipe_links_editor_mode"));
    }

    @Test
    public void deleteModeOfTheResultsIsLeftWhenTheAppComesBack() {
        ActivityController<MainActivity> app = Screens.startKept();
        MainActivity activity = app.get();
        openRecipe(activity, "Chamomile tea", "Chamomile evening tea").reportsEditor.performClick();
        ResultsFragment results = screen(activity, ResultsFragment.class);
        // Turns delete mode on so that returning from the background can be checked against a
        // visible delete button.
        menu(results, R.menu.results_menu, R.id.toggle_delete_mode);
        assertEquals(View.VISIBLE, results.deleteButton.getVisibility());
        Screens.backgroundAndBack(app);
        // Back from the background the screen, like the toggle, is out of delete mode,
        // so the toggle's next tap visibly enters it again.
        assertEquals(View.GONE, results.deleteButton.getVisibility());
        assertEquals(View.VISIBLE, results.addButton.getVisibility());
        menu(results, R.menu.results_menu, R.id.toggle_delete_mode);
        assertEquals(View.VISIBLE, results.deleteButton.getVisibility());
    }

    @Test
    public void sharingAsTextSendsTheTickedSectionsAndItsWarningCanBeTurnedOff() {
        MainActivity activity = Screens.start();
        OneRecipeFragment recipe = openRecipe(activity, "Chamomile tea", "Chamomile evening tea");
        menu(recipe, R.menu.one_recipe_menu, R.id.share);
        // Item 0 of "Share as" is the text path, which shows a warning dialog first.
        pick(step("Share as"), 0);
        // Ticking "don't show again" before OK is what the second share below relies on.
        step("Share recipe").findViewById(R.id.checkbox_dont_show_again).performClick();
        press("Share recipe", OK);
        // Ticks the title and application boxes; the text sent must hold those sections and not
        // the description.
        recipe.titleCheckBox.performClick();
        recipe.applicationCheckBox.performClick();
        recipe.getView().findViewById(R.id.fab_share_result).performClick();
        // The started activity is a chooser, and the ACTION_SEND intent is carried inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(text, text.contains("Chamomile evening tea") && text.contains("Sleep") && !text.contains("A mild tea"));
        menu(recipe, R.menu.one_recipe_menu, R.id.share);
        pick(step("Share as"), 0);
        // On the second share the checkboxes show at once and no warning dialog is open.
        assertEquals(View.VISIBLE, recipe.titleCheckBox.getVisibility());
        assertEquals(null, Screens.dialog());
    }

    @Test
    public void sharingAsAnImageShowsTheChosenSectionsAndSendsAPicture() {
        MainActivity activity = Screens.start();
        OneRecipeFragment recipe = openRecipe(activity, "Chamomile tea", "Chamomile evening tea");
        menu(recipe, R.menu.one_recipe_menu, R.id.share);
        // Item 1 is the image path, which asks which sections to include.
        pick(step("Share as"), 1);
        // Picking item 2 in the multi-choice list clears the third entry, as the selected_sections
        // array passed to the share screen shows.
        pick(step("Select the sections to share"), 2);
        press("Select the sections to share", OK);
        ShareRecipeFragment share = screen(activity, ShareRecipeFragment.class);
        assertArrayEquals(new boolean[]{true, true, false, true, true, false},
                share.getArguments().getBooleanArray("selected_sections"));
        // Honey is an ingredient line, so its presence shows that the ingredients loaded into the
        // share view.
        String shown = Screens.waitFor(() -> {
            String text = Screens.text(share.getView());
            return text.contains("Honey") ? text : null;
        });
        assertTrue(shown, shown.contains("Chamomile evening tea"));
        menu(share, R.menu.share_menu, R.id.share);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertTrue(String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith("Plants_Research_Share_Image.png"));
    }

    @Test
    public void aLongRecipeWarnsBeforeItsSectionsAreChosenForAnImage() {
        MainActivity activity = Screens.start();
        OneRecipeFragment recipe = createAndOpen(activity, "Lemon balm tea");
        recipe.descriptionWrapper.performLongClick();
        // 400 copies of "calming " make a 3200-character description, enough for the recipe to
        // count as long.
        fill("Edit description", new String(new char[400]).replace("\0", "calming "), OK);
        recipe.preparationWrapper.performLongClick();
        fill("Edit preparation", "Steep the leaves", OK);
        recipe.applicationsWrapper.performLongClick();
        fill("Edit application", "Before sleep", OK);
        Screens.waitFor(() -> recipe.isLongRecipe);
        menu(recipe, R.menu.one_recipe_menu, R.id.share);
        pick(step("Share as"), 1);
        // A long recipe must acknowledge this warning before the section chooser appears.
        press("Long recipe", OK);
        step("Select the sections to share");
    }

    @Test
    public void branchingOffCopiesTheRecipeItsIngredientsAndLinksAndOpensTheCopy() {
        MainActivity activity = Screens.start();
        branchOff(activity);
        // The copy is the first user recipe, so it gets id 1, type 2, the new title and author,
        // and the original's category and description.
        assertEquals("1|My evening tea|Ann Lee|2|1|A mild tea before bed.\n", userData(activity,
                "select ID, RECIPE_NAME, RECIPE_CREATOR, RECIPE_TYPE, RECIPE_CATEGORY, RECIPE_DESCRIPTION from RECIPES"));
        assertEquals("Chamomile|2 teaspoons\nHoney|1 teaspoon\n", userData(activity,
                "select INGREDIENT_NAME, INGREDIENT_QUANTITY from RECIPE_INGREDIENTS where RECIPE_ID = 1 order by INGREDIENT_NAME"));
        // The single ingredient-to-paper link is copied too, now under the copy's recipe id.
        assertEquals("1|1\n", userData(activity, "select INGREDIENT_ID, PAPER_ID from INGREDIENT_PAPER_LINKS where RECIPE_ID = 1"));
    }

    @Test
    public void branchingOffTwiceFromOneScreenCopiesTheIngredientsInTheSameOrder() {
        MainActivity activity = Screens.start();
        OneRecipeFragment recipe = openRecipe(activity, "Chamomile tea", "Chamomile evening tea");
        // Both the link count and the two ingredients must be loaded before branching, or the copy
        // could miss them.
        Screens.waitFor(() -> recipe.linkCount == 1 && recipe.ingredientItems.size() == 2);
        // "Finish" keeps the recipe on screen, so the second copy is made from the same screen.
        branch(recipe, "My evening tea", NEUTRAL);
        branch(recipe, "My night tea", NEUTRAL);
        // Ordering by ID compares insertion order, so equal strings mean both copies inserted the
        // ingredients in the same sequence.
        String first = userData(activity, "select INGREDIENT_NAME from RECIPE_INGREDIENTS where RECIPE_ID = 1 order by ID");
        assertEquals(first, userData(activity, "select INGREDIENT_NAME from RECIPE_INGREDIENTS where RECIPE_ID = 2 order by ID"));
        assertTrue(first, first.contains("Chamomile") && first.contains("Honey"));
    }

    @Test
    public void deletingAUserRecipeRemovesItWithItsIngredientsAndLinksAndGoesBack() {
        MainActivity activity = Screens.start();
        OneRecipeFragment copy = branchOff(activity);
        Screens.waitFor(() -> copy.ingredientItems.size() == 2);
        menu(copy, R.menu.one_recipe_menu, R.id.delete);
        press("Delete recipe", OK);
        // Deleting returns to the previous screen, so the wait ends once the copy is no longer
        // shown.
        Screens.waitFor(() -> Screens.shown(activity) != copy);
        // All three tables must be empty after deletion; trim drops the row's trailing newline.
        assertEquals("0|0|0", userData(activity, "select (select count(*) from RECIPES),"
                + " (select count(*) from RECIPE_INGREDIENTS), (select count(*) from INGREDIENT_PAPER_LINKS)").trim());
    }

    // ---- helpers

    private static <T extends Fragment> T screen(MainActivity activity, Class<T> type) {
        // Waits until the fragment on screen is an instance of the given type and returns it cast,
        // so callers get the screen only after navigation has finished.
        return Screens.waitFor(() -> type.isInstance(Screens.shown(activity)) ? type.cast(Screens.shown(activity)) : null);
    }

    private static RecyclerView list(RecipesFragment recipes) {
        return recipes.getView().findViewById(R.id.recycler_view_recipes);
    }

    /**
     * Papers from the drawer, the paper with this title, then its "Open the recipes" link. Of the
     * bundled papers, only "Chamomile tea ..." is used in a recipe; the count is awaited in full,
     * as the paper first shows it while its links are still being counted.
     */
    private static RecipesFragment openRecipes(MainActivity activity, String paper) {
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_papers));
        PapersFragment papers = screen(activity, PapersFragment.class);
        Screens.row(papers.getView().findViewById(R.id.recycler_view_papers), paper)
                .findViewById(R.id.inner_wrapper_list_row_paper).performClick();
        OnePaperFragment one = screen(activity, OnePaperFragment.class);
        // Only a title starting with "Chamomile tea" counts as a paper with a recipe; every other
        // title is expected to show "not used in any".
        boolean none = !paper.startsWith("Chamomile tea");
        Screens.waitFor(() -> Screens.text(one.getView()).contains(none ? "not used in any" : "used in 1 recipe"));
        one.getView().findViewById(R.id.open_recipes_link).performClick();
        // Without recipes the link raises a "No recipes" dialog, and its neutral button goes on to
        // the editor listing every recipe.
        if (none) press("No recipes", NEUTRAL);
        return screen(activity, RecipesFragment.class);
    }

    private static OneRecipeFragment openRecipe(MainActivity activity, String paper, String recipe) {
        return open(activity, openRecipes(activity, paper), recipe);
    }

    /** Taps the recipe's row and waits for the recipe to show. */
    private static OneRecipeFragment open(MainActivity activity, RecipesFragment recipes, String recipe) {
        Screens.row(list(recipes), recipe).findViewById(R.id.list_row_recipe).performClick();
        OneRecipeFragment one = screen(activity, OneRecipeFragment.class);
        // The fragment is shown before its data is bound, so the title text is awaited before the
        // recipe is handed back.
        Screens.waitFor(() -> one.titleText.getText().toString().equals(recipe));
        return one;
    }

    private static void pick(AlertDialog dialog, int item) {
        ListView items = dialog.getListView();
        // getChildAt indexes the visible children, so item is both the child taken and the
        // position clicked; the looper is then idled so the dialog's click handling runs.
        items.performItemClick(items.getChildAt(item), item, item);
        ShadowLooper.idleMainLooper();
    }

    /** Skips the wizard's steps from the category to the end. */
    private static void finishWizard() {
        // OK on the category keeps the default; NO skips each remaining step.
        press("Category", OK);
        press("Description", NO);
        press("Ingredients", NO);
        press("Preparation", NO);
        press("Application", NO);
    }

    /** The recipes editor, reached from a paper without recipes, with a new recipe begun. */
    private static RecipesFragment newRecipe(MainActivity activity) {
        return newRecipe(openRecipes(activity, "Peppermint oil"));
    }

    private static RecipesFragment newRecipe(RecipesFragment recipes) {
        // The add button asks for confirmation first; OK on it starts the wizard at its title
        // step.
        recipes.getView().findViewById(R.id.fab_add_recipe).performClick();
        press("Create a recipe", OK);
        return recipes;
    }

    private static String input(AlertDialog dialog) {
        // Reads the dialog's text field, which the existing-value pickers prefill.
        return ((EditText) dialog.findViewById(R.id.input)).getText().toString();
    }

    /** A user recipe made with the wizard, then opened from the list. */
    private static OneRecipeFragment createAndOpen(MainActivity activity, String title) {
        RecipesFragment recipes = newRecipe(activity);
        fill("Title", title, OK);
        press("Author", NO);
        finishWizard();
        // The list is tapped only once the wizard has left its ingredients state.
        Screens.waitFor(() -> !recipes.shouldShowIngredients);
        return open(activity, recipes, title);
    }

    /** Branches off the app's chamomile recipe as "My evening tea" by Ann Lee, and opens the copy. */
    private static OneRecipeFragment branchOff(MainActivity activity) {
        OneRecipeFragment recipe = openRecipe(activity, "Chamomile tea", "Chamomile evening tea");
        Screens.waitFor(() -> recipe.linkCount == 1 && recipe.ingredientItems.size() == 2);
        branch(recipe, "My evening tea", OK);
        // The copy is also a OneRecipeFragment, so the wait looks for a shown instance different
        // from the original.
        OneRecipeFragment copy = Screens.waitFor(() -> {
            Fragment shown = Screens.shown(activity);
            return shown instanceof OneRecipeFragment && shown != recipe ? (OneRecipeFragment) shown : null;
        });
        Screens.waitFor(() -> copy.titleText.getText().toString().equals("My evening tea"));
        return copy;
    }

    /** Branches off the recipe on screen under this name by Ann Lee; OK opens the copy, NEUTRAL ("Finish") stays. */
    private static void branch(OneRecipeFragment recipe, String name, int button) {
        menu(recipe, R.menu.one_recipe_menu, R.id.branch_off);
        // Confirms the branch, then names the copy and gives its author before the final "Branch
        // created" dialog.
        press("Branch off", OK);
        fill("Recipe name", name, OK);
        fill("Author", "Ann Lee", OK);
        press("Branch created", button);
    }

    /** The rows of a query on user_data.db, fields joined by '|', one row a line. */
    private static String userData(MainActivity activity, String sql) {
        StringBuilder out = new StringBuilder();
        // Read-only access lets tests inspect the app's user database without writing to it; the
        // resources close in reverse order, the cursor before the database.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("user_data.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY); Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Each column is read with getString, and a column separator or line break
                    // follows it; a null column is appended as the text "null".
                    out.append(cursor.getString(i)).append(i + 1 < cursor.getColumnCount() ? "|" : "\n");
                }
            }
        }
        // A query with no rows yields an empty string, which tests compare against directly.
        return out.toString();
    }
}
