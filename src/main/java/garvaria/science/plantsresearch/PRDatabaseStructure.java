/*
 * Defines the SQLite schema of the local plants.db database and creates it through Android's
 * SQLiteOpenHelper. Public string constants hold every table and column name, and the private
 * CREATE statements are assembled from those same constants, so code that names columns through
 * them stays in step with the schema. The platform calls onCreate the first time the database is
 * opened. It calls onUpgrade when the stored version is below DATABASE_VERSION, and onUpgrade
 * drops all seven tables and re-runs onCreate. No table declares foreign keys, so rows relate only
 * through the id values written into columns such as RECIPE_ID or INGREDIENT_ID.
 */
package garvaria.science.plantsresearch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * SQLiteOpenHelper opens lazily: constructing this object touches no file, and the schema
 * callbacks below run on the first getWritableDatabase or getReadableDatabase call.
 */
public class PRDatabaseStructure extends SQLiteOpenHelper
{
    /**
     * There are seven table names, and onCreate creates and onUpgrade drops exactly these seven,
     * so a new table needs a constant here plus a line in both methods.
     */
    public static final String TABLE_PLANTS = "PLANTS";
    /**
     * The SQL table name is PRP_RECIPES, not RECIPES, so hand-written SQL must use this constant's
     * value.
     */
    public static final String TABLE_RECIPES = "PRP_RECIPES";
    public static final String TABLE_RECIPE_ASSOCIATIONS = "RECIPE_ASSOCIATIONS";
    public static final String TABLE_PAPERS = "PAPERS";
    public static final String TABLE_EXTERNAL_COMMENTS = "EXTERNAL_COMMENTS";
    public static final String TABLE_INGREDIENTS = "INGREDIENTS";
    public static final String TABLE_INGREDIENT_PAPER_LINKS = "INGREDIENT_PAPER_LINKS";

    //Common fields for all tables
    public static final String COLUMN_ID = "ID";

    //Fields for TABLE_PAPERS
    public static final String COLUMN_PAPER_ID = "PAPER_ID";
    public static final String COLUMN_AUTHORS = "AUTHORS";
    public static final String COLUMN_PAPER_TITLE = "PAPER_TITLE";
    public static final String COLUMN_WHICH_PLANTS = "WHICH_PLANTS";
    public static final String COLUMN_ROUTE_OF_ADMINISTRATION = "ROUTE_OF_ADMINISTRATION";
    public static final String COLUMN_TYPE_OF_STUDY = "TYPE_OF_STUDY";
    public static final String COLUMN_JOURNAL = "JOURNAL";
    public static final String COLUMN_VOLUME = "VOLUME";
    public static final String COLUMN_ISSUE = "ISSUE";
    public static final String COLUMN_FIRST_PAGE = "FIRST_PAGE";
    public static final String COLUMN_LAST_PAGE = "LAST_PAGE";
    public static final String COLUMN_PAPER_TYPE = "PAPER_TYPE";
    public static final String COLUMN_PUBLICATION_DATE_FULL = "PUBLICATION_DATE_FULL";
    public static final String COLUMN_PUBLICATION_YEAR = "PUBLICATION_YEAR";
    public static final String COLUMN_REVIEWER_COMMENTS = "REVIEWER_COMMENTS";
    /**
     * This is the same string as TABLE_EXTERNAL_COMMENTS; SQLite allows it because table and
     * column names live in separate namespaces.
     */
    public static final String COLUMN_EXTERNAL_COMMENTS = "EXTERNAL_COMMENTS";
    public static final String COLUMN_PRIMARY_TAGS = "PRIMARY_TAGS";
    public static final String COLUMN_SECONDARY_TAGS = "SECONDARY_TAGS";
    public static final String COLUMN_EXTRA_TAGS = "EXTRA_TAGS";
    public static final String COLUMN_METHODOLOGY_KEYWORDS = "METHODOLOGY_KEYWORDS";
    public static final String COLUMN_DOI = "DOI";
    /**
     * This is the only column in PAPERS besides ID declared integer, so values written here get
     * INTEGER affinity while every other paper column gets TEXT affinity.
     */
    public static final String COLUMN_READ_BY_USER = "READ_BY_USER";
    public static final String COLUMN_DATE_PAPER_ADDED_TO_PR = "DATE_PAPER_ADDED_TO_PR";
    /**
     * It is stored under the SQL name ADDED_BY_ADMIN_ID and is declared in both the PLANTS and
     * PAPERS tables.
     */
    public static final String COLUMN_ADMIN_NAME = "ADDED_BY_ADMIN_ID";
    /**
     * Although listed with the paper fields, only PLANTS_CREATE declares this column; PAPERS has
     * no WARNINGS column.
     */
    public static final String COLUMN_WARNINGS = "WARNINGS";
    //Fields for TABLE_PLANTS
    public static final String COLUMN_ENGLISH_NAME = "ENGLISH";
    public static final String COLUMN_ENGLISH_ALT = "ENGLISH_ALT";
    public static final String COLUMN_LATIN = "LATIN";
    public static final String COLUMN_DRUG_INTERACTIONS = "DRUG_INTERACTIONS";
    /**
     * The three numbered tag columns belong to PLANTS and are separate from COLUMN_EXTRA_TAGS,
     * which only PAPERS declares.
     */
    public static final String COLUMN_EXTRA_TAGS1 = "EXTRA_TAGS1";
    public static final String COLUMN_EXTRA_TAGS2 = "EXTRA_TAGS2";
    public static final String COLUMN_EXTRA_TAGS3 = "EXTRA_TAGS3";
    public static final String COLUMN_DESCRIPTION = "DESCRIPTION";
    public static final String COLUMN_IMAGES = "IMAGES";

