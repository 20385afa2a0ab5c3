/*
 * Defines the schema of the app's on-device SQLite database user_data.db, which holds fourteen
 * tables. They cover user lists, paper notes, locally tracked papers and plants, user-entered
 * papers, plants and ingredients, and recipes with their ingredients, preparation steps,
 * favourites and results, plus link tables that tie papers to lists and ingredients to papers or
 * recipes. The table and column constants are public so callers can build queries with the same
 * names, and the private create strings are assembled from them, so a constant's string value, not
 * its Java name, is the real column name. Android's SQLiteOpenHelper drives the lifecycle: opening
 * a missing file calls onCreate, and opening a file with a stored version below DATABASE_VERSION
 * calls onUpgrade, which drops every table and rebuilds the empty schema. Tables relate only
 * through id columns that hold another row's ID, with no foreign key or unique constraint
 * declared.
 */
package garvaria.science.plantsresearch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Holds no per-instance state beyond what SQLiteOpenHelper keeps. All schema knowledge lives in
 * static constants, and the two overrides run only when the helper opens the database file.
 */
public class UserDatabaseStructure extends SQLiteOpenHelper {

    /**
     * USER_LISTS stores one row per list. LIST_NUMBER_OF_PAPERS is a plain stored integer, so
     * nothing in the schema recounts it from LIST_ASSOCIATIONS when links are added or removed.
     */
    public static final String TABLE_USER_LISTS = "USER_LISTS";
    /**
     * "ID" is the primary key of every table here, declared integer primary key autoincrement.
     * That makes it the rowid alias, and SQLite never reuses a value from a deleted row, so a
     * stored reference to a deleted row can't silently point at a newer one.
     */
    public static final String COLUMN_ID = "ID";
    public static final String COLUMN_LIST_NAME = "LIST_NAME";
    public static final String COLUMN_LIST_DESCRIPTION = "LIST_DESCRIPTION";
    public static final String COLUMN_LIST_NUMBER_OF_PAPERS = "LIST_NUMBER_OF_PAPERS";
    /**
     * The column string is "LIST_UPDATED", and it appears in both USER_LISTS and PAPER_NOTES, so
     * changing the value renames the column in both tables.
     */
    public static final String COLUMN_DATE_UPDATED = "LIST_UPDATED";
    public static final String COLUMN_LIST_HIDDEN = "LIST_HIDDEN";
    public static final String COLUMN_LIST_TYPE = "LIST_TYPE";

    /**
     * PAPER_NOTES rows point at a paper through PAPER_ID, so one paper can carry any number of
     * notes.
     */
    public static final String TABLE_PAPER_NOTES = "PAPER_NOTES";
    /**
     * PAPER_ID appears in PAPER_NOTES, LOCAL_PAPERS, INGREDIENT_PAPER_LINKS and LIST_ASSOCIATIONS,
     * always declared "long". That type name has no "INT" in it, so under SQLite's affinity rules
     * it gets NUMERIC affinity, and integer ids are still stored as integers.
     */
    public static final String COLUMN_PAPER_ID = "PAPER_ID";
    public static final String COLUMN_NOTE_TITLE = "PAPER_NOTE_TITLE";
    public static final String COLUMN_NOTE = "PAPER_NOTE";

    /**
     * LOCAL_PAPERS keeps per-paper reading state keyed by PAPER_ID rather than by its own ID. The
     * schema doesn't stop two rows from sharing a PAPER_ID.
     */
    public static final String TABLE_LOCAL_PAPERS = "LOCAL_PAPERS";
    public static final String COLUMN_DATE_OF_READING = "DATE_OF_READING";
    /**
     * SEEN_STATUS is an integer column in both LOCAL_PAPERS and FAVORITE_RECIPES.
     */
    public static final String COLUMN_SEEN_STATUS = "SEEN_STATUS";
    /**
     * In this schema, SEEN_DATE appears only in FAVORITE_RECIPES.
     */
    public static final String COLUMN_SEEN_DATE = "SEEN_DATE";
    /**
     * Stored as a single text value, so any list of names must be packed into and parsed from one
     * string by the caller.
     */
    public static final String COLUMN_PLANT_NAMES_ASSOCIATED = "PLANT_NAMES"; //plant names associated with paper

