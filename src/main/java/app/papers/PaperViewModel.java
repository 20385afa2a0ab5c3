/*
 * Reads plants, papers and ingredient–paper links from the bundled database, and the user's own
 * records (local papers and plants, list associations, notes, user lists and user links) from the
 * user database, then publishes result lists through LiveData and writes user changes back. Most
 * getters create their LiveData on first use and then run a loader. Most loaders query a whole
 * table, filter rows in Java against the IDs, source type and query given to the constructor, and
 * call setValue. The FromCursor helpers turn rows into objects by column position, so each depends
 * on the order of its column array. The shared database field is reassigned by most loaders and by
 * the helpers they call, so nested calls such as markPaperRead calling decrementUnreadForPlants,
 * or loadMatchingLinks calling addMatchingPaper, depend on the order in which handles are opened
 * and closed. Several loaders also rely on a list filled by an earlier call, for example
 * fetchIngredientLinks before loadIngredientLinks.
 */
package app.papers;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.Pair;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import garvaria.science.plantsresearch.PRDatabaseStructure;
import app.data.UserDataHelper;
import garvaria.science.plantsresearch.IngredientPaperLink;
import garvaria.science.plantsresearch.ListAssociation;
import garvaria.science.plantsresearch.LocalPaper;
import garvaria.science.plantsresearch.LocalPlant;
import garvaria.science.plantsresearch.Paper;
import garvaria.science.plantsresearch.PaperNote;
import garvaria.science.plantsresearch.Plant;
import garvaria.science.plantsresearch.UserList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Loads papers, plants and ingredient links from the bundled database, and user state (local
 * papers and plants, lists, associations, notes and user ingredient links) from the user database.
 * Every query opens a handle and closes it before returning. Several LiveData fields (plants,
 * localPapers, localPlants, localPapersInLists, allListAssociations, selectedPaper) are never
 * created here, so a loader that uses one of them needs it assigned first.
 */
public final class PaperViewModel extends AndroidViewModel {
    /**
     * The list whose associations addListAssociationsForList keeps. That filter in turn feeds
     * loadLocalPapersInLists and loadPapersForAssociations.
     */
    public final long listId;
    /**
     * markPaperRead uses this as the local paper row ID (the LOCAL_PAPERS ID column), not as the
     * bundled paper ID stored in that table's PAPER_ID column.
     */
    public final long paperId;
    /**
     * Values 0 and 1 make the recipe, matching and per-ingredient loaders read
     * INGREDIENT_PAPER_LINKS from the bundled database. Any other value makes them read the same
     * table from the user database.
     */
    public final int sourceType;
    /**
     * Compared against a link's ingredient ID in loadMatchingLinks and
     * loadIngredientLinksForPlantAndIngredient.
     */
    public final long plantId;
    /**
     * Every loader that reads this compares it with a link's recipe ID, not with its ingredient
     * ID.
     */
    public final long ingredientId;
    /**
     * Semicolon-separated plant names read by incrementUnreadForPlants and
     * decrementUnreadForPlants. Each entry is trimmed and matched ignoring case. It must be
     * non-null before either method runs, and markPaperRead sets it from the paper row just before
     * it decrements.
     */
    public String plantNames;
    /**
     * searchPapers turns a null value into an empty string before matching.
     */
    public String searchQuery;
    /**
     * Shared by getIngredientLinksForPlant and getIngredientLinks, so whichever of them ran last
     * decides the value observers see.
     */
    public MutableLiveData<List<IngredientPaperLink>> ingredientLinks;
    public MutableLiveData<List<Plant>> plants;
    public MutableLiveData<List<Paper>> papers;
    public MutableLiveData<List<LocalPlant>> localPlants;
    public MutableLiveData<List<LocalPaper>> localPapers;
    public MutableLiveData<List<Paper>> listPapers;
    public MutableLiveData<List<ListAssociation>> listAssociations;
    public MutableLiveData<List<ListAssociation>> allListAssociations;
    public MutableLiveData<List<Paper>> plantPapers;
    public MutableLiveData<List<LocalPaper>> localPapersInLists;
    public MutableLiveData<List<IngredientPaperLink>> recipeIngredientLinks;
    /**
     * Each pair carries a source tag: 2 for a link read from the user database and 0 for a link
     * read from the bundled database.
     */
    public MutableLiveData<List<Pair<Integer, IngredientPaperLink>>> pairedIngredientLinks;
    public MutableLiveData<List<Paper>> matchingPapers;
    public MutableLiveData<List<Paper>> papersForPlants;
    public MutableLiveData<List<Plant>> filteredPlants;
    public MutableLiveData<Paper> selectedPaper;
    public MutableLiveData<List<Paper>> searchResults;
    /**
     * Both loadIngredientLinksForRecipe and loadPapersForIngredient clear and refill this list.
     * The recipe loader posts this same list object, so a later run of either method changes the
     * contents of the value recipeIngredientLinks already holds.
     */
    public ArrayList<IngredientPaperLink> filteredIngredientLinks;
    /**
     * These lists are replaced by new ArrayLists at the start of the loads that fill them, so a
     * value already posted to LiveData is not altered by the next load.
     */
    public ArrayList<LocalPlant> localPlantList = new ArrayList<>();
    public ArrayList<LocalPaper> localPaperList = new ArrayList<>();
    /**
     * Reused by loadPapers, loadPapersForPaperIds, loadPapersForAssociations and searchPapers.
     * Each starts with a fresh list.
     */
    public ArrayList<Paper> paperList = new ArrayList<>();
    /**
     * loadMatchingLinks starts a new list here, but loadPapersForIngredient only clears the
     * current one in place, and that may be the same object matchingPapers holds.
     */
    public ArrayList<Paper> matchingPaperList = new ArrayList<>();
    /**
     * Filled one paper at a time by addPlantPaper during loadPapersForIngredient.
     */
    public ArrayList<Paper> plantPaperList = new ArrayList<>();
    public ArrayList<ListAssociation> listAssociationList = new ArrayList<>();
    public ArrayList<Plant> plantList = new ArrayList<>();
    /**
     * The constructor replaces both defaults with its arguments, so either can end up null. In
     * that case loadPapersForPaperIds and loadPlantsForIds find no matches.
     */
    public List<Long> paperIds = new ArrayList<>();
    public List<Long> plantIds = new ArrayList<>();
    public final ArrayList<PaperNote> items = new ArrayList<>();
    /**
     * Helper for the user database, which holds LOCAL_PAPERS, LOCAL_PLANTS, LIST_ASSOCIATIONS,
     * USER_LISTS, PAPER_NOTES and the user's own INGREDIENT_PAPER_LINKS.
     */
    public final UserDataHelper localDatabase;
    /**
     * Helper for the bundled database, which is read for PAPERS, PLANTS and its
     * INGREDIENT_PAPER_LINKS.
     */
    public final PRDatabaseStructure paperDatabase;
    /**
     * Handle reassigned by most loaders and closed in their finally blocks. addPlantPaper and
     * addMatchingPaper compare their own handle with it to decide whether to close.
     * decrementUnreadForPlants overwrites it while markPaperRead is still inside its own query.
     */
    public SQLiteDatabase database;
    /**
     * Holds only the associations for listId. addListAssociationsForList clears and refills it and
     * needs it non-null, so each caller creates it first.
     */
    public ArrayList<ListAssociation> listAssociationFilter;
    /**
     * fetchIngredientLinks creates this list and loadIngredientLinks extends it. loadMatchingLinks
     * clears it and loadIngredientLinksForPlantAndIngredient replaces it, so it holds whatever the
     * last of these left.
     */
    public ArrayList<IngredientPaperLink> ingredientLinkList;
    /**
     * Only fetchIngredientPairs creates this list. loadIngredientPairs only appends to it, so the
     * fetch has to run first.
     */
    public ArrayList<Pair<Integer, IngredientPaperLink>> pairedLinkList;
    /**
     * The order of each column array is the position order read by the matching FromCursor method.
     * For example, index 3 here is LIST_NUMBER_OF_PAPERS, which userListFromCursor reads as an
     * int.
     */
    public final String[] userListColumns = new String[]{"ID", "LIST_NAME", "LIST_DESCRIPTION", "LIST_NUMBER_OF_PAPERS", "LIST_UPDATED", "LIST_HIDDEN", "LIST_TYPE"};
    public final String[] associationColumns = new String[]{"ID", "PAPER_ID", "LIST_ID"};
    public final String[] localPlantColumns = new String[]{"ID", "PLANT_ID", "NUMBER_ALL_PAPERS", "NUMBER_UNREAD_PAPERS", "PLANT_NAME", "PLANT_TOP_TAGS"};
    /**
     * Index 1, PAPER_ID, is the bundled paper's ID. Index 4, PLANT_NAMES, is the
     * semicolon-separated text that markPaperRead copies into plantNames.
     */
    public final String[] localPaperColumns = new String[]{"ID", "PAPER_ID", "DATE_OF_READING", "SEEN_STATUS", "PLANT_NAMES"};
    /**
     * Twenty-four columns, at positions 0 to 23. paperFromCursor reads position 22, READ_BY_USER,
     * into the paper's premium field.
     */
    public final String[] paperColumns = new String[]{"ID", "ADDED_BY_ADMIN_ID", "AUTHORS", "PAPER_TITLE", "WHICH_PLANTS", "ROUTE_OF_ADMINISTRATION", "TYPE_OF_STUDY", "JOURNAL", "VOLUME", "ISSUE", "FIRST_PAGE", "LAST_PAGE", "PAPER_TYPE", "PUBLICATION_DATE_FULL", "PUBLICATION_YEAR", "REVIEWER_COMMENTS", "EXTERNAL_COMMENTS", "PRIMARY_TAGS", "SECONDARY_TAGS", "EXTRA_TAGS", "METHODOLOGY_KEYWORDS", "DOI", "READ_BY_USER", "DATE_PAPER_ADDED_TO_PR"};
    /**
     * Thirteen columns. plantFromCursor reads positions 0 and 2 to 12.
     */
    public final String[] plantColumns = new String[]{"ID", "ADDED_BY_ADMIN_ID", "ENGLISH", "ENGLISH_ALT", "LATIN", "DRUG_INTERACTIONS", "WARNINGS", "EXTRA_TAGS1", "EXTRA_TAGS2", "EXTRA_TAGS3", "DESCRIPTION", "IMAGES", "DESC_REFERENCES"};
    /**
     * Position 1 is the ingredient (plant) ID and position 3 is the recipe ID, which the loaders
     * compare with plantId and ingredientId.
     */
    public final String[] ingredientLinkColumns = new String[]{"ID", "INGREDIENT_ID", "PAPER_ID", "RECIPE_ID", "EXTERNAL_SOURCE"};