    //Fields for TABLE_EXTERNAL_COMMENTS - additional fields within the literature review journal paper
    public static final String COLUMN_EXTERNAL_CONTRIBUTOR = "EXTERNAL_CONTRIBUTOR";
    /**
     * It is declared long, which SQLite gives NUMERIC affinity because the type name does not
     * contain INT; whole numbers written here are still stored as integers.
     */
    public static final String COLUMN_EXTERNAL_PAPER_ID = "EXTERNAL_PAPER_ID";
    public static final String COLUMN_EXTERNAL_PAPER_DOI = "EXTERNAL_PAPER_DOI";
    public static final String COLUMN_EXTERNAL_REVIEW = "EXTERNAL_COMMENT";
    public static final String COLUMN_EXTERNAL_DATE = "EXTERNAL_DATE";
    public static final String COLUMN_EXTERNAL_EMAIL = "EXTERNAL_EMAIL";
    public static final String COLUMN_EXTERNAL_EXTRA1 = "EXTERNAL_EXTRA1";
    /**
     * It is used only in INGREDIENT_PAPER_LINKS_CREATE, not in the EXTERNAL_COMMENTS table named
     * by the group comment above.
     */
    public static final String COLUMN_EXTERNAL_SOURCE = "EXTERNAL_SOURCE";

    //Description references for TABLE_PLANTS
    public static final String COLUMN_DESC_REFERENCES = "DESC_REFERENCES";

    //Fields for TABLE_RECIPES - MAIN fields for recipe details
    public static final String COLUMN_RECIPE_ID = "RECIPE_ID";
    public static final String COLUMN_RECIPE_NAME = "RECIPE_NAME";
    /**
     * RECIPE_TYPE and RECIPE_CATEGORY are declared integer in PRP_RECIPES, while every other
     * recipe column is text.
     */
    public static final String COLUMN_RECIPE_TYPE = "RECIPE_TYPE";
    public static final String COLUMN_RECIPE_CREATOR = "RECIPE_CREATOR";
    public static final String COLUMN_RECIPE_CATEGORY = "RECIPE_CATEGORY";
    public static final String COLUMN_RECIPE_DESCRIPTION = "RECIPE_DESCRIPTION";
    public static final String COLUMN_RECIPE_PREPARATION = "RECIPE_PREPARATION";
    public static final String COLUMN_RECIPE_EXTRA_TAG = "RECIPE_EXTRA_TAG";
    public static final String COLUMN_RECIPE_RESULTS = "RECIPE_RESULTS";
    public static final String COLUMN_RECIPE_APPLICATIONS = "RECIPE_APPLICATIONS";
    public static final String COLUMN_RECIPE_WARNINGS = "RECIPE_WARNINGS";
    /**
     * Created and modified stamps are text, and SQLite has no date type, so ordering by them
     * follows string order rather than time order unless the text format sorts that way.
     */
    public static final String COLUMN_RECIPE_CREATED = "RECIPE_CREATED";
    public static final String COLUMN_RECIPE_MODIFIED = "RECIPE_MODIFIED";