    /**
     * RECIPES keys its rows on ID. Other tables refer to a recipe through their own RECIPE_ID
     * column, which holds that ID value.
     */
    public static final String TABLE_RECIPES = "RECIPES"; //recipes themselves
    /**
     * RECIPE_ID appears as a "long" column in FAVORITE_RECIPES, RECIPE_INGREDIENTS,
     * RECIPE_PREPARATION_STEPS and INGREDIENT_PAPER_LINKS, but not in RECIPES itself.
     */
    public static final String COLUMN_RECIPE_ID = "RECIPE_ID";
    public static final String COLUMN_RECIPE_NAME = "RECIPE_NAME";
    public static final String COLUMN_RECIPE_CREATOR = "RECIPE_CREATOR";
    public static final String COLUMN_RECIPE_TYPE = "RECIPE_TYPE";
    public static final String COLUMN_RECIPE_CATEGORY = "RECIPE_CATEGORY";
    public static final String COLUMN_RECIPE_DESCRIPTION = "RECIPE_DESCRIPTION";
    public static final String COLUMN_RECIPE_PREPARATION = "RECIPE_PREPARATION";
    public static final String COLUMN_RECIPE_APPLICATIONS = "RECIPE_APPLICATIONS";
    public static final String COLUMN_RECIPE_WARNINGS = "RECIPE_WARNINGS";
    public static final String COLUMN_RECIPE_RESULTS = "RECIPE_RESULTS";
    public static final String COLUMN_RECIPE_CREATED = "RECIPE_CREATED";
    public static final String COLUMN_RECIPE_MODIFIED = "RECIPE_MODIFIED";

    /**
     * Each row holds a RECIPE_ID with a SEEN_STATUS and SEEN_DATE. Because RECIPE_ID is not
     * unique, the same recipe can appear in more than one row.
     */
    public static final String TABLE_FAVORITE_RECIPES = "FAVORITE_RECIPES";
    //holds recipe ID, seen status and the date the recipe was seen

    public static final String TABLE_RECIPE_ASSOCIATIONS = "RECIPE_INGREDIENTS";
    /**
     * The SQL table behind TABLE_RECIPE_ASSOCIATIONS is named "RECIPE_INGREDIENTS". Each row pairs
     * a RECIPE_ID with an INGREDIENT_TYPE and INGREDIENT_ID, and also copies name, quantity and
     * other details into the row itself.
     */
    public static final String COLUMN_INGREDIENT_TYPE =  "INGREDIENT_TYPE";
    /**
     * INGREDIENT_ID also appears in INGREDIENT_PAPER_LINKS. In both tables it is a "long" column
     * with no declared target table.
     */
    public static final String COLUMN_INGREDIENT_ID =  "INGREDIENT_ID";
    public static final String COLUMN_INGREDIENT_NAME =  "INGREDIENT_NAME";
    public static final String COLUMN_INGREDIENT_DESCRIPTION =  "INGREDIENT_DESCRIPTION";
    public static final String COLUMN_INGREDIENT_QUANTITY =  "INGREDIENT_QUANTITY";
    public static final String COLUMN_INGREDIENT_PLANT_PARTS =  "INGREDIENT_PLANT_PARTS";
    public static final String COLUMN_INGREDIENT_CONCENTRATION =  "INGREDIENT_CONCENTRATION";
    public static final String COLUMN_INGREDIENT_PREPARATION_NOTE =  "INGREDIENT_PREPARATION_NOTE";
    public static final String COLUMN_INGREDIENT_CREATED = "INGREDIENT_CREATED";
    public static final String COLUMN_INGREDIENT_MODIFIED = "INGREDIENT_MODIFIED";

    /**
     * Preparation steps are separate rows per recipe, ordered by STEP_NUMBER. There is no unique
     * constraint on (RECIPE_ID, STEP_NUMBER), so duplicates are accepted, and ordering needs an
     * ORDER BY on the step number.
     */
    public static final String TABLE_RECIPE_PREPARATION_STEPS = "RECIPE_PREPARATION_STEPS";
    /**
     * Declared "int", which gives INTEGER affinity, so a numeric string bound here is stored as an
     * integer and sorts numerically.
     */
    public static final String COLUMN_RECIPE_PREPARATION_STEP_NUMBER = "RECIPE_PREPARATION_STEP_NUMBER";
    public static final String COLUMN_RECIPE_PREPARATION_STEP_DETAILS = "RECIPE_PREPARATION_STEP_DETAILS";
    public static final String COLUMN_RECIPE_PREPARATION_STEP_INGREDIENTS = "RECIPE_PREPARATION_STEP_INGREDIENTS";