    /**
     * Stores the query, IDs and source type that the loaders filter on, and creates one helper for
     * each database.
     */
    public PaperViewModel(Application application, String query, long id, long paperId, List<Long> paperIds, List<Long> plantIds, long plantId, long ingredientId, int type) {
        super(application);
        this.searchQuery = query;
        this.listId = id;
        this.paperId = paperId;
        this.plantId = plantId;
        this.ingredientId = ingredientId;
        // Replaces the empty default list. A null argument leaves the field null, which the ID
        // loaders check for.
        this.paperIds = paperIds;
        this.plantIds = plantIds;
        this.sourceType = type;

        paperDatabase = new PRDatabaseStructure(application);
        localDatabase = new UserDataHelper(application);
    }

    /**
     * Positions follow ingredientLinkColumns. The recipe ID is read as an int, so callers compare
     * a widened int with their long IDs.
     */
    public static IngredientPaperLink ingredientLinkFromCursor(final Cursor cursor) {
        final IngredientPaperLink link = new IngredientPaperLink();
        link.setLinkID(cursor.getLong(0));
        link.setIngredientID(cursor.getLong(1));
        link.setPaperID(cursor.getLong(2));
        link.setRecipeID(cursor.getInt(3));
        link.setExternalSource(cursor.getString(4));

        return link;
    }

    /**
     * Positions follow associationColumns: row ID, paper ID, list ID.
     */
    public static ListAssociation listAssociationFromCursor(final Cursor cursor) {
        final ListAssociation association = new ListAssociation();
        association.setId(cursor.getLong(0));
        association.setPaperID(cursor.getLong(1));
        association.setListID(cursor.getLong(2));

        return association;
    }

    /**
     * Position 1 is the bundled paper this local row refers to. Position 3 is the seen status,
     * which markPaperRead treats as read when it equals 1.
     */
    public static LocalPaper localPaperFromCursor(final Cursor cursor) {
        final LocalPaper paper = new LocalPaper();
        paper.setId(cursor.getLong(0));
        paper.setIDofStaticPaper(cursor.getLong(1));
        paper.setDateOfReading(cursor.getString(2));
        paper.setSeenValue(cursor.getInt(3));
        paper.setPlantNamesAssociated(cursor.getString(4));

        return paper;
    }

    /**
     * Reads by position, so each index must match the order of paperColumns. Positions 5, 8–11 and
     * 20 are selected but not copied into the Paper. Inserting or reordering a column in
     * paperColumns shifts every later field.
     */
    public static Paper paperFromCursor(final Cursor cursor) {
        final Paper paper = new Paper();
        paper.setId(cursor.getLong(0));
        paper.setAdminName(cursor.getString(1));
        paper.setPaperAuthors(cursor.getString(2));
        paper.setPaperTitle(cursor.getString(3));
        paper.setWhichPlants(cursor.getString(4));
        paper.setTypeOfStudy(cursor.getString(6));
        paper.setJournalName(cursor.getString(7));
        paper.setPaperType(cursor.getString(12));
        paper.setPublicationFullDate(cursor.getString(13));
        paper.setPublicationYear(cursor.getString(14));
        paper.setReviewerComments(cursor.getString(15));
        paper.setExternalComments(cursor.getString(16));
        paper.setPrimaryTags(cursor.getString(17));
        paper.setSecondaryTags(cursor.getString(18));
        paper.setExtraTags(cursor.getString(19));
        paper.setPaper_DOI(cursor.getString(21));
        // Position 22 is the READ_BY_USER column, stored through setPremium.
        paper.setPremium(cursor.getString(22));
        paper.setDatePaperAddedToPR(cursor.getString(23));

        return paper;
    }