    //Fields for TABLE_RECIPE_ASSOCIATIONS - additional ingredient details for recipes
    public static final String COLUMN_INGREDIENT_TYPE = "INGREDIENT_TYPE";
    public static final String COLUMN_INGREDIENT_NAME = "INGREDIENT_NAME";
    /**
     * INGREDIENT_ID is a plain long column in RECIPE_ASSOCIATIONS and INGREDIENT_PAPER_LINKS; the
     * INGREDIENTS table itself keys its rows by COLUMN_ID.
     */
    public static final String COLUMN_INGREDIENT_ID = "INGREDIENT_ID";
    public static final String COLUMN_INGREDIENT_DESCRIPTION = "INGREDIENT_DESCRIPTION";
    public static final String COLUMN_INGREDIENT_QUANTITY = "INGREDIENT_QUANTITY";
    public static final String COLUMN_INGREDIENT_PLANT_PARTS = "INGREDIENT_PLANT_PARTS";
    public static final String COLUMN_INGREDIENT_CONCENTRATION = "INGREDIENT_CONCENTRATION";
    public static final String COLUMN_INGREDIENT_PREPARATION_NOTE = "INGREDIENT_PREPARATION_NOTES";
    /**
     * The SQL names are INGREDIENT_CREATED_DATE and INGREDIENT_UPDATED_DATE, which differ from the
     * constant stems.
     */
    public static final String COLUMN_INGREDIENT_CREATED = "INGREDIENT_CREATED_DATE";
    public static final String COLUMN_INGREDIENT_MODIFIED = "INGREDIENT_UPDATED_DATE";

    //Fields for TABLE_INGREDIENTS
    public static final String COLUMN_INGREDIENT_COMMON_NAME = "INGREDIENT_COMMON_NAME";
    public static final String COLUMN_INGREDIENT_SCIENTIFIC_NAME = "INGREDIENT_SCIENTIFIC_NAME";
    public static final String COLUMN_INGREDIENT_OTHER_NAMES = "INGREDIENT_OTHER_NAMES";
    /**
     * INGREDIENTS declares this beside COLUMN_INGREDIENT_TYPE. That type column is also in
     * RECIPE_ASSOCIATIONS, declared int there and integer here, and both get INTEGER affinity.
     */
    public static final String COLUMN_INGREDIENT_CLASS = "INGREDIENT_CLASS";
    public static final String COLUMN_INGREDIENT_DRUG_INTERACTIONS = "INGREDIENT_DRUG_INTERACTIONS";
    public static final String COLUMN_INGREDIENT_WARNINGS = "INGREDIENT_WARNINGS";
    /**
     * All per-100g nutrition columns are declared text, so SQL comparisons on them are string
     * comparisons: '9' sorts after '10' unless the value is cast to a number.
     */
    public static final String COLUMN_INGREDIENT_ENERGY_KJ_PER_100G = "INGREDIENT_ENERGY_KJ";
    public static final String COLUMN_INGREDIENT_ENERGY_KCAL_PER_100G = "INGREDIENT_ENERGY_KCAL";
    public static final String COLUMN_INGREDIENT_CARBS_PER_100G = "INGREDIENT_CARBS";
    public static final String COLUMN_INGREDIENT_SUGARS_PER_100G = "INGREDIENT_SUGARS";
    public static final String COLUMN_INGREDIENT_FIBERS_PER_100G = "INGREDIENT_FIBERS";
    public static final String COLUMN_INGREDIENT_FAT_PER_100G = "INGREDIENT_FAT";
    public static final String COLUMN_INGREDIENT_FAT_SATURATED_PER_100G = "INGREDIENT_FAT_SATURATED";
    public static final String COLUMN_INGREDIENT_FAT_UNSATURATED_PER_100G = "INGREDIENT_FAT_UNSATURATED";
    public static final String COLUMN_INGREDIENT_PROTEIN_PER_100G = "INGREDIENT_PROTEIN";
    public static final String COLUMN_INGREDIENT_VITAMINS = "INGREDIENT_VITAMINS";
    public static final String COLUMN_INGREDIENT_MINERALS = "INGREDIENT_MINERALS";