    //recipe results
    public static final String TABLE_RECIPE_RESULTS = "RECIPE_RESULTS";
    /**
     * Unlike the long RECIPE_ID columns elsewhere, this one is declared text. Under TEXT affinity
     * a number bound here is stored as text, so comparisons against it follow text rules.
     */
    public static final String COLUMN_RESULT_RECIPE_ID = "RESULT_RECIPE_ID";
    public static final String COLUMN_DATE_RESULT_ADDED = "DATE_RESULT_ADDED";
    public static final String COLUMN_DATE_RESULT_MODIFIED = "DATE_RESULT_MODIFIED";
    public static final String COLUMN_RESULT_SUBJECT_NAME = "RESULT_SUBJECT_NAME";
    /**
     * Age and rating are the only "int" columns in RECIPE_RESULTS. Weight, height and the rest are
     * declared text.
     */
    public static final String COLUMN_RESULT_SUBJECT_AGE = "RESULT_SUBJECT_AGE";
    public static final String COLUMN_RESULT_SUBJECT_WEIGHT = "RESULT_SUBJECT_WEIGHT";
    public static final String COLUMN_RESULT_SUBJECT_HEIGHT = "RESULT_SUBJECT_HEIGHT";
    public static final String COLUMN_RESULT_SUBJECT_HEALTH = "RESULT_SUBJECT_HEALTH";
    public static final String COLUMN_RESULT_SUBJECT_RECIPE_DURATION = "RESULT_SUBJECT_RECIPE_DURATION";
    public static final String COLUMN_RESULT_SUBJECT_RESULTS = "RESULT_SUBJECT_RESULTS";
    public static final String COLUMN_RESULT_SUBJECT_RATING = "RESULT_SUBJECT_RATING";
    public static final String COLUMN_RESULT_EXTRA_TAG = "RESULT_EXTRA_TAG";

    //user ingredients, RECIPE_INGREDIENTS connects recipe with ingredient
    public static final String TABLE_USER_INGREDIENTS = "USER_INGREDIENTS";
    /**
     * USER_INGREDIENTS rows are keyed by ID. TYPE and CLASS are declared integer, while the name
     * and warning fields are declared text.
     */
    public static final String COLUMN_USER_INGREDIENT_COMMON_NAME = "USER_INGREDIENT_COMMON_NAME";
    public static final String COLUMN_USER_INGREDIENT_SCIENTIFIC_NAME = "USER_INGREDIENT_SCIENTIFIC_NAME";
    public static final String COLUMN_USER_INGREDIENT_OTHER_NAMES = "USER_INGREDIENT_OTHER_NAMES";
    public static final String COLUMN_USER_INGREDIENT_TYPE = "USER_INGREDIENT_TYPE";
    public static final String COLUMN_USER_INGREDIENT_CLASS = "USER_INGREDIENT_CLASS";
    public static final String COLUMN_USER_INGREDIENT_DRUG_INTERACTIONS = "USER_INGREDIENT_DRUG_INTERACTIONS";
    public static final String COLUMN_USER_INGREDIENT_WARNINGS = "USER_INGREDIENT_WARNINGS";
    /**
     * All nutrient columns from here to protein are declared text. Under TEXT affinity a value
     * such as 250 is stored as "250", so numeric sorting or arithmetic needs a CAST in the query.
     */
    public static final String COLUMN_USER_INGREDIENT_ENERGY_KJ_PER_100G = "USER_INGREDIENT_ENERGY_KJ";
    public static final String COLUMN_USER_INGREDIENT_ENERGY_KCAL_PER_100G = "USER_INGREDIENT_ENERGY_KCAL";
    public static final String COLUMN_USER_INGREDIENT_CARBS_PER_100G = "USER_INGREDIENT_CARBS";
    public static final String COLUMN_USER_INGREDIENT_SUGARS_PER_100G = "USER_INGREDIENT_SUGARS";
    public static final String COLUMN_USER_INGREDIENT_FIBERS_PER_100G = "USER_INGREDIENT_FIBERS";
    /**
     * The fat and protein column strings start with "INGREDIENT_" rather than "USER_INGREDIENT_".
     * Queries must use these exact values.
     */
    public static final String COLUMN_USER_INGREDIENT_FAT_PER_100G = "INGREDIENT_FAT";
    public static final String COLUMN_USER_INGREDIENT_FAT_SATURATED_PER_100G = "INGREDIENT_FAT_SATURATED";
    public static final String COLUMN_USER_INGREDIENT_FAT_UNSATURATED_PER_100G = "INGREDIENT_FAT_UNSATURATED";
    public static final String COLUMN_USER_INGREDIENT_PROTEIN_PER_100G = "INGREDIENT_PROTEIN";
    public static final String COLUMN_USER_INGREDIENT_VITAMINS = "USER_INGREDIENT_VITAMINS";
    public static final String COLUMN_USER_INGREDIENT_MINERALS = "USER_INGREDIENT_MINERALS";
    public static final String COLUMN_USER_INGREDIENT_EXTRA_TAG = "USER_INGREDIENT_EXTRA_TAG";

