/*
 * Defines the on-device SQLite schema for user data: reading lists and their paper links, paper
 * notes, local and user-entered papers and plants, recipes with ingredients, preparation steps and
 * favorites, user ingredients, ingredient-to-paper links and recipe results. SQLiteOpenHelper
 * calls onCreate the first time the database file is opened, and calls onUpgrade when the stored
 * schema version is lower than the one given to the constructor. onUpgrade drops each table and
 * reruns onCreate, so an upgrade rebuilds an empty schema instead of migrating rows.
 */
package app.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class UserDataHelper extends SQLiteOpenHelper {
    public UserDataHelper(final Context context) {
        // The file name and schema version 3 are fixed here. Raising the version sends the next
        // open of an older file through onUpgrade, which wipes every table. The null argument
        // selects the default cursor factory.
        super(context, "user_data.db", null, 3);
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {
        // Each ID column is an autoincrement integer primary key, so SQLite does not reuse the ID
        // of a deleted row. The if not exists clause keeps a rerun of onCreate from failing on a
        // table that is already there.
        db.execSQL("create table if not exists USER_LISTS(ID integer primary key autoincrement, LIST_NAME text, LIST_DESCRIPTION text, LIST_NUMBER_OF_PAPERS int,"
                + "LIST_UPDATED text, LIST_HIDDEN integer, LIST_TYPE integer )");
        // Cross-table references such as PAPER_ID here are plain columns with no foreign key
        // declared. Deleting a paper therefore leaves the rows that refer to it in place.
        db.execSQL("create table if not exists PAPER_NOTES(ID integer primary key autoincrement, PAPER_ID long, PAPER_NOTE_TITLE text, PAPER_NOTE text, LIST_UPDATED text )");

        db.execSQL("create table if not exists LOCAL_PAPERS(ID integer primary key autoincrement, PAPER_ID long, DATE_OF_READING text, SEEN_STATUS integer, PLANT_NAMES text)");

        db.execSQL("create table if not exists USER_PAPERS(ID integer primary key autoincrement, USER_ADDED_BY_ADMIN_ID text, USER_AUTHORS text, USER_PAPER_TITLE text, "
                + "USER_WHICH_PLANTS text, "
                + "USER_ROUTE_OF_ADMINISTRATION text, USER_TYPE_OF_STUDY text, USER_JOURNAL text, USER_VOLUME text, USER_ISSUE text, USER_FIRST_PAGE text, USER_LAST_PAGE text, "
                + "USER_PAPER_TYPE text, USER_PUBLICATION_DATE_FULL text, USER_PUBLICATION_YEAR text, USER_REVIEWER_COMMENTS text, USER_EXTERNAL_COMMENTS text, "
                + "USER_PRIMARY_TAGS text, USER_SECONDARY_TAGS text, USER_EXTRA_TAGS text, USER_METHODOLOGY_KEYWORDS text, "
                + "USER_DOI text, USER_READ_BY_USER integer, USER_DATE_PAPER_ADDED_TO_PR text)");

        db.execSQL("create table if not exists LOCAL_PLANTS(ID integer primary key autoincrement, PLANT_ID long, NUMBER_ALL_PAPERS integer, NUMBER_UNREAD_PAPERS integer, PLANT_NAME text,PLANT_TOP_TAGS text)");
        db.execSQL("create table if not exists USER_PLANTS(ID integer primary key autoincrement, USER_ADDED_BY_ADMIN_ID text, USER_ENGLISH text, USER_ENGLISH_ALT text, USER_LATIN text, USER_DRUG_INTERACTIONS text, USER_WARNINGS text, USER_EXTRA_TAGS1 text, USER_EXTRA_TAGS2 text, USER_EXTRA_TAGS3 text, USER_DESCRIPTION text, USER_IMAGES text, USER_DESC_REFERENCES text )");

        // Each row pairs one PAPER_ID with one LIST_ID, so a paper in three lists has three rows.
        // No unique constraint stops the same pair from being stored twice.
        db.execSQL("create table if not exists LIST_ASSOCIATIONS(ID integer primary key autoincrement, PAPER_ID long, LIST_ID long )");

        // ### RECIPES
        db.execSQL("create table if not exists RECIPES(ID integer primary key autoincrement, RECIPE_NAME text, RECIPE_CREATOR text, "
                + "RECIPE_TYPE integer, RECIPE_CATEGORY integer, "
                + "RECIPE_DESCRIPTION text, RECIPE_PREPARATION text, RECIPE_APPLICATIONS text, RECIPE_WARNINGS text, RECIPE_RESULTS text, "
                + "RECIPE_CREATED text, RECIPE_MODIFIED text )");

        db.execSQL("create table if not exists FAVORITE_RECIPES(ID integer primary key autoincrement, RECIPE_ID long, SEEN_STATUS integer, SEEN_DATE text )");

        db.execSQL("create table if not exists RECIPE_INGREDIENTS(ID integer primary key autoincrement, RECIPE_ID long, INGREDIENT_TYPE int, INGREDIENT_ID long, INGREDIENT_NAME text, "
                + "INGREDIENT_DESCRIPTION text, INGREDIENT_QUANTITY text, INGREDIENT_PLANT_PARTS text, "
                + "INGREDIENT_CONCENTRATION text, INGREDIENT_PREPARATION_NOTE text, "
                + "INGREDIENT_CREATED text, INGREDIENT_MODIFIED text )");

        db.execSQL("create table if not exists RECIPE_PREPARATION_STEPS(ID integer primary key autoincrement, RECIPE_ID long, RECIPE_PREPARATION_STEP_NUMBER int, RECIPE_PREPARATION_STEP_DETAILS text, "
                + "RECIPE_PREPARATION_STEP_INGREDIENTS text )");

        db.execSQL("create table if not exists USER_INGREDIENTS(ID integer primary key autoincrement, USER_INGREDIENT_COMMON_NAME text, "
                + "USER_INGREDIENT_SCIENTIFIC_NAME text, USER_INGREDIENT_OTHER_NAMES text, "
                + "USER_INGREDIENT_TYPE integer, USER_INGREDIENT_CLASS integer, "
                + "USER_INGREDIENT_DRUG_INTERACTIONS text, USER_INGREDIENT_WARNINGS text, "
                + "USER_INGREDIENT_ENERGY_KJ text, USER_INGREDIENT_ENERGY_KCAL text, USER_INGREDIENT_CARBS text, USER_INGREDIENT_SUGARS text, "
                + "USER_INGREDIENT_FIBERS text, INGREDIENT_FAT text, INGREDIENT_FAT_SATURATED text, INGREDIENT_FAT_UNSATURATED text, INGREDIENT_PROTEIN text, "
                + "USER_INGREDIENT_VITAMINS text, USER_INGREDIENT_MINERALS text, USER_INGREDIENT_EXTRA_TAG text )");

        // None of INGREDIENT_ID, PAPER_ID, RECIPE_ID or EXTERNAL_SOURCE is declared not null, so a
        // row may fill in any subset of them.
        db.execSQL("create table if not exists INGREDIENT_PAPER_LINKS(ID integer primary key autoincrement, INGREDIENT_ID long, PAPER_ID long, RECIPE_ID long, EXTERNAL_SOURCE text )");

        // ### RECIPE RESULTS
        db.execSQL("create table if not exists RECIPE_RESULTS(ID integer primary key autoincrement, RESULT_RECIPE_ID text, "
                + "DATE_RESULT_ADDED text, DATE_RESULT_MODIFIED text, "
                + "RESULT_SUBJECT_NAME text, RESULT_SUBJECT_AGE int, RESULT_SUBJECT_WEIGHT text, RESULT_SUBJECT_HEIGHT text, RESULT_SUBJECT_HEALTH text, "
                + "RESULT_SUBJECT_RECIPE_DURATION text, RESULT_SUBJECT_RESULTS text, RESULT_SUBJECT_RATING int, "
                + "RESULT_EXTRA_TAG text )");
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // The old and new numbers come from SQLiteOpenHelper, for example 2 and 3 when a version-2
        // file is opened with this class.
        Log.w(UserDataHelper.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data.");
        // IF EXISTS keeps a drop from failing when the file being upgraded never had that table.
        db.execSQL("DROP TABLE IF EXISTS USER_LISTS");
        db.execSQL("DROP TABLE IF EXISTS PAPER_NOTES");
        db.execSQL("DROP TABLE IF EXISTS LOCAL_PAPERS");
        db.execSQL("DROP TABLE IF EXISTS USER_PAPERS");
        db.execSQL("DROP TABLE IF EXISTS LOCAL_PLANTS");
        db.execSQL("DROP TABLE IF EXISTS USER_PLANTS");
        db.execSQL("DROP TABLE IF EXISTS LIST_ASSOCIATIONS");

        // ### RECIPES
        db.execSQL("DROP TABLE IF EXISTS RECIPES");
        db.execSQL("DROP TABLE IF EXISTS FAVORITE_RECIPES");
        db.execSQL("DROP TABLE IF EXISTS RECIPE_INGREDIENTS");
        db.execSQL("DROP TABLE IF EXISTS RECIPE_PREPARATION_STEPS");

        db.execSQL("DROP TABLE IF EXISTS USER_INGREDIENTS");
        db.execSQL("DROP TABLE IF EXISTS INGREDIENT_PAPER_LINKS");

        // ### RECIPE RESULTS
        db.execSQL("DROP TABLE IF EXISTS RECIPE_RESULTS");

        // Rebuilding through onCreate ties the two methods together. A table added to onCreate
        // also needs a drop above, or it survives upgrades with its old columns and rows, because
        // if not exists then skips it.
        onCreate(db);
    }
}
