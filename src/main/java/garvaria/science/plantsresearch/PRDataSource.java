/*
 * Reads the app's SQLite tables for plants, papers, app recipes, recipe ingredient rows,
 * ingredients and ingredient–paper links, and turns each row into a model object; it also inserts
 * new links. A caller builds the data source, calls open, then any number of query methods, then
 * close. Each query asks for a fixed column array, walks the cursor from first to last, and builds
 * each object with a private mapper that reads columns by position. Lookups by ID read the whole
 * table and compare IDs in Java, not in a SQL where clause.
 */
package garvaria.science.plantsresearch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class PRDataSource {

    /**
     * Set only by open; every query and the insert go through this handle, so open must run before
     * any of them.
     */
    private SQLiteDatabase database;
    /**
     * Created once in the constructor; open and close both act through it.
     */
    private PRDatabaseStructure dbHelper;
    /**
     * The order here fixes the column positions that cursorToPlant reads, so ENGLISH must stay at
     * index 2, LATIN at 4 and so on; inserting or reordering names shifts every later index.
     */
    private String[] plantsColumns = {
            "ID",
            "ADDED_BY_ADMIN_ID",
            "ENGLISH",
            "ENGLISH_ALT",
            "LATIN",
            "DRUG_INTERACTIONS",
            "WARNINGS",
            "EXTRA_TAGS1",
            "EXTRA_TAGS2",
            "EXTRA_TAGS3",
            "DESCRIPTION",
            "IMAGES",
            "DESC_REFERENCES"
    };
    /**
     * Positions 0 to 23 match the indexes in cursorToPaper; READ_BY_USER at 22 is the one column
     * read as an int.
     */
    private String[] papersColumns = {
            "ID",
            "ADDED_BY_ADMIN_ID",
            "AUTHORS",
            "PAPER_TITLE",
            "WHICH_PLANTS",
            "ROUTE_OF_ADMINISTRATION",
            "TYPE_OF_STUDY",
            "JOURNAL",
            "VOLUME",
            "ISSUE",
            "FIRST_PAGE",
            "LAST_PAGE",
            "PAPER_TYPE",
            "PUBLICATION_DATE_FULL",
            "PUBLICATION_YEAR",
            "REVIEWER_COMMENTS",
            "EXTERNAL_COMMENTS",
            "PRIMARY_TAGS",
            "SECONDARY_TAGS",
            "EXTRA_TAGS",
            "METHODOLOGY_KEYWORDS",
            "DOI",
            "READ_BY_USER",
            "DATE_PAPER_ADDED_TO_PR"
    };
    /**
     * Positions match cursorToAppRecipe, which reads RECIPE_EXTRA_TAG at index 12 after the two
     * date columns at 10 and 11.
     */
    private String[] recipesColumns = {
            "ID",
            "RECIPE_NAME",
            "RECIPE_CREATOR",
            "RECIPE_TYPE",
            "RECIPE_CATEGORY",
            "RECIPE_DESCRIPTION",
            "RECIPE_PREPARATION",
            "RECIPE_APPLICATIONS",
            "RECIPE_WARNINGS",
            "RECIPE_RESULTS",
            "RECIPE_CREATED",
            "RECIPE_MODIFIED",
            "RECIPE_EXTRA_TAG"

    };
    /**
     * Shares the ID and INGREDIENT_TYPE names with ingredientsColumns but belongs to a different
     * table; cursorToAssociatedIngredient reads these twelve positions.
     */
    private String[] recipeAssociationsColumns = {
            "ID",
            "RECIPE_ID",
            "INGREDIENT_TYPE",
            "INGREDIENT_ID",
            "INGREDIENT_NAME",
            "INGREDIENT_DESCRIPTION",
            "INGREDIENT_QUANTITY",
            "INGREDIENT_PLANT_PARTS",
            "INGREDIENT_CONCENTRATION",
            "INGREDIENT_PREPARATION_NOTES",
            "INGREDIENT_CREATED_DATE",
            "INGREDIENT_UPDATED_DATE"
    };
    /**
     * Read by cursorToStaticIngredient at positions 0 to 18; the energy and nutrient columns are
     * all read as strings.
     */
    private String[] ingredientsColumns = {
            "ID",
            "INGREDIENT_COMMON_NAME",
            "INGREDIENT_SCIENTIFIC_NAME",
            "INGREDIENT_OTHER_NAMES",
            "INGREDIENT_TYPE",
            "INGREDIENT_CLASS",
            "INGREDIENT_DRUG_INTERACTIONS",
            "INGREDIENT_WARNINGS",
            "INGREDIENT_ENERGY_KJ",
            "INGREDIENT_ENERGY_KCAL",
            "INGREDIENT_CARBS",
            "INGREDIENT_SUGARS",
            "INGREDIENT_FIBERS",
            "INGREDIENT_FAT",
            "INGREDIENT_FAT_SATURATED",
            "INGREDIENT_FAT_UNSATURATED",
            "INGREDIENT_PROTEIN",
            "INGREDIENT_VITAMINS",
            "INGREDIENT_MINERALS"
    };
    /**
     * Position 3, RECIPE_ID, is the field getRecipeLinks filters on, and position 1 the one
     * getIngredientLinks filters on.
     */
    private String[] ingredientPaperLinksColumns = {
            "ID",
            "INGREDIENT_ID",
            "PAPER_ID",
            "RECIPE_ID",
            "EXTERNAL_SOURCE"
    };


    /**
     * Only builds the helper; no database is opened until open is called.
     */
    public PRDataSource(Context context) {
        dbHelper = new PRDatabaseStructure(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * The database field is not cleared here, so call open again before running further queries.
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * Reads by index, not by column name, so the result is right only when the cursor came from a
     * query projected with plantsColumns.
     */
    private Plant cursorToPlant(Cursor cursor) {
        Plant plant = new Plant();
        plant.setId(cursor.getLong(0));
        plant.setAdminName(cursor.getString(1));
        plant.setEnglishName(cursor.getString(2));
        plant.setEnglishAlternative(cursor.getString(3));
        plant.setLatinName(cursor.getString(4));
        plant.setDrugInteractions(cursor.getString(5));
        plant.setPlantWarnings(cursor.getString(6));
        plant.setExtraTags1(cursor.getString(7));
        plant.setExtraTags2(cursor.getString(8));
        plant.setExtraTags3(cursor.getString(9));
        plant.setPlantDescription(cursor.getString(10));
        plant.setPlantImages(cursor.getString(11));
        plant.setDescriptionReferences(cursor.getString(12));
        return plant;
    }

    public List<Plant> getAllPlants() {

        List<Plant> plants = new ArrayList<Plant>();
        Cursor cursor = database.query("PLANTS",
                plantsColumns, null, null, null, null, null);
        // On an empty table the cursor is already past the end after this call, so the loop is
        // skipped and an empty list comes back.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Plant plant = cursorToPlant(cursor);
            plants.add(plant);
            cursor.moveToNext();
        }
        // The cursor is closed before returning; the built objects hold copies of the strings and
        // no longer need it.
        cursor.close();
        return plants;
    }

    /**
     * Expects a cursor projected with papersColumns; for example index 21 is DOI and goes to
     * setPaper_DOI.
     */
    private Paper cursorToPaper(Cursor cursor) {
        Paper paper = new Paper();
        paper.setId(cursor.getLong(0));
        paper.setAdminName(cursor.getString(1));
        paper.setPaperAuthors(cursor.getString(2));
        paper.setPaperTitle(cursor.getString(3));
        paper.setWhichPlants(cursor.getString(4));
        paper.setRouteOfAdministration(cursor.getString(5));
        paper.setTypeOfStudy(cursor.getString(6));
        paper.setJournalName(cursor.getString(7));
        paper.setJournalVolume(cursor.getString(8));
        paper.setJournalIssue(cursor.getString(9));
        paper.setFirstPage(cursor.getString(10));
        paper.setLastPage(cursor.getString(11));
        paper.setPaperType(cursor.getString(12));
        paper.setPublicationFullDate(cursor.getString(13));
        paper.setPublicationYear(cursor.getString(14));
        paper.setReviewerComments(cursor.getString(15));
        paper.setExternalComments(cursor.getString(16));
        paper.setPrimaryTags(cursor.getString(17));
        paper.setSecondaryTags(cursor.getString(18));
        paper.setExtraTags(cursor.getString(19));
        paper.setMethodologyKeywords(cursor.getString(20));
        paper.setPaper_DOI(cursor.getString(21));
        // READ_BY_USER is stored as an integer and becomes the paper's selectedByUser value.
        paper.setSelectedByUser(cursor.getInt(22));
        paper.setDatePaperAddedToPR(cursor.getString(23));
        return paper;
    }

    public List<Paper> getAllPapers() {
        List<Paper> papers = new ArrayList<Paper>();
        Cursor cursor = database.query("PAPERS",
                papersColumns, null, null, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            Paper paper = cursorToPaper(cursor);
            papers.add(paper);
            cursor.moveToNext();
        }
        cursor.close();
        return papers;
    }

    /**
     * Maps a RECIPE_ASSOCIATIONS row, where index 1 is the owning recipe ID and index 3 the
     * ingredient ID, into the same Ingredient type used for INGREDIENTS rows.
     */
    private Ingredient cursorToAssociatedIngredient(Cursor cursor) {
        Ingredient ingredient = new Ingredient();
        ingredient.setId(cursor.getLong(0));
        ingredient.setRecipeID(cursor.getLong(1));
        ingredient.setType(cursor.getInt(2));
        ingredient.setIngredientID(cursor.getLong(3));
        ingredient.setIngredientName(cursor.getString(4));
        ingredient.setIngredientDescription(cursor.getString(5));
        ingredient.setIngredientQuantity(cursor.getString(6));
        ingredient.setIngredientPlantParts(cursor.getString(7));
        ingredient.setIngredientConcentration(cursor.getString(8));
        ingredient.setIngredientPreparationNote(cursor.getString(9));
        ingredient.setDateIngredientCreated(cursor.getString(10));
        ingredient.setDateIngredientModified(cursor.getString(11));

        return ingredient;
    }

    /**
     * Maps an INGREDIENTS row; its layout differs from the associations table, so index 1 here is
     * the common name, not a recipe ID.
     */
    private Ingredient cursorToStaticIngredient(Cursor cursor) {
        Ingredient ingredient = new Ingredient();
        ingredient.setId(cursor.getLong(0));
        ingredient.setIngredientName(cursor.getString(1));
        ingredient.setScientificName(cursor.getString(2));
        ingredient.setOtherNames(cursor.getString(3));
        ingredient.setType(cursor.getInt(4));
        ingredient.setClassOfIng(cursor.getInt(5));
        ingredient.setDrugInteractions(cursor.getString(6));
        ingredient.setWarnings(cursor.getString(7));
        ingredient.setEnergy_kJ(cursor.getString(8));
        ingredient.setEnergy_kcal(cursor.getString(9));
        ingredient.setCarbs(cursor.getString(10));
        ingredient.setSugars(cursor.getString(11));
        ingredient.setFibers(cursor.getString(12));
        ingredient.setFat(cursor.getString(13));
        ingredient.setFatSaturated(cursor.getString(14));
        ingredient.setFatUnsaturated(cursor.getString(15));
        ingredient.setProtein(cursor.getString(16));
        ingredient.setVitamins(cursor.getString(17));
        ingredient.setMinerals(cursor.getString(18));

        return ingredient;
    }

    /**
     * The setters are not called in column order: index 12 is read before 10 and 11, and
     * RECIPE_RESULTS at index 9 goes to setRecipeOriginalAuthor. Only the indexes decide which
     * column lands where.
     */
    private Recipe cursorToAppRecipe(Cursor cursor) {
        Recipe recipe = new Recipe();
        recipe.setId(cursor.getLong(0));
        recipe.setRecipeName(cursor.getString(1));
        recipe.setRecipeAuthorName(cursor.getString(2));
        recipe.setRecipeType(cursor.getInt(3));
        recipe.setRecipeCategory(cursor.getInt(4));
        recipe.setRecipeDescription(cursor.getString(5));
        recipe.setRecipePreparation(cursor.getString(6));
        recipe.setRecipeApplications(cursor.getString(7));
        recipe.setRecipeWarnings(cursor.getString(8));
        recipe.setRecipeOriginalAuthor(cursor.getString(9));
        recipe.setRecipeExtraTags(cursor.getString(12));
        recipe.setRecipeCreatedDate(cursor.getString(10));
        recipe.setRecipeModifiedDate(cursor.getString(11));

        return recipe;
    }

    /**
     * Fetches every association row and keeps those whose recipe ID equals rID; with no match the
     * list is empty, and every matching row is kept.
     */
    public List<Ingredient> getSpecificIngredients(long rID) {
        List<Ingredient> ingredients = new ArrayList<Ingredient>();

        Cursor cursor = database.query("RECIPE_ASSOCIATIONS",
                recipeAssociationsColumns, null, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Ingredient ingredient;
            ingredient = cursorToAssociatedIngredient(cursor);
            // The recipe ID came from column 1 of the association row, so this picks out
            // ingredients that belong to recipe rID.
            if (ingredient.getRecipeID() == rID) {
                ingredients.add(ingredient);
            }
            cursor.moveToNext();
        }
        cursor.close();
        return ingredients;
    }

    /**
     * Matches iID against the association row's own ID, not its INGREDIENT_ID column; returns the
     * first match, or a freshly constructed Ingredient when none exists.
     */
    public Ingredient getAssociatedIngredient(long iID) {
        Ingredient ingredient = new Ingredient();

        Cursor cursor = database.query("RECIPE_ASSOCIATIONS",
                recipeAssociationsColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Ingredient current = cursorToAssociatedIngredient(cursor);
            if (current.getId() == iID) {
                ingredient = current;
                // Leaving at the first match means any later row with the same ID is ignored.
                break;
            }
            cursor.moveToNext();
        }
        cursor.close();
        return ingredient;
    }

    /**
     * Same first-match search as getAssociatedIngredient but over INGREDIENTS; a caller that gets
     * back a freshly constructed Ingredient cannot tell it from a real row except by its fields.
     */
    public Ingredient getStaticIngredient(long iID) {
        Ingredient ingredient = new Ingredient();

        Cursor cursor = database.query("INGREDIENTS",
                ingredientsColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Ingredient current = cursorToStaticIngredient(cursor);
            if (current.getId() == iID) {
                ingredient = current;
                break;
            }
            cursor.moveToNext();
        }
        cursor.close();
        return ingredient;
    }

    /**
     * Scans PRP_RECIPES for the row whose ID equals rID and stops there; with no match the freshly
     * constructed Recipe from the first line is returned.
     */
    public Recipe getAppRecipe(long rID) {
        Recipe recipe = new Recipe();
        Cursor cursor = database.query("PRP_RECIPES",
                recipesColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Recipe current = cursorToAppRecipe(cursor);
            if (current.getId() == rID) {
                recipe = current;
                break;
            }
            cursor.moveToNext();
        }
        cursor.close();
        return recipe;
    }

    /**
     * Returns recipes in the order the query yields them, since no orderBy argument is passed.
     */
    public List<Recipe> getAllAppRecipes() {
        List<Recipe> recipes = new ArrayList<Recipe>();

        Cursor cursor = database.query("PRP_RECIPES",
                recipesColumns, null, null, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            Recipe recipe = cursorToAppRecipe(cursor);
            recipes.add(recipe);
            cursor.moveToNext();
        }
        cursor.close();

        return recipes;
    }

    /**
     * Expects a cursor projected with ingredientPaperLinksColumns; RECIPE_ID at index 3 is read
     * with getInt while the other IDs use getLong.
     */
    private IngredientPaperLink cursorToIngredientPaperLink(Cursor cursor) {
        IngredientPaperLink ingredientPaperLink = new IngredientPaperLink();
        ingredientPaperLink.setLinkID(cursor.getLong(0));
        ingredientPaperLink.setIngredientID(cursor.getLong(1));
        ingredientPaperLink.setPaperID(cursor.getLong(2));
        ingredientPaperLink.setRecipeID(cursor.getInt(3));
        ingredientPaperLink.setExternalSource(cursor.getString(4));
        return ingredientPaperLink;
    }

    /**
     * Loads every link row with no filter; getRecipeLinks and getIngredientLinks repeat this scan
     * and filter the rows themselves.
     */
    public List<IngredientPaperLink> getAllLinks() {
        List<IngredientPaperLink> ingredientPaperLinkList = new ArrayList<IngredientPaperLink>();
        Cursor cursor = database.query("INGREDIENT_PAPER_LINKS",
                ingredientPaperLinksColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            IngredientPaperLink ingredientPaperLink = cursorToIngredientPaperLink(cursor);
            ingredientPaperLinkList.add(ingredientPaperLink);
            cursor.moveToNext();
        }
        cursor.close();
        return ingredientPaperLinkList;
    }

    /**
     * Keeps each link whose recipe ID, read at index 3, equals rID; an empty list means no link
     * names that recipe.
     */
    public List<IngredientPaperLink> getRecipeLinks(long rID) {
        List<IngredientPaperLink> ingredientPaperLinkList = new ArrayList<IngredientPaperLink>();

        Cursor cursor = database.query("INGREDIENT_PAPER_LINKS",
                ingredientPaperLinksColumns, null, null, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            IngredientPaperLink ingredientPaperLink;
            ingredientPaperLink = cursorToIngredientPaperLink(cursor);
            if (ingredientPaperLink.getRecipeID() == rID) {
                ingredientPaperLinkList.add(ingredientPaperLink);
            }
            cursor.moveToNext();
        }

        cursor.close();
        return ingredientPaperLinkList;
    }

    /**
     * Same scan as getRecipeLinks but compares the ingredient ID at index 1 with iID.
     */
    public List<IngredientPaperLink> getIngredientLinks(long iID) {
        List<IngredientPaperLink> ingredientPaperLinkList = new ArrayList<IngredientPaperLink>();

        Cursor cursor = database.query("INGREDIENT_PAPER_LINKS",
                ingredientPaperLinksColumns, null, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            IngredientPaperLink ingredientPaperLink;
            ingredientPaperLink = cursorToIngredientPaperLink(cursor);
            if (ingredientPaperLink.getIngredientID() == iID) {
                ingredientPaperLinkList.add(ingredientPaperLink);
            }
            cursor.moveToNext();
        }

        cursor.close();
        return ingredientPaperLinkList;
    }


    /**
     * Inserts one link row and returns it as read back from the table, so the result carries the
     * ID the table assigned.
     */
    public IngredientPaperLink createIngredientPaperLink(long iID, long pID, long rID, String extSource) {
        ContentValues values = new ContentValues();
        values.put("INGREDIENT_ID", iID);
        values.put("PAPER_ID", pID);
        values.put("RECIPE_ID", rID);
        values.put("EXTERNAL_SOURCE", extSource);
        // SQLiteDatabase.insert returns the new row ID, or -1 when the insert fails.
        long insertId = database.insert("INGREDIENT_PAPER_LINKS", null, values);

        // The where clause is built from a long, so it holds only digits and an optional minus
        // sign.
        Cursor cursor = database.query("INGREDIENT_PAPER_LINKS",
                ingredientPaperLinksColumns, "ID = " + insertId, null,
                null, null, null);
        // Moves onto the single row the ID lookup should find, before the mapper reads it by
        // index.
        cursor.moveToFirst();
        IngredientPaperLink ingredientPaperLink = cursorToIngredientPaperLink(cursor);
        cursor.close();
        return ingredientPaperLink;
    }
}