    //links ingredients to papers or recipes, optionally from an external source
    public static final String TABLE_INGREDIENT_PAPER_LINKS = "INGREDIENT_PAPER_LINKS";
    /**
     * INGREDIENT_PAPER_LINKS rows carry an INGREDIENT_ID plus both a PAPER_ID and a RECIPE_ID,
     * along with this text column. The schema sets no rule on which of the id columns must be
     * filled.
     */
    public static final String COLUMN_EXTERNAL_SOURCE = "EXTERNAL_SOURCE";

    //connect papers and lists
    public static final String TABLE_LIST_ASSOCIATIONS = "LIST_ASSOCIATIONS";
    /**
     * LIST_ASSOCIATIONS is a plain many-to-many link of PAPER_ID to LIST_ID, where LIST_ID holds a
     * USER_LISTS ID. Nothing prevents inserting the same pair twice.
     */
    public static final String COLUMN_LIST_ID = "LIST_ID";

    //local plants
    public static final String TABLE_LOCAL_PLANTS = "LOCAL_PLANTS";
    /**
     * LOCAL_PLANTS keys per-plant rows by PLANT_ID. Its paper counts are stored integers that
     * nothing in the schema derives from LOCAL_PAPERS.
     */
    public static final String COLUMN_PLANT_ID = "PLANT_ID";
    //number of all papers
    public static final String COLUMN_NUMBER_ALL_PAPERS = "NUMBER_ALL_PAPERS";
    //number of unread papers
    public static final String COLUMN_NUMBER_UNREAD_PAPERS = "NUMBER_UNREAD_PAPERS";
    public static final String COLUMN_PLANT_NAME = "PLANT_NAME";
    //top tags associated with plants
    public static final String COLUMN_PLANT_TOP_TAGS = "PLANT_TOP_TAGS";

    //user papers
    public static final String TABLE_USER_PAPERS = "USER_PAPERS";
    /**
     * The string "USER_ADDED_BY_ADMIN_ID" is the column name in both USER_PAPERS and USER_PLANTS,
     * and it is declared text in each.
     */
    public static final String COLUMN_USER_ADMIN_NAME = "USER_ADDED_BY_ADMIN_ID";
    public static final String COLUMN_USER_AUTHORS = "USER_AUTHORS";
    public static final String COLUMN_USER_PAPER_TITLE = "USER_PAPER_TITLE";
    public static final String COLUMN_USER_WHICH_PLANTS = "USER_WHICH_PLANTS";
    public static final String COLUMN_USER_ROUTE_OF_ADMINISTRATION = "USER_ROUTE_OF_ADMINISTRATION";
    public static final String COLUMN_USER_TYPE_OF_STUDY = "USER_TYPE_OF_STUDY";
    public static final String COLUMN_USER_JOURNAL = "USER_JOURNAL";
    public static final String COLUMN_USER_VOLUME = "USER_VOLUME";
    public static final String COLUMN_USER_ISSUE = "USER_ISSUE";
    public static final String COLUMN_USER_FIRST_PAGE = "USER_FIRST_PAGE";
    public static final String COLUMN_USER_LAST_PAGE = "USER_LAST_PAGE";
    public static final String COLUMN_USER_PAPER_TYPE = "USER_PAPER_TYPE";
    public static final String COLUMN_USER_PUBLICATION_DATE_FULL = "USER_PUBLICATION_DATE_FULL";
    public static final String COLUMN_USER_PUBLICATION_YEAR = "USER_PUBLICATION_YEAR";
    public static final String COLUMN_USER_REVIEWER_COMMENTS = "USER_REVIEWER_COMMENTS";
    public static final String COLUMN_USER_EXTERNAL_COMMENTS = "USER_EXTERNAL_COMMENTS";
    public static final String COLUMN_USER_PRIMARY_TAGS = "USER_PRIMARY_TAGS";
    public static final String COLUMN_USER_SECONDARY_TAGS = "USER_SECONDARY_TAGS";
    public static final String COLUMN_USER_EXTRA_TAGS = "USER_EXTRA_TAGS";
    public static final String COLUMN_USER_METHODOLOGY_KEYWORDS = "USER_METHODOLOGY_KEYWORDS";
    public static final String COLUMN_USER_DOI = "USER_DOI";
    /**
     * The only integer column in USER_PAPERS. Every other field, including volume, pages and year,
     * is declared text.
     */
    public static final String COLUMN_USER_READ_BY_USER = "USER_READ_BY_USER";
    public static final String COLUMN_USER_DATE_PAPER_ADDED_TO_PR = "USER_DATE_PAPER_ADDED_TO_PR";