    /**
     * SQLiteOpenHelper resolves this file name under the app's database directory; changing it
     * leaves the old file untouched and starts a fresh, empty database.
     */
    private static final String DATABASE_NAME = "plants.db";
    /**
     * Raising this makes existing installs run onUpgrade, which here empties every table. A value
     * below the stored version makes SQLiteOpenHelper's default onDowngrade throw.
     */
    private static final int DATABASE_VERSION = 1;

    // Database creation sql statement
    private static final String PLANTS_CREATE = "create table if not exists "
            + TABLE_PLANTS
            + "("
            + COLUMN_ID +
            " integer primary key autoincrement, "
            + COLUMN_ADMIN_NAME + " text, "
            + COLUMN_ENGLISH_NAME + " text, "
            + COLUMN_ENGLISH_ALT + " text, "
            + COLUMN_LATIN + " text, "
            + COLUMN_DRUG_INTERACTIONS + " text, "
            + COLUMN_WARNINGS + " text, "
            + COLUMN_EXTRA_TAGS1 + " text, "
            + COLUMN_EXTRA_TAGS2 + " text, "
            + COLUMN_EXTRA_TAGS3 + " text, "
            + COLUMN_DESCRIPTION + " text, "
            + COLUMN_IMAGES + " text, "
            + COLUMN_DESC_REFERENCES + " text "
            + ")";

    /**
     * Each concatenated piece carries its own trailing comma and space, and the last column has
     * none before the closing parenthesis. A column appended at the end therefore needs a comma
     * added to the previous piece, or execSQL fails with a syntax error.
     */
    private static final String PAPERS_CREATE = "create table if not exists "
            + TABLE_PAPERS
            + "("
            + COLUMN_ID +
            " integer primary key autoincrement, "
            + COLUMN_ADMIN_NAME + " text, "
            + COLUMN_AUTHORS + " text, "
            + COLUMN_PAPER_TITLE + " text, "
            + COLUMN_WHICH_PLANTS + " text, "
            + COLUMN_ROUTE_OF_ADMINISTRATION + " text, "
            + COLUMN_TYPE_OF_STUDY + " text, "
            + COLUMN_JOURNAL + " text, "
            + COLUMN_VOLUME + " text, "
            + COLUMN_ISSUE + " text, "
            + COLUMN_FIRST_PAGE + " text, "
            + COLUMN_LAST_PAGE + " text, "
            + COLUMN_PAPER_TYPE + " text, "
            + COLUMN_PUBLICATION_DATE_FULL + " text, "
            + COLUMN_PUBLICATION_YEAR + " text, "
            + COLUMN_REVIEWER_COMMENTS + " text, "
            + COLUMN_EXTERNAL_COMMENTS + " text, "
            + COLUMN_PRIMARY_TAGS + " text, "
            + COLUMN_SECONDARY_TAGS + " text, "
            + COLUMN_EXTRA_TAGS + " text, "
            + COLUMN_METHODOLOGY_KEYWORDS + " text, "
            + COLUMN_DOI + " text, "
            + COLUMN_READ_BY_USER + " integer, "
            + COLUMN_DATE_PAPER_ADDED_TO_PR + " text"
            + ")";