    /**
     * Positions follow localPlantColumns. Position 1 is the bundled plant's ID and position 4 is
     * the name that the unread-count methods match against.
     */
    public final LocalPlant localPlantFromCursor(final Cursor cursor) {
        final LocalPlant plant = new LocalPlant();
        plant.setId(cursor.getLong(0));
        plant.setIDofStaticPlant(cursor.getLong(1));
        plant.setNumberOfPapers(cursor.getInt(2));
        plant.setNumberOfUnreadPapers(cursor.getInt(3));
        plant.setNameOfPlant(cursor.getString(4));
        plant.setTopTags(cursor.getString(5));

        return plant;
    }

    /**
     * Positions follow plantColumns. Position 1 is selected but not copied, so reordering
     * plantColumns silently moves data into the wrong fields.
     */
    public final Plant plantFromCursor(final Cursor cursor) {
        final Plant plant = new Plant();
        plant.setId(cursor.getLong(0));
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

    /**
     * Positions follow userListColumns. The paper count, hidden status and list type are read as
     * ints.
     */
    public final UserList userListFromCursor(final Cursor cursor) {
        final UserList userList = new UserList();
        userList.setId(cursor.getLong(0));
        userList.setUserListName(cursor.getString(1));
        userList.setUserListDescription(cursor.getString(2));
        userList.setUserListNumberOfPapers(cursor.getInt(3));
        userList.setLastUpdate(cursor.getString(4));
        userList.setListHiddenStatus(cursor.getInt(5));
        userList.setListType(cursor.getInt(6));

        return userList;
    }

    /**
     * Creates the LiveData once but reloads on every call, so each call re-reads LIST_ASSOCIATIONS
     * and posts a new list.
     */
    public final MutableLiveData<List<ListAssociation>> getListAssociations() {
        if (listAssociations == null) {
            listAssociations = new MutableLiveData<>();
        }
        loadListAssociations();
        return listAssociations;
    }

    /**
     * Each call reruns loadMatchingLinks. The value holds bundled papers linked to both plantId
     * and ingredientId.
     */
    public final MutableLiveData<List<Paper>> getMatchingPapers() {
        if (matchingPapers == null) {
            matchingPapers = new MutableLiveData<>();
        }
        loadMatchingLinks();

        return matchingPapers;
    }

    /**
     * Each call reruns loadPapersForIngredient, whose last setValue posts the list with duplicates
     * removed.
     */
    public final MutableLiveData<List<Paper>> getPapersForPlants() {
        if (papersForPlants == null) {
            papersForPlants = new MutableLiveData<>();
        }
        loadPapersForIngredient();

        return papersForPlants;
    }

    /**
     * Each call reruns loadIngredientLinksForRecipe and returns the LiveData holding the shared
     * filteredIngredientLinks list.
     */
    public final MutableLiveData<List<IngredientPaperLink>> getRecipeIngredientLinks() {
        if (recipeIngredientLinks == null) {
            recipeIngredientLinks = new MutableLiveData<>();
        }
        loadIngredientLinksForRecipe();

        return recipeIngredientLinks;
    }

    /**
     * Each call reruns loadIngredientLinksForPlantAndIngredient. This LiveData is the same one
     * getIngredientLinks uses.
     */
    public final MutableLiveData<List<IngredientPaperLink>> getIngredientLinksForPlant() {
        if (ingredientLinks == null) {
            ingredientLinks = new MutableLiveData<>();
        }
        loadIngredientLinksForPlantAndIngredient();

        return ingredientLinks;
    }

    /**
     * Each call reruns loadPapersForPaperIds over the current paperIds.
     */
    public final MutableLiveData<List<Paper>> getListPapers() {
        if (listPapers == null) {
            listPapers = new MutableLiveData<>();
        }
        loadPapersForPaperIds();

        return listPapers;
    }

    /**
     * Each call refills the list filter for listId and posts the bundled papers it names.
     */
    public final MutableLiveData<List<Paper>> getPlantPapers() {
        if (plantPapers == null) {
            plantPapers = new MutableLiveData<>();
        }
        loadPapersForAssociations();

        return plantPapers;
    }

    /**
     * Each call re-reads the whole PAPERS table.
     */
    public final MutableLiveData<List<Paper>> getPapers() {
        if (papers == null) {
            papers = new MutableLiveData<>();
        }
        loadPapers();

        return papers;
    }

    /**
     * Returns the rows directly instead of through LiveData, and also replaces localPlantList. An
     * empty table gives an empty list, because right after moveToFirst an empty cursor already
     * reports isAfterLast.
     */
    public final List<LocalPlant> getLocalPlants() {
        localPlantList = new ArrayList<>();

        final SQLiteDatabase db = localDatabase.getWritableDatabase();
        final Cursor cursor = db.query("LOCAL_PLANTS", localPlantColumns, null, null, null, null, null);

        try {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                final LocalPlant plant = localPlantFromCursor(cursor);
                localPlantList.add(plant);
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
            if (db.isOpen()) {
                db.close();
            }
        }

        return localPlantList;
    }

    /**
     * Returns every LOCAL_PAPERS row directly and replaces localPaperList. It behaves the same way
     * on an empty table.
     */
    public final List<LocalPaper> getLocalPapers() {
        localPaperList = new ArrayList<>();

        final SQLiteDatabase db = localDatabase.getWritableDatabase();
        final Cursor cursor = db.query("LOCAL_PAPERS", localPaperColumns, null, null, null, null, null);

        try {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                final LocalPaper paper = localPaperFromCursor(cursor);
                localPaperList.add(paper);
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
            if (db.isOpen()) {
                db.close();
            }
        }

        return localPaperList;
    }

    /**
     * fetchIngredientLinks has to run first, because it creates ingredientLinkList with the user
     * database's links. loadIngredientLinks then appends the bundled links, so the posted list
     * holds user links first.
     */
    public final MutableLiveData<List<IngredientPaperLink>> getIngredientLinks() {
        if (ingredientLinks == null) {
            ingredientLinks = new MutableLiveData<>();
        }
        fetchIngredientLinks();
        loadIngredientLinks();

        return ingredientLinks;
    }

    /**
     * Same order rule as getIngredientPairs: the fetch creates the list with user links tagged 2,
     * then the load appends bundled links tagged 0.
     */
    public final MutableLiveData<List<Pair<Integer, IngredientPaperLink>>> getIngredientPairs() {
        if (pairedIngredientLinks == null) {
            pairedIngredientLinks = new MutableLiveData<>();
        }
        fetchIngredientPairs();
        loadIngredientPairs();

        return pairedIngredientLinks;
    }

    /**
     * Returns the ID of the last row in the order the query yields them, which has no ORDER BY. It
     * returns 0 when the table is empty, or when any exception is thrown; exceptions are only
     * printed.
     */
    public final long getLastLocalPaperId() {
        long id = 0L;
        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            db = localDatabase.getWritableDatabase();
            cursor = db.query("LOCAL_PAPERS", localPaperColumns, null, null, null, null, null);

            // moveToFirst is used as the emptiness test. Only a non-empty cursor is moved to its
            // last row and read.
            if (cursor.moveToFirst()) {
                cursor.moveToLast();
                LocalPaper paper = localPaperFromCursor(cursor);
                id = paper.getId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
        }

        return id;
    }

    /**
     * Works like getLastLocalPaperId, but there is no catch here: exceptions propagate after the
     * cursor and handle are closed. An empty table gives 0.
     */
    public final long getLastLocalPlantId() {
        long id = 0L;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = localDatabase.getWritableDatabase();
            cursor = db.query("LOCAL_PLANTS", localPlantColumns, null, null, null, null, null);

            if (cursor.moveToFirst()) {
                cursor.moveToLast();

                LocalPlant plant = localPlantFromCursor(cursor);
                id = plant.getId();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null && db.isOpen()) {
                db.close();
            }
        }

        return id;
    }