    //users plants
    public static final String TABLE_USER_PLANTS = "USER_PLANTS";
    /**
     * USER_PLANTS shares the COLUMN_USER_ADMIN_NAME column with USER_PAPERS. Its three extra-tag
     * columns are separate text columns rather than one packed value.
     */
    public static final String COLUMN_USER_ENGLISH_NAME = "USER_ENGLISH";
    public static final String COLUMN_USER_ENGLISH_ALT = "USER_ENGLISH_ALT";
    public static final String COLUMN_USER_LATIN = "USER_LATIN";
    public static final String COLUMN_USER_DRUG_INTERACTIONS = "USER_DRUG_INTERACTIONS";
    public static final String COLUMN_USER_WARNINGS = "USER_WARNINGS";
    public static final String COLUMN_USER_EXTRA_TAGS1 = "USER_EXTRA_TAGS1";
    public static final String COLUMN_USER_EXTRA_TAGS2 = "USER_EXTRA_TAGS2";
    public static final String COLUMN_USER_EXTRA_TAGS3 = "USER_EXTRA_TAGS3";
    public static final String COLUMN_USER_DESCRIPTION = "USER_DESCRIPTION";
    public static final String COLUMN_USER_IMAGES = "USER_IMAGES";
    //references to text sources of the description
    public static final String COLUMN_USER_DESC_REFERENCES = "USER_DESC_REFERENCES";

    /**
     * SQLiteOpenHelper resolves this name to a file in the app's private databases directory.
     */
    static final private String DATABASE_NAME = "user_data.db";
    /**
     * Raising this number makes the next open run onUpgrade, which wipes every table. Lowering it
     * below the stored version makes SQLiteOpenHelper's default onDowngrade throw, because this
     * class doesn't override it.
     */
    static final private int DATABASE_VERSION = 3;

    /**
     * Every create string uses "if not exists", so running onCreate against a database that
     * already has the table doesn't fail. In that case it also leaves the existing table's columns
     * unchanged.
     */
    static final private String LISTS_CREATE = "create table if not exists "
            + TABLE_USER_LISTS + "(" + COLUMN_ID
            + " integer primary key autoincrement, " + COLUMN_LIST_NAME
            + " text, " + COLUMN_LIST_DESCRIPTION
            + " text, " + COLUMN_LIST_NUMBER_OF_PAPERS
            + " int," + COLUMN_DATE_UPDATED
            + " text, " + COLUMN_LIST_HIDDEN
            + " integer, " + COLUMN_LIST_TYPE
            + " integer )";

    /**
     * Each note row stores its own title and body, plus an update time in the shared LIST_UPDATED
     * column.
     */
    static final private String NOTES_CREATE = "create table if not exists "
            + TABLE_PAPER_NOTES + "(" + COLUMN_ID
            + " integer primary key autoincrement, " + COLUMN_PAPER_ID
            + " long, " + COLUMN_NOTE_TITLE
            + " text, " + COLUMN_NOTE
            + " text, " + COLUMN_DATE_UPDATED
            + " text )";

    /**
     * One row per tracked paper, holding reading date, seen status and the packed plant names.
     */
    static final private String LOCAL_PAPERS_CREATE = "create table if not exists "
            + TABLE_LOCAL_PAPERS + "(" + COLUMN_ID
            + " integer primary key autoincrement, " + COLUMN_PAPER_ID
            + " long, " + COLUMN_DATE_OF_READING
            + " text, " + COLUMN_SEEN_STATUS
            + " integer, " + COLUMN_PLANT_NAMES_ASSOCIATED
            + " text)";