    /**
     * A comment row points at a paper by both EXTERNAL_PAPER_ID and EXTERNAL_PAPER_DOI, and
     * nothing in the schema keeps the two consistent or checks that a matching paper row exists.
     */
    private static final String EXTERNAL_COMMENTS_CREATE = "create table if not exists "
            + TABLE_EXTERNAL_COMMENTS
            + "("
            + COLUMN_ID +
            " integer primary key autoincrement, "
            + COLUMN_EXTERNAL_CONTRIBUTOR + " text, "
            + COLUMN_EXTERNAL_PAPER_ID + " long, "
            + COLUMN_EXTERNAL_PAPER_DOI + " text, "
            + COLUMN_EXTERNAL_REVIEW + " text, "
            + COLUMN_EXTERNAL_DATE + " text, "
            + COLUMN_EXTERNAL_EMAIL + " text, "
            + COLUMN_EXTERNAL_EXTRA1 + " text "
            + ")";

    /**
     * Recipe rows are keyed by ID only; the RECIPE_ID column exists in RECIPE_ASSOCIATIONS and
     * INGREDIENT_PAPER_LINKS, not in this table.
     */
    private static final String RECIPES_CREATE = "create table if not exists "
            + TABLE_RECIPES
            + "("
            + COLUMN_ID +
            " integer primary key autoincrement, "
            + COLUMN_RECIPE_NAME + " text, "
            + COLUMN_RECIPE_CREATOR + " text, "
            + COLUMN_RECIPE_TYPE + " integer, "
            + COLUMN_RECIPE_CATEGORY + " integer, "
            + COLUMN_RECIPE_DESCRIPTION + " text, "
            + COLUMN_RECIPE_PREPARATION + " text, "
            + COLUMN_RECIPE_APPLICATIONS + " text, "
            + COLUMN_RECIPE_WARNINGS + " text, "
            + COLUMN_RECIPE_RESULTS + " text, "
            + COLUMN_RECIPE_EXTRA_TAG + " text, "
            + COLUMN_RECIPE_CREATED + " text, "
            + COLUMN_RECIPE_MODIFIED + " text "
            + ")";

    /**
     * Rows carry both a numeric INGREDIENT_ID and a text INGREDIENT_NAME, so a row can name an
     * ingredient whether or not its id matches an INGREDIENTS row.
     */
    private static final String RECIPE_ASSOCIATIONS_CREATE = "create table if not exists "
            + TABLE_RECIPE_ASSOCIATIONS
            + "("
            + COLUMN_ID +
            " integer primary key autoincrement, "
            + COLUMN_RECIPE_ID + " long, "
            + COLUMN_INGREDIENT_TYPE + " int,"
            + COLUMN_INGREDIENT_ID + " long, "
            + COLUMN_INGREDIENT_NAME + " text, "
            + COLUMN_INGREDIENT_DESCRIPTION + " text, "
            + COLUMN_INGREDIENT_QUANTITY + " text, "
            + COLUMN_INGREDIENT_PLANT_PARTS + " text, "
            + COLUMN_INGREDIENT_CONCENTRATION + " text, "
            + COLUMN_INGREDIENT_PREPARATION_NOTE + " text, "
            + COLUMN_INGREDIENT_CREATED + " text, "
            + COLUMN_INGREDIENT_MODIFIED + " text "
            + ")";