    /**
     * Returns the stored LIST_NUMBER_OF_PAPERS value for listId, or 0 when no row has that ID.
     * This is the stored count, not a count of association rows.
     */
    public final int getListPaperCount(long listId) {
        final SQLiteDatabase db = localDatabase.getReadableDatabase();
        final Cursor cursor = db.query("USER_LISTS", new String[]{"LIST_NUMBER_OF_PAPERS"}, "ID = ?", new String[]{String.valueOf(listId)}, null, null, null);

        int count;
        try {
            count = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndexOrThrow("LIST_NUMBER_OF_PAPERS")) : 0;
        } finally {
            cursor.close();
        }

        return count;
    }

    /**
     * For each name in plantNames, scans every LOCAL_PLANTS row and adds one to the unread count
     * of each row whose trimmed name equals it, ignoring case. Example: "Ginger; Turmeric" splits
     * into "Ginger" and "Turmeric", and a row named "ginger " with 4 unread is set to 5.
     */
    public final void incrementUnreadForPlants() {
        database = localDatabase.getWritableDatabase();
        Cursor cursor = database.query("LOCAL_PLANTS", localPlantColumns, null,null,null, null, null);

        try {
            cursor.moveToFirst();
            String[] lookupPlants = plantNames.split(";");
            for(int i = 0; i < lookupPlants.length; i++){
                String word = lookupPlants[i].trim();
                int unreadCount = 0;
                long plantId = 0L;
                // The cursor is rewound for each name, because the previous inner loop left it
                // past the last row.
                cursor.moveToFirst();
                // Every local plant row whose name matches gets its unread count raised
                while (!cursor.isAfterLast()) {
                    LocalPlant plant = localPlantFromCursor(cursor);
                    if(plant.getNameOfPlant().trim().equalsIgnoreCase(word)){
                        plantId = plant.getId();
                        unreadCount = plant.getNumberOfUnreadPapers();
                        ++unreadCount;

                        ContentValues values = new ContentValues();
                        values.put("NUMBER_UNREAD_PAPERS", unreadCount);

                        // The row ID is a long, so concatenating it gives a plain numeric where
                        // clause.
                        database.update("LOCAL_PLANTS", values, "ID = " + plantId, null);
                    }
                    cursor.moveToNext();

                }
            }


            cursor.close();
            database.close();

        } finally {
            cursor.close();
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
    }

    /**
     * Same matching as incrementUnreadForPlants, but the count never goes below zero: 3 becomes 2
     * and 0 stays 0.
     */
    public final void decrementUnreadForPlants() {
        database = localDatabase.getWritableDatabase();
        Cursor cursor = database.query("LOCAL_PLANTS", localPlantColumns, null,null,null, null, null);

        try {
            cursor.moveToFirst();
            String[] lookupPlants = plantNames.split(";");
            for(int i = 0; i < lookupPlants.length; i++){
                String word = lookupPlants[i].trim();
                int unreadCount = 0;
                long plantId = 0L;
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    LocalPlant plant = localPlantFromCursor(cursor);
                    if(plant.getNameOfPlant().trim().equalsIgnoreCase(word)){
                        plantId = plant.getId();
                        unreadCount = plant.getNumberOfUnreadPapers();
                        if(unreadCount != 0){
                            --unreadCount;
                        }

                        ContentValues values = new ContentValues();
                        values.put("NUMBER_UNREAD_PAPERS", unreadCount);

                        database.update("LOCAL_PLANTS", values, "ID = " + plantId, null);
                        // Stops at the first matching row for each name. Later rows with the same
                        // name keep their counts.
                        break;
                    }
                    cursor.moveToNext();

                }
            }


            cursor.close();
            database.close();

        } finally {
            cursor.close();
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
    }

    /**
     * Keeps only associations whose list ID is 1, whatever listId holds. listAssociations must
     * already exist, which getListAssociations ensures.
     */
    public final void loadListAssociations() {
        listAssociationList = new ArrayList<>();

        database = localDatabase.getWritableDatabase();
        Cursor cursor = database.query("LIST_ASSOCIATIONS", associationColumns, null,null,null, null, null);

        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ListAssociation association = listAssociationFromCursor(cursor);
                if (association.getListID() == 1L) {
                    listAssociationList.add(association);
                }
                cursor.moveToNext();
            }

            cursor.close();
            database.close();

            // setValue runs only after the loop has finished and the handle has been closed, so a
            // failed query posts nothing.
            listAssociations.setValue(listAssociationList);

        } finally {
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
    }

    /**
     * Appends bundled links to ingredientLinkList without creating it. The do-while after
     * moveToFirst skips the loop when the table is empty.
     */
    public final void loadIngredientLinks() {
        final SQLiteDatabase db = paperDatabase.getReadableDatabase();
        final Cursor cursor = db.query("INGREDIENT_PAPER_LINKS", ingredientLinkColumns, null, null, null, null, null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    final IngredientPaperLink link = ingredientLinkFromCursor(cursor);
                    ingredientLinkList.add(link);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
            db.close();
        }

        // ingredientLinks must already exist, which getIngredientLinks ensures before calling.
        ingredientLinks.setValue(ingredientLinkList);
    }

    /**
     * Starts a new ingredientLinkList with the user database's links and posts nothing.
     * loadIngredientLinks publishes the combined list.
     */
    public final void fetchIngredientLinks() {
        ingredientLinkList = new ArrayList<>();

        database = localDatabase.getReadableDatabase();
        final Cursor cursor = database.query("INGREDIENT_PAPER_LINKS", ingredientLinkColumns, null, null, null, null, null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    final IngredientPaperLink link = ingredientLinkFromCursor(cursor);
                    ingredientLinkList.add(link);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
            database.close();
        }
    }

    /**
     * Appends bundled links tagged 0 to the list that fetchIngredientPairs created, then posts the
     * combined list.
     */
    public final void loadIngredientPairs() {
        final SQLiteDatabase db = paperDatabase.getReadableDatabase();
        final Cursor cursor = db.query("INGREDIENT_PAPER_LINKS", ingredientLinkColumns, null, null, null, null, null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    final IngredientPaperLink link = ingredientLinkFromCursor(cursor);
                    pairedLinkList.add(new Pair<>(0, link));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
            db.close();
        }

        pairedIngredientLinks.setValue(pairedLinkList);
    }

    /**
     * Creates pairedLinkList and fills it with the user database's links tagged 2. Nothing is
     * posted until loadIngredientPairs runs.
     */
    public final void fetchIngredientPairs() {
        pairedLinkList = new ArrayList<>();

        database = localDatabase.getReadableDatabase();
        final Cursor cursor = database.query("INGREDIENT_PAPER_LINKS", ingredientLinkColumns, null, null, null, null, null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    final IngredientPaperLink link = ingredientLinkFromCursor(cursor);
                    pairedLinkList.add(new Pair<>(2, link));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
            database.close();
        }
    }

    /**
     * Like loadListAssociations, but keeps every association for every list and posts them to
     * allListAssociations.
     */
    public final void fetchListAssociations() {
        listAssociationList = new ArrayList<>();

        database = localDatabase.getWritableDatabase();
        Cursor cursor = database.query("LIST_ASSOCIATIONS", associationColumns, null,null,null, null, null);

        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ListAssociation association = listAssociationFromCursor(cursor);
                listAssociationList.add(association);
                cursor.moveToNext();
            }

            cursor.close();
            database.close();

            allListAssociations.setValue(listAssociationList);

        } finally {
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
    }

    /**
     * Posts every LOCAL_PAPERS row, unfiltered, to localPapers.
     */
    public final void loadLocalPapers() {
        localPaperList = new ArrayList<>();

        database = localDatabase.getWritableDatabase();
        Cursor cursor = database.query("LOCAL_PAPERS", localPaperColumns, null,null,null, null, null);

        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                final LocalPaper localPaper = localPaperFromCursor(cursor);
                localPaperList.add(localPaper);
                cursor.moveToNext();
            }

            cursor.close();
            database.close();

            localPapers.setValue(localPaperList);

        } finally {
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
    }

    /**
     * Posts every LOCAL_PLANTS row, unfiltered, to localPlants.
     */
    public final void loadLocalPlants() {
        localPlantList = new ArrayList<>();

        database = localDatabase.getWritableDatabase();
        Cursor cursor = database.query("LOCAL_PLANTS", localPlantColumns, null,null,null, null, null);

        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                final LocalPlant localPlant = localPlantFromCursor(cursor);
                localPlantList.add(localPlant);
                cursor.moveToNext();
            }

            cursor.close();
            database.close();

            localPlants.setValue(localPlantList);

        } finally {
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
    }

    /**
     * Reads every PAPERS row into a new paperList and posts it to papers, creating that LiveData
     * if needed.
     */
    public final void loadPapers() {
        paperList = new ArrayList<>();

        database = paperDatabase.getWritableDatabase();
        Cursor cursor = database.query("PAPERS", paperColumns, null,null,null, null, null);

        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                final Paper paper = paperFromCursor(cursor);
                paperList.add(paper);
                cursor.moveToNext();
            }

            cursor.close();
            database.close();

            if (papers == null) {
                papers = new MutableLiveData<>();
            }
            if (paperList != null) {
                papers.setValue(paperList);
            }
        } finally {
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
    }

    /**
     * First fills listAssociationFilter for listId, then keeps each local paper whose own row ID
     * equals an association's PAPER_ID. A paper matched by two associations is added twice; for
     * example, two associations with PAPER_ID 5 add local row 5 twice.
     */
    public final void loadLocalPapersInLists() {
        if (listAssociationFilter == null) {
            listAssociationFilter = new ArrayList<>();
        }
        addListAssociationsForList();
        localPaperList = new ArrayList<>();

        database = localDatabase.getWritableDatabase();
        Cursor cursor = database.query("LOCAL_PAPERS", localPaperColumns, null,null,null, null, null);

        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                final LocalPaper localPaper = localPaperFromCursor(cursor);
                for (ListAssociation association: listAssociationFilter) {
                    if (localPaper.getId() == association.getPaperID()) {
                        localPaperList.add(localPaper);
                    }
                }
                cursor.moveToNext();
            }

            cursor.close();
            database.close();

           localPapersInLists.setValue(localPaperList);
        } finally {
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
    }

    /**
     * Keeps bundled papers whose ID appears in paperIds, in table order rather than paperIds
     * order. Each repeat in paperIds adds the paper again: paperIds [7, 3, 7] over rows 3 and 7
     * gives [3, 7, 7].
     */
    public final void loadPapersForPaperIds() {
        paperList = new ArrayList<>();

        database = paperDatabase.getWritableDatabase();
        Cursor cursor = database.query("PAPERS", paperColumns, null, null, null, null, null);

        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                final Paper paper = paperFromCursor(cursor);

                if (paperIds != null) {
                    for (final long value : paperIds) {
                        if (paper.getId() == value) {
                            paperList.add(paper);
                        }
                    }
                }

                cursor.moveToNext();
            }

            cursor.close();
            database.close();

            if (listPapers == null) {
                listPapers = new MutableLiveData<>();
            }
            if (paperList != null) {
                listPapers.setValue(paperList);
            }
        } finally {
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
    }

    /**
     * Fills listAssociationFilter for listId, then keeps each bundled paper whose ID equals an
     * association's PAPER_ID, once per matching association. The result goes to plantPapers.
     */
    public final void loadPapersForAssociations() {
        if (listAssociationFilter == null) {
            listAssociationFilter = new ArrayList<>();
        }
        addListAssociationsForList();
        paperList = new ArrayList<>();

        database = paperDatabase.getWritableDatabase();
        Cursor cursor = database.query("PAPERS", paperColumns, null,null,null, null, null);

        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                final Paper paper = paperFromCursor(cursor);
                for (ListAssociation association: listAssociationFilter) {
                    if (paper.getId() == association.getPaperID()) {
                        paperList.add(paper);
                    }
                }
                cursor.moveToNext();
            }

            cursor.close();
            database.close();

            plantPapers.setValue(paperList);
        } finally {
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
    }

    /**
     * Keeps plants whose ID appears in plantIds, in table order, adding one copy for each matching
     * entry.
     */
    public final void loadPlantsForIds() {
        plantList = new ArrayList<>();

        database = paperDatabase.getWritableDatabase();
        Cursor cursor = database.query("PLANTS", plantColumns, null, null, null, null, null);

        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                final Plant plant = plantFromCursor(cursor);

                if (plantIds != null) {
                    for (final long value : plantIds) {
                        if (plant.getId() == value) {
                            plantList.add(plant);
                        }
                    }
                }

                cursor.moveToNext();
            }

            cursor.close();
            database.close();

            if (filteredPlants == null) {
                filteredPlants = new MutableLiveData<>();
            }
            // An empty result is not posted, so filteredPlants keeps its previous value when no
            // plant matches.
            if (!plantList.isEmpty()) {
                filteredPlants.setValue(plantList);
            }
        } finally {
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
    }

    /**
     * Posts every PLANTS row to plants, which must already be assigned.
     */
    public final void loadAllPlants() {
        plantList = new ArrayList<>();

        database = paperDatabase.getWritableDatabase();
        Cursor cursor = database.query("PLANTS", plantColumns, null, null, null, null, null);

        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                final Plant plant = plantFromCursor(cursor);
                plantList.add(plant);
                cursor.moveToNext();
            }

            cursor.close();
            database.close();

            plants.setValue(plantList);
        } finally {
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
    }

    /**
     * Collects links whose recipe ID equals ingredientId from the database that sourceType
     * selects, and posts the shared filteredIngredientLinks list. Example: sourceType 2 with
     * ingredientId 12 keeps the user database's links with recipe ID 12.
     */
    public final void loadIngredientLinksForRecipe() {
        if (filteredIngredientLinks == null) {
            filteredIngredientLinks = new ArrayList<>();
        }
        filteredIngredientLinks.clear();
        final long ingredientId = this.ingredientId;

        try {
            Cursor cursor;
            if(sourceType == 0 || sourceType == 1){
                //Pull the paper recipe links from the bundled database
                database = paperDatabase.getWritableDatabase();
                cursor = database.query("INGREDIENT_PAPER_LINKS", ingredientLinkColumns, null,null,null, null, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    final IngredientPaperLink link = ingredientLinkFromCursor(cursor);
                    if (link.getRecipeID() == ingredientId) {
                        filteredIngredientLinks.add(link);
                    }
                    cursor.moveToNext();
                }
            } else {
                //Pull the user recipe links from the user database
                database = localDatabase.getWritableDatabase();
                cursor = database.query("INGREDIENT_PAPER_LINKS", ingredientLinkColumns, null,null,null, null, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    final IngredientPaperLink link = ingredientLinkFromCursor(cursor);
                    if (link.getRecipeID() == ingredientId) {
                        filteredIngredientLinks.add(link);
                    }
                    cursor.moveToNext();
                }
            }


            cursor.close();
            database.close();

        } finally {
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
        // The second null check always passes once the first has run, so setValue is reached on
        // every path that gets here.
        if (recipeIngredientLinks == null) {
            recipeIngredientLinks = new MutableLiveData<>();
        }
        if (recipeIngredientLinks != null) {
            recipeIngredientLinks.setValue(filteredIngredientLinks);
        }
    }

    /**
     * The query already limits rows to ID = id and sorts them ascending, so the binary search runs
     * only over those rows. With one row, low 0 and high 0 give mid 0 and a match. With none, high
     * is -1, the loop is skipped, and selectedPaper keeps its old value.
     */
    public final void loadPaperById(long id) {
        database = paperDatabase.getWritableDatabase();
        final Cursor cursor = database.query("PAPERS", paperColumns, "ID = ?", new String[]{String.valueOf(id)}, null, null, "ID ASC");
        final long idToFind = id;
        try {
            cursor.moveToFirst();

            int low = 0;
            int high = cursor.getCount() - 1;
            int foundIndex = -1;  // Variable to store index if found

            while (low <= high) {
                // Both bounds are cursor positions below the int row count, so their sum stays
                // within int range for any realistic cursor.
                int mid = (low + high) / 2;
                cursor.moveToPosition(mid);
                Paper paper = paperFromCursor(cursor);
                long currentId = paper.getId();

                if (currentId == idToFind) {
                    foundIndex = mid;
                    break;
                } else if (currentId < idToFind) {
                    low = mid + 1;
                } else {
                    high = mid - 1;
                }
            }

            if (foundIndex != -1) {
                cursor.moveToPosition(foundIndex);
                Paper paper = paperFromCursor(cursor);
                selectedPaper.setValue(paper);

            }

            cursor.close();
            database.close();
        } finally {
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
    }

    /**
     * Keeps links whose recipe ID equals ingredientId and whose ingredient ID equals plantId, from
     * the database that sourceType selects, and fetches each link's paper through
     * addMatchingPaper. Example: plantId 4 and ingredientId 9 keep a link with ingredient 4 and
     * recipe 9, but not one with recipe 8.
     */
    public final void loadMatchingLinks() {
        matchingPaperList = new ArrayList<>();


        if (ingredientLinkList == null) {
            ingredientLinkList = new ArrayList<>();
        }

        ingredientLinkList.clear();
        matchingPaperList.clear();
        final long repeatedPlantId = this.plantId;
        final long repeatedIngredientId = this.ingredientId;

        try {
            Cursor cursor;
            if(sourceType == 0 || sourceType == 1){
                database = paperDatabase.getWritableDatabase();
                cursor = database.query("INGREDIENT_PAPER_LINKS", ingredientLinkColumns, null,null,null, null, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    final IngredientPaperLink link = ingredientLinkFromCursor(cursor);
                    if (link.getRecipeID() == repeatedIngredientId && link.getIngredientID() == repeatedPlantId) {
                        ingredientLinkList.add(link);
                        // addMatchingPaper posts the growing list after each match. The setValue
                        // after the scan posts it once more.
                        addMatchingPaper(link.getPaperID());
                    }
                    cursor.moveToNext();
                }
            } else {
                database = localDatabase.getWritableDatabase();
                cursor = database.query("INGREDIENT_PAPER_LINKS", ingredientLinkColumns, null,null,null, null, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    final IngredientPaperLink link = ingredientLinkFromCursor(cursor);
                    if (link.getRecipeID() == repeatedIngredientId && link.getIngredientID() == repeatedPlantId) {
                        ingredientLinkList.add(link);
                        addMatchingPaper(link.getPaperID());
                    }
                    cursor.moveToNext();
                }
            }

            cursor.close();
            database.close();

        } finally {
            if (database != null && database.isOpen()) {
                database.close();
            }
        }

        if (matchingPapers == null) {
            matchingPapers = new MutableLiveData<>();
        }
        if (matchingPaperList != null) {
            matchingPapers.setValue(matchingPaperList);
        }
    }

    /**
     * Keeps a paper when one of its semicolon-separated plant names, trimmed, equals the whole
     * query ignoring case; there are no partial matches. Query "ginger" matches "Ginger; Turmeric"
     * but not "Ginger root". "Ginger;ginger" adds the paper twice.
     */
    public final void searchPapers() {
        paperList = new ArrayList<>();
        if (searchQuery == null) {
            searchQuery = "";
        }

        database = paperDatabase.getWritableDatabase();
        final Cursor cursor = database.query("PAPERS", paperColumns, null, null, null, null, null);

        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                final Paper paper = paperFromCursor(cursor);

                // split is called on this value, so each paper's plant names must be non-null.
                String plantNames = paper.getWhichPlants();
                String[] lookupPlants = plantNames.split(";");
                for(int i = 0; i < lookupPlants.length; i++){
                    final String word = lookupPlants[i].trim();

                    if (searchQuery.equalsIgnoreCase(word)) {
                        paperList.add(paper);
                    }
                }

                cursor.moveToNext();
            }

            cursor.close();
            database.close();

            if (searchResults == null) {
                searchResults = new MutableLiveData<>();
            }
            if (paperList != null) {
                searchResults.setValue(paperList);
            }
        } finally {
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
    }

    /**
     * Keeps links whose recipe ID equals ingredientId, from the database that sourceType selects,
     * and appends each linked bundled paper to plantPaperList through addPlantPaper. The
     * deduplicated list is posted at the end.
     */
    public final void loadPapersForIngredient() {
        plantPaperList = new ArrayList<>();
        if (filteredIngredientLinks == null) {
            filteredIngredientLinks = new ArrayList<>();
        }
        matchingPaperList.clear();
        filteredIngredientLinks.clear();
        final long ingredientId = this.ingredientId;

        try {
            Cursor cursor;
            if (sourceType == 0 || sourceType == 1) {
                database = paperDatabase.getWritableDatabase();
                cursor = database.query("INGREDIENT_PAPER_LINKS", ingredientLinkColumns, null, null, null, null, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    final IngredientPaperLink link = ingredientLinkFromCursor(cursor);
                    if (link.getRecipeID() == ingredientId) {
                        filteredIngredientLinks.add(link);
                        // Each call scans PAPERS again, so the cost grows with matching links
                        // times papers.
                        addPlantPaper(link.getPaperID());
                    }
                    cursor.moveToNext();
                }
            } else {
                database = localDatabase.getWritableDatabase();
                cursor = database.query("INGREDIENT_PAPER_LINKS", ingredientLinkColumns, null, null, null, null, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    final IngredientPaperLink link = ingredientLinkFromCursor(cursor);
                    if (link.getRecipeID() == ingredientId) {
                        filteredIngredientLinks.add(link);
                        addPlantPaper(link.getPaperID());
                    }
                    cursor.moveToNext();
                }
            }

            cursor.close();
            database.close();

        } finally {
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
        if (papersForPlants == null) {
            papersForPlants = new MutableLiveData<>();
        }
        if (plantPaperList != null) {
            // A paper linked to several ingredients is kept once, by its ID, in link order. Each
            // addPlantPaper call has already handed over the undeduplicated list; this final call
            // replaces that value.
            LinkedHashMap<Long, Paper> papersById = new LinkedHashMap<>();
            for (Paper paper : plantPaperList) papersById.putIfAbsent(paper.getId(), paper);

            List<Paper> listWithoutDuplicates = new ArrayList<>(papersById.values());
            papersForPlants.setValue(listWithoutDuplicates);
        }
    }

    /**
     * Replaces the contents of listAssociationFilter with the associations whose list ID equals
     * listId. It posts nothing, and it needs the filter to be non-null.
     */
    public final void addListAssociationsForList() {
        listAssociationFilter.clear();
        long id = listId;

        database = localDatabase.getWritableDatabase();
        Cursor cursor = database.query("LIST_ASSOCIATIONS", associationColumns, null,null,null, null, null);

        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ListAssociation association = listAssociationFromCursor(cursor);
                if (association.getListID() == id) {
                    listAssociationFilter.add(association);
                }
                cursor.moveToNext();
            }

            cursor.close();
            database.close();

        } finally {
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
    }

    /**
     * Reads only the user database, whatever sourceType is, and keeps links with ingredient ID
     * plantId and recipe ID ingredientId. ingredientLinks must already exist, which
     * getIngredientLinksForPlant ensures.
     */
    public final void loadIngredientLinksForPlantAndIngredient() {
        ingredientLinkList = new ArrayList<>();
        final long plantId = this.plantId;
        final long ingredientId = this.ingredientId;


        database = localDatabase.getWritableDatabase();
        final Cursor cursor = database.query("INGREDIENT_PAPER_LINKS", ingredientLinkColumns, null,null,null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            final IngredientPaperLink link = ingredientLinkFromCursor(cursor);
            if (link.getIngredientID() == plantId && link.getRecipeID() == ingredientId) {
                ingredientLinkList.add(link);
            }
            cursor.moveToNext();
        }

        cursor.close();
        database.close();

        ingredientLinks.setValue(ingredientLinkList);
    }

    /**
     * Scans PAPERS for the first row with the given ID, appends it to plantPaperList and posts
     * that list. An ID with no row appends nothing but still posts.
     */
    public final void addPlantPaper(long paperId) {

        final SQLiteDatabase paperDb = paperDatabase.getWritableDatabase();
        // When the caller is reading the bundled database this is the same handle, and the caller closes it.
        final boolean sharedHandle = paperDb == database;
        Cursor cursor = paperDb.query("PAPERS", paperColumns, null,null,null, null, null);

        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                final Paper paper = paperFromCursor(cursor);
                if (paper.getId() == paperId) {
                    plantPaperList.add(paper);
                    break;
                }
                cursor.moveToNext();
            }

            cursor.close();
            if (!sharedHandle) {
                paperDb.close();
            }

            if (papersForPlants == null) {
                papersForPlants = new MutableLiveData<>();
            }
            if (plantPaperList != null) {
                papersForPlants.setValue(plantPaperList);
            }

        } finally {
            if (!sharedHandle && paperDb.isOpen()) {
                paperDb.close();
            }
        }

    }

    /**
     * Same as addPlantPaper, but appends to matchingPaperList and posts to matchingPapers.
     */
    public final void addMatchingPaper(long paperId) {
        final SQLiteDatabase paperDb = paperDatabase.getWritableDatabase();
        // When the caller is reading the bundled database this is the same handle, and the caller closes it.
        final boolean sharedHandle = paperDb == database;
        Cursor cursor = paperDb.query("PAPERS", paperColumns, null, null, null, null, null);

        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                final Paper paper = paperFromCursor(cursor);

                if(paper.getId() == paperId){
                    matchingPaperList.add(paper);
                    break;
                }
                cursor.moveToNext();
            }
            cursor.close();
            if (!sharedHandle) {
                paperDb.close();
            }

            if (matchingPapers == null) {
                matchingPapers = new MutableLiveData<>();
            }
            if (matchingPaperList != null) {
                matchingPapers.setValue(matchingPaperList);
            }

        } finally {
            if (!sharedHandle && paperDb.isOpen()) {
                paperDb.close();
            }
        }

    }

    /**
     * Looks up the local paper whose row ID equals paperId. If its seen status is not 1, it sets
     * the status to 1, stores the reading time, copies that row's plant names into plantNames and
     * lowers each named plant's unread count. A paper already read changes nothing and leaves
     * plantNames empty.
     */
    public final void markPaperRead() {
        database = localDatabase.getWritableDatabase();
        final Cursor cursor = database.query("LOCAL_PAPERS", localPaperColumns, "ID = ?", new String[]{String.valueOf(paperId)}, null, null, "ID ASC");
        final long idToFind = paperId;
        try {
            // Cleared first, so a missing or already-read paper does not leave names from an
            // earlier call.
            plantNames = "";
            cursor.moveToFirst();

            // The selection already limits the cursor to rows with this ID, so the first row
            // matches and the loop ends through one of the breaks. An empty cursor skips the loop.
            while (!cursor.isAfterLast()) {
                final LocalPaper localPaper = localPaperFromCursor(cursor);
                long currentId = localPaper.getId();
                if (currentId != idToFind) {
                    if (currentId < idToFind) {
                        cursor.moveToNext();
                    } else {
                        cursor.moveToPrevious();
                    }
                } else {
                    if(localPaper.getSeenValue() != 1){
                        ContentValues values = new ContentValues();
                        values.put("SEEN_STATUS", 1);
                        // Local time written as two-digit day, two-digit month, four-digit year,
                        // then 24-hour hours and minutes.
                        String date = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
                        values.put("DATE_OF_READING", date);

                        database.update("LOCAL_PAPERS", values, "ID = " + idToFind, null);
                        plantNames = localPaper.getPlantNamesAssociated();
                        // plantNames must be set before this call, which reads it. The call also
                        // reassigns and closes the shared database handle.
                        decrementUnreadForPlants();
                        break;
                    }
                    break;
                }
            }

            cursor.close();
            database.close();
        } finally {
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
    }

    /**
     * Inserts an unread local paper (seen status 0) tied to the bundled paperId, with its plant
     * names, then reads the new row back by the row ID that insert returned.
     */
    public final void addLocalPaper(Long paperId, String currentDateTime, String plantNames){
        SQLiteDatabase localDb = localDatabase.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("PAPER_ID", paperId);
        values.put("SEEN_STATUS", 0);
        values.put("DATE_OF_READING", currentDateTime);
        // These names are what markPaperRead later copies into plantNames to lower unread counts.
        values.put("PLANT_NAMES", plantNames);

        try {
            long insertedLocalPaperCoreId = localDb.insert("LOCAL_PAPERS", null, values);

            Cursor cursor = localDb.query("LOCAL_PAPERS", localPaperColumns, "ID = " + insertedLocalPaperCoreId, null, null, null, null);

            try {
                cursor.moveToFirst();

                LocalPaper localPaper = localPaperFromCursor(cursor);
            } finally {
                cursor.close();
            }
        } finally {
            localDb.close();
        }
    }

    /**
     * Adds one association row. No check for an existing pair is made here; isPaperInList answers
     * that question.
     */
    public final void insertListAssociation(long paperId, long listId) {
        SQLiteDatabase dbLocal = localDatabase.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("PAPER_ID", paperId);
        values.put("LIST_ID", listId);

        try {
            long insertedAssociationCoreId = dbLocal.insert("LIST_ASSOCIATIONS", null, values);

            String columns = "ID = " + insertedAssociationCoreId;
            Cursor cursor = dbLocal.query("LIST_ASSOCIATIONS", associationColumns, columns, null, null, null, null);
            try {
                cursor.moveToFirst();

                // The count check guards the read. A failed insert returns -1, so no row matches
                // and nothing is read.
                if (cursor.getCount() > 0) {
                    ListAssociation newlyInsertedItem = listAssociationFromCursor(cursor);
                }
            } finally {
                cursor.close();
            }
        } finally {
            dbLocal.close();
        }
    }

    /**
     * Inserts a note for paperId, storing its date in the LIST_UPDATED column, then reads the row
     * back using a bound ID argument.
     */
    public final void addNote(long paperId, String title, String note, String date) {
        SQLiteDatabase dbLocal = localDatabase.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("PAPER_ID", paperId);
        values.put("PAPER_NOTE_TITLE", title);
        values.put("PAPER_NOTE", note);
        values.put("LIST_UPDATED", date);

        try {
            long insertedNoteCoreId = dbLocal.insert("PAPER_NOTES", null, values);

            String columns = "ID = ?";
            String[] selectionArgs = new String[]{String.valueOf(insertedNoteCoreId)};
            Cursor cursor = dbLocal.query("PAPER_NOTES", new String[]{"ID", "PAPER_ID", "PAPER_NOTE_TITLE", "PAPER_NOTE", "LIST_UPDATED"}, columns, selectionArgs, null, null, null);
            try {
                if (cursor.moveToFirst()) {
                    PaperNote newlyInsertedItem = new PaperNote();
                    newlyInsertedItem.setId(cursor.getLong(0));
                    newlyInsertedItem.setPaperID(cursor.getLong(1));
                    newlyInsertedItem.setNoteTitle(cursor.getString(2));
                    newlyInsertedItem.setPaperNote(cursor.getString(3));
                    newlyInsertedItem.setDateOfAdding(cursor.getString(4));
                }
            } finally {
                cursor.close();
            }
        } finally {
            if (dbLocal.isOpen()) {
                dbLocal.close();
            }
        }
    }

    /**
     * Sets the list's paper count to papers, an absolute value rather than an increment, along
     * with its updated date. A listId with no row changes nothing.
     */
    public final void updateUserList(int papers, long listId, String date) {
        SQLiteDatabase db = localDatabase.getWritableDatabase();

        try {
            ContentValues values = new ContentValues();
            values.put("LIST_NUMBER_OF_PAPERS", papers);
            values.put("LIST_UPDATED", date);

            int rowsAffected = db.update("USER_LISTS", values, "ID = ?", new String[]{String.valueOf(listId)});
        } finally {
            db.close();
        }
    }


    /**
     * Inserts a local plant with its total and unread counts, leaving PLANT_TOP_TAGS unset. Its
     * name is what the unread-count methods match against.
     */
    public final void addLocalPlant(Long plantId, int papers, int unread, String plantName){
        SQLiteDatabase localDb = localDatabase.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("PLANT_ID", plantId);
        values.put("NUMBER_ALL_PAPERS", papers);
        values.put("NUMBER_UNREAD_PAPERS", unread);
        values.put("PLANT_NAME", plantName);

        try {
            long insertedLocalPlantCoreId = localDb.insert("LOCAL_PLANTS", null, values);

            Cursor cursor = localDb.query("LOCAL_PLANTS", localPlantColumns, "ID = " + insertedLocalPlantCoreId, null, null, null, null);

            try {
                if (cursor.moveToFirst()) {
                    LocalPlant localPlant = localPlantFromCursor(cursor);
                }
            } finally {
                cursor.close();
            }
        } finally {
            if (localDb.isOpen()) {
                localDb.close();
            }
        }
    }

    /**
     * Matches the row whose PAPER_ID equals paperId, the bundled paper's ID. Failures are only
     * logged, so callers cannot tell whether the update succeeded.
     */
    public final void updateLocalPaperPlants(Long paperId, String plantNames) {
        try {
            SQLiteDatabase db = localDatabase.getWritableDatabase();
            try {
                ContentValues values = new ContentValues();
                // PAPER_ID is written back with the value it was matched on, so only PLANT_NAMES
                // actually changes.
                values.put("PAPER_ID", paperId);
                values.put("PLANT_NAMES", plantNames);

                int rowsUpdated = db.update("LOCAL_PAPERS", values, "PAPER_ID = ?", new String[]{String.valueOf(paperId)});

                if (rowsUpdated > 0) {
                    Log.i("Update Success", "Updated paper with ID: " + paperId);
                } else {
                    Log.e("Update Failure", "Failed to update paper with ID: " + paperId);
                }
            } finally {
                db.close();
            }
        } catch (Exception e) {
            Log.e("Update Error", "Error updating paper with ID: " + paperId, e);
        }
    }

    /**
     * Matches the local row ID, not PLANT_ID, and overwrites both counts and the name with
     * absolute values.
     */
    public final void updateLocalPlantCounts(int papers, int unread, long plantId, String plantName){
        SQLiteDatabase localDb = localDatabase.getWritableDatabase();

        try {
            ContentValues values = new ContentValues();
            values.put("NUMBER_ALL_PAPERS", papers);
            values.put("NUMBER_UNREAD_PAPERS", unread);
            values.put("PLANT_NAME", plantName);

            localDb.update("LOCAL_PLANTS", values, "ID = " + plantId, null);
        } finally {
            if (localDb.isOpen()) {
                localDb.close();
            }
        }
    }

    /**
     * Returns true when at least one association row has both IDs. Query errors are printed and
     * give false.
     */
    public final boolean isPaperInList(long paperId, long listId) {
        SQLiteDatabase db = localDatabase.getReadableDatabase();

        String[] columns = {"PAPER_ID", "LIST_ID"};
        String selection = "PAPER_ID = ? AND LIST_ID = ?";
        String[] selectionArgs = { String.valueOf(paperId), String.valueOf(listId) };

        Cursor cursor = null;
        try {
            cursor = db.query("LIST_ASSOCIATIONS", columns, selection, selectionArgs, null, null, null);

            return cursor != null && cursor.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