    /**
     * TYPE and CATEGORY are integer columns, and all other recipe fields, including created and
     * modified times, are text.
     */
    static final private String RECIPES_CREATE = "create table if not exists "
            + TABLE_RECIPES + "(" + COLUMN_ID
            + " integer primary key autoincrement, " + COLUMN_RECIPE_NAME
            + " text, " + COLUMN_RECIPE_CREATOR
            + " text, " + COLUMN_RECIPE_TYPE
            + " integer, " + COLUMN_RECIPE_CATEGORY
            + " integer, " + COLUMN_RECIPE_DESCRIPTION
            + " text, " + COLUMN_RECIPE_PREPARATION
            + " text, " + COLUMN_RECIPE_APPLICATIONS
            + " text, " + COLUMN_RECIPE_WARNINGS
            + " text, " + COLUMN_RECIPE_RESULTS
            + " text, " + COLUMN_RECIPE_CREATED
            + " text, " + COLUMN_RECIPE_MODIFIED
            + " text )";

    /**
     * Holds favourite state per recipe, with SEEN_STATUS and SEEN_DATE kept alongside the recipe
     * id.
     */
    static final private String FAVORITE_RECIPES_CREATE = "create table if not exists "
            + TABLE_FAVORITE_RECIPES + "(" + COLUMN_ID
            + " integer primary key autoincrement, " + COLUMN_RECIPE_ID
            + " long, " + COLUMN_SEEN_STATUS
            + " integer, " + COLUMN_SEEN_DATE
            + " text )";

    /**
     * INGREDIENT_TYPE is "int" and the two id columns are "long", so each link row identifies its
     * ingredient through that pair.
     */
    static final private String RECIPE_ASSOCIATIONS_CREATE = "create table if not exists "
            + TABLE_RECIPE_ASSOCIATIONS + "(" + COLUMN_ID
            + " integer primary key autoincrement, " + COLUMN_RECIPE_ID
            + " long, " + COLUMN_INGREDIENT_TYPE
            + " int, " + COLUMN_INGREDIENT_ID
            + " long, " + COLUMN_INGREDIENT_NAME
            + " text, " + COLUMN_INGREDIENT_DESCRIPTION
            + " text, " + COLUMN_INGREDIENT_QUANTITY
            + " text, " + COLUMN_INGREDIENT_PLANT_PARTS
            + " text, " + COLUMN_INGREDIENT_CONCENTRATION
            + " text, " + COLUMN_INGREDIENT_PREPARATION_NOTE
            + " text, " + COLUMN_INGREDIENT_CREATED
            + " text, " + COLUMN_INGREDIENT_MODIFIED
            + " text )";

    /**
     * Holds one row per step. STEP_INGREDIENTS is a single text value, so any list it holds is
     * packed by the caller.
     */
    static final private String RECIPE_PREPARATION_STEPS_CREATE = "create table if not exists "
            + TABLE_RECIPE_PREPARATION_STEPS + "(" + COLUMN_ID
            + " integer primary key autoincrement, " + COLUMN_RECIPE_ID
            + " long, " + COLUMN_RECIPE_PREPARATION_STEP_NUMBER
            + " int, " + COLUMN_RECIPE_PREPARATION_STEP_DETAILS
            + " text, " + COLUMN_RECIPE_PREPARATION_STEP_INGREDIENTS
            + " text )";

    /**
     * The string concatenation joins " text," directly to the next column name. SQL doesn't need
     * the space, so the column list still parses.
     */
    static final private String LOCAL_PLANTS_CREATE = "create table if not exists "
            + TABLE_LOCAL_PLANTS + "(" + COLUMN_ID
            + " integer primary key autoincrement, " + COLUMN_PLANT_ID
            + " long, " + COLUMN_NUMBER_ALL_PAPERS
            + " integer, " + COLUMN_NUMBER_UNREAD_PAPERS
            + " integer, " + COLUMN_PLANT_NAME
            + " text,"+ COLUMN_PLANT_TOP_TAGS
            + " text)";