    /**
     * Besides ID, this table holds three name columns, two integer classification columns, two
     * text safety columns and eleven text nutrition columns.
     */
    private static final String INGREDIENTS_CREATE = "create table if not exists "
            + TABLE_INGREDIENTS
            + "("
            + COLUMN_ID +
            " integer primary key autoincrement, "
            + COLUMN_INGREDIENT_COMMON_NAME + " text, "
            + COLUMN_INGREDIENT_SCIENTIFIC_NAME + " text, "
            + COLUMN_INGREDIENT_OTHER_NAMES + " text, "
            + COLUMN_INGREDIENT_TYPE + " integer, "
            + COLUMN_INGREDIENT_CLASS + " integer, "
            + COLUMN_INGREDIENT_DRUG_INTERACTIONS + " text, "
            + COLUMN_INGREDIENT_WARNINGS + " text, "
            + COLUMN_INGREDIENT_ENERGY_KJ_PER_100G + " text, "
            + COLUMN_INGREDIENT_ENERGY_KCAL_PER_100G + " text, "
            + COLUMN_INGREDIENT_CARBS_PER_100G + " text, "
            + COLUMN_INGREDIENT_SUGARS_PER_100G + " text, "
            + COLUMN_INGREDIENT_FIBERS_PER_100G + " text, "
            + COLUMN_INGREDIENT_FAT_PER_100G + " text, "
            + COLUMN_INGREDIENT_FAT_SATURATED_PER_100G + " text, "
            + COLUMN_INGREDIENT_FAT_UNSATURATED_PER_100G + " text, "
            + COLUMN_INGREDIENT_PROTEIN_PER_100G + " text, "
            + COLUMN_INGREDIENT_VITAMINS + " text, "
            + COLUMN_INGREDIENT_MINERALS + " text "
            + ")";

    /**
     * No column here is NOT NULL, so a row may fill any mix of ingredient, paper and recipe ids,
     * and the ones left unset stay NULL.
     */
    private static final String INGREDIENT_PAPER_LINKS_CREATE = "create table if not exists "
            + TABLE_INGREDIENT_PAPER_LINKS
            + "("
            + COLUMN_ID +
            " integer primary key autoincrement, "
            + COLUMN_INGREDIENT_ID + " long, "
            + COLUMN_PAPER_ID + " long, "
            + COLUMN_RECIPE_ID + " long, "
            + COLUMN_EXTERNAL_SOURCE + " text "
            + ")";

    public PRDatabaseStructure(Context context)
    {
        // A null CursorFactory makes queries on this database return the platform's default cursor
        // type.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper runs this inside a transaction when the file has no stored version, so a
     * failing statement rolls back every table created before it.
     */
    @Override
    public void onCreate(SQLiteDatabase database)
    {
        // The order of these statements does not matter to SQLite, since no table references
        // another by foreign key; "if not exists" also keeps the call from onUpgrade from failing
        // on a leftover table.
        database.execSQL(PLANTS_CREATE);
        database.execSQL(PAPERS_CREATE);
        database.execSQL(EXTERNAL_COMMENTS_CREATE);
        database.execSQL(RECIPES_CREATE);
        database.execSQL(RECIPE_ASSOCIATIONS_CREATE);
        database.execSQL(INGREDIENTS_CREATE);
        database.execSQL(INGREDIENT_PAPER_LINKS_CREATE);
    }

    /**
     * With a stored version of 1 and DATABASE_VERSION raised to 2, this receives oldVersion 1 and
     * newVersion 2. The numbers are only logged, never used to choose migration steps, so every
     * upgrade path loses all rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        Log.w(PRDatabaseStructure.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data.");
        // IF EXISTS lets each drop succeed even when that table was never created in the stored
        // database.
        db.execSQL("DROP TABLE IF EXISTS "+ TABLE_PLANTS);
        db.execSQL("DROP TABLE IF EXISTS "+ TABLE_PAPERS);
        db.execSQL("DROP TABLE IF EXISTS "+ TABLE_EXTERNAL_COMMENTS);
        db.execSQL("DROP TABLE IF EXISTS "+ TABLE_RECIPES);
        db.execSQL("DROP TABLE IF EXISTS "+ TABLE_RECIPE_ASSOCIATIONS);
        db.execSQL("DROP TABLE IF EXISTS "+ TABLE_INGREDIENTS);
        db.execSQL("DROP TABLE IF EXISTS "+ TABLE_INGREDIENT_PAPER_LINKS);
        // This recreates all seven tables empty; SQLiteOpenHelper records newVersion after this
        // method returns.
        onCreate(db);
    }
}