    /**
     * The create string lists twenty-three columns after ID, all text except USER_READ_BY_USER.
     */
    static final private String USER_PAPERS_CREATE = "create table if not exists "
            + TABLE_USER_PAPERS + "(" + COLUMN_ID
            + " integer primary key autoincrement, " + COLUMN_USER_ADMIN_NAME
            + " text, " + COLUMN_USER_AUTHORS
            + " text, " + COLUMN_USER_PAPER_TITLE
            + " text, " + COLUMN_USER_WHICH_PLANTS
            + " text, " + COLUMN_USER_ROUTE_OF_ADMINISTRATION
            + " text, " + COLUMN_USER_TYPE_OF_STUDY
            + " text, " + COLUMN_USER_JOURNAL
            + " text, " + COLUMN_USER_VOLUME
            + " text, " + COLUMN_USER_ISSUE
            + " text, " + COLUMN_USER_FIRST_PAGE
            + " text, " + COLUMN_USER_LAST_PAGE
            + " text, " + COLUMN_USER_PAPER_TYPE
            + " text, " + COLUMN_USER_PUBLICATION_DATE_FULL
            + " text, " + COLUMN_USER_PUBLICATION_YEAR
            + " text, " + COLUMN_USER_REVIEWER_COMMENTS
            + " text, " + COLUMN_USER_EXTERNAL_COMMENTS
            + " text, " + COLUMN_USER_PRIMARY_TAGS
            + " text, " + COLUMN_USER_SECONDARY_TAGS
            + " text, " + COLUMN_USER_EXTRA_TAGS
            + " text, " + COLUMN_USER_METHODOLOGY_KEYWORDS
            + " text, " + COLUMN_USER_DOI
            + " text, " + COLUMN_USER_READ_BY_USER
            + " integer, " + COLUMN_USER_DATE_PAPER_ADDED_TO_PR
            + " text)";

    /**
     * Reuses COLUMN_USER_ADMIN_NAME from USER_PAPERS, so both tables gain a column named
     * "USER_ADDED_BY_ADMIN_ID".
     */
    static final private String USER_PLANTS_CREATE = "create table if not exists "
            + TABLE_USER_PLANTS + "(" + COLUMN_ID
            + " integer primary key autoincrement, " + COLUMN_USER_ADMIN_NAME
            + " text, " + COLUMN_USER_ENGLISH_NAME
            + " text, " + COLUMN_USER_ENGLISH_ALT
            + " text, " + COLUMN_USER_LATIN
            + " text, " + COLUMN_USER_DRUG_INTERACTIONS
            + " text, " + COLUMN_USER_WARNINGS
            + " text, " + COLUMN_USER_EXTRA_TAGS1
            + " text, " + COLUMN_USER_EXTRA_TAGS2
            + " text, " + COLUMN_USER_EXTRA_TAGS3
            + " text, " + COLUMN_USER_DESCRIPTION
            + " text, " + COLUMN_USER_IMAGES
            + " text, " + COLUMN_USER_DESC_REFERENCES
            + " text )";

    /**
     * Nineteen data columns follow ID, and only TYPE and CLASS have integer affinity.
     */
    static final private String USER_INGREDIENTS_CREATE = "create table if not exists "
            + TABLE_USER_INGREDIENTS + "(" + COLUMN_ID
            + " integer primary key autoincrement, " + COLUMN_USER_INGREDIENT_COMMON_NAME
            + " text, " + COLUMN_USER_INGREDIENT_SCIENTIFIC_NAME
            + " text, " + COLUMN_USER_INGREDIENT_OTHER_NAMES
            + " text, " + COLUMN_USER_INGREDIENT_TYPE
            + " integer, " + COLUMN_USER_INGREDIENT_CLASS
            + " integer, " + COLUMN_USER_INGREDIENT_DRUG_INTERACTIONS
            + " text, " + COLUMN_USER_INGREDIENT_WARNINGS
            + " text, " + COLUMN_USER_INGREDIENT_ENERGY_KJ_PER_100G
            + " text, " + COLUMN_USER_INGREDIENT_ENERGY_KCAL_PER_100G
            + " text, " + COLUMN_USER_INGREDIENT_CARBS_PER_100G
            + " text, " + COLUMN_USER_INGREDIENT_SUGARS_PER_100G
            + " text, " + COLUMN_USER_INGREDIENT_FIBERS_PER_100G
            + " text, " + COLUMN_USER_INGREDIENT_FAT_PER_100G
            + " text, " + COLUMN_USER_INGREDIENT_FAT_SATURATED_PER_100G
            + " text, " + COLUMN_USER_INGREDIENT_FAT_UNSATURATED_PER_100G
            + " text, " + COLUMN_USER_INGREDIENT_PROTEIN_PER_100G
            + " text, " + COLUMN_USER_INGREDIENT_VITAMINS
            + " text, " + COLUMN_USER_INGREDIENT_MINERALS
            + " text, " + COLUMN_USER_INGREDIENT_EXTRA_TAG
            + " text )";

    /**
     * Each link row can carry both a PAPER_ID and a RECIPE_ID next to the ingredient id, and
     * either may be left null.
     */
    static final private String INGREDIENT_PAPER_LINKS_CREATE = "create table if not exists "
            + TABLE_INGREDIENT_PAPER_LINKS + "(" + COLUMN_ID
            + " integer primary key autoincrement, " + COLUMN_INGREDIENT_ID
            + " long, " + COLUMN_PAPER_ID
            + " long, " + COLUMN_RECIPE_ID
            + " long, " + COLUMN_EXTERNAL_SOURCE
            + " text )";

    /**
     * Holds only the two id columns besides ID, with no index declared, so lookups by either id
     * scan the table.
     */
    static final private String LIST_ASSOCIATIONS_CREATE = "create table if not exists "
            + TABLE_LIST_ASSOCIATIONS + "(" + COLUMN_ID
            + " integer primary key autoincrement, " + COLUMN_PAPER_ID
            + " long, " + COLUMN_LIST_ID
            + " long )";

    /**
     * Subject fields, duration, results and extra tag are all text here, apart from the age and
     * rating columns.
     */
    static final private String RECIPE_RESULTS_CREATE = "create table if not exists "
            + TABLE_RECIPE_RESULTS + "(" + COLUMN_ID
            + " integer primary key autoincrement, " + COLUMN_RESULT_RECIPE_ID
            + " text, " + COLUMN_DATE_RESULT_ADDED
            + " text, " + COLUMN_DATE_RESULT_MODIFIED
            + " text, " + COLUMN_RESULT_SUBJECT_NAME
            + " text, " + COLUMN_RESULT_SUBJECT_AGE
            + " int, " + COLUMN_RESULT_SUBJECT_WEIGHT
            + " text, " + COLUMN_RESULT_SUBJECT_HEIGHT
            + " text, " + COLUMN_RESULT_SUBJECT_HEALTH
            + " text, " + COLUMN_RESULT_SUBJECT_RECIPE_DURATION
            + " text, " + COLUMN_RESULT_SUBJECT_RESULTS
            + " text, " + COLUMN_RESULT_SUBJECT_RATING
            + " int, " + COLUMN_RESULT_EXTRA_TAG
            + " text )";

    /**
     * Passing the context lets SQLiteOpenHelper locate and later open the database file. Opening
     * is deferred until getReadableDatabase or getWritableDatabase is first called, and that is
     * when onCreate or onUpgrade runs.
     */
    public UserDatabaseStructure(Context context) {
        // A null CursorFactory makes queries return the default cursor type.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once, when the database file doesn't exist yet, and again at the end of onUpgrade. No
     * table declares a foreign key, so the order of the create statements doesn't affect whether
     * they succeed.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(LISTS_CREATE);

        database.execSQL(NOTES_CREATE);

        database.execSQL(LOCAL_PAPERS_CREATE);

        database.execSQL(USER_PAPERS_CREATE);

        database.execSQL(LOCAL_PLANTS_CREATE);

        database.execSQL(USER_PLANTS_CREATE);

        database.execSQL(LIST_ASSOCIATIONS_CREATE);

        database.execSQL(RECIPES_CREATE);

        database.execSQL(FAVORITE_RECIPES_CREATE);

        database.execSQL(RECIPE_ASSOCIATIONS_CREATE);

        database.execSQL(RECIPE_PREPARATION_STEPS_CREATE);

        database.execSQL(USER_INGREDIENTS_CREATE);

        database.execSQL(INGREDIENT_PAPER_LINKS_CREATE);

        database.execSQL(RECIPE_RESULTS_CREATE);

    }

    /**
     * SQLiteOpenHelper calls this whenever the stored version is lower than DATABASE_VERSION. It
     * ignores both version numbers, so any upgrade, for example from 2 to 3, takes the same path
     * and loses every row.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Logs at warning level under the class's fully qualified name, recording the two versions
        // before the data is lost.
        Log.w(UserDatabaseStructure.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data.");
        // The drop list has to match the tables in onCreate. A table created there but not dropped
        // here would survive an upgrade, and because the create strings use "if not exists", its
        // old columns would stay in place.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_LISTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PAPER_NOTES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCAL_PAPERS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_PAPERS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCAL_PLANTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_PLANTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LIST_ASSOCIATIONS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECIPES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITE_RECIPES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECIPE_ASSOCIATIONS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECIPE_PREPARATION_STEPS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_INGREDIENTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_INGREDIENT_PAPER_LINKS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECIPE_RESULTS);
        // Rebuilds all fourteen tables empty on the same connection, so the upgrade ends with the
        // full current schema.
        onCreate(db);
    }

}
