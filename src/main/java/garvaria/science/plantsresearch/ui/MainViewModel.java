/*
 * Android view model that loads research papers, plants and ingredient-to-paper links from the
 * database opened through PRDatabaseStructure, and per-user lists, reading state and unread
 * counters from the one opened through UserDatabaseStructure, publishing results through
 * MutableLiveData. Each public getter creates its LiveData the first time and runs the matching
 * loader on every call, so observers of the returned instance see every reload. A loader opens a
 * database, scans a whole table, filters rows in Java against the ids and names given to the
 * constructor, closes the database and calls setValue. The mark-seen and mark-unseen methods
 * update a LOCAL_PAPERS row and then adjust NUMBER_UNREAD_PAPERS in LOCAL_PLANTS for each plant
 * named on that paper, passing the names through the shared plantnames field. Because setValue is
 * used, callers must be on the main thread, and the database work runs there too.
 */
package garvaria.science.plantsresearch.ui;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import garvaria.science.plantsresearch.IngredientPaperLink;
import garvaria.science.plantsresearch.ListAssociation;
import garvaria.science.plantsresearch.LocalPaper;
import garvaria.science.plantsresearch.LocalPlant;
import garvaria.science.plantsresearch.PRDatabaseStructure;
import garvaria.science.plantsresearch.Paper;
import garvaria.science.plantsresearch.Plant;
import garvaria.science.plantsresearch.UserDatabaseStructure;

/**
 * One instance serves one selection: the ids, name and recipe type fixed in the constructor decide
 * which rows every loader keeps, and no method here changes them except that loadPapersForOnePlant
 * turns a null plantname into an empty string.
 */
public class MainViewModel extends AndroidViewModel {

    /**
     * Each holder stays null until its public getter creates it, and is then reused, so an
     * observer attached once keeps receiving later reloads.
     */
    private MutableLiveData<List<ListAssociation>> listAssociations_live;
    private MutableLiveData<List<ListAssociation>> favAssociations_live;
    private MutableLiveData<List<Paper>> filtered_papers;
    private MutableLiveData<List<LocalPaper>> filtered_papers_local;
    private MutableLiveData<Paper> onePaper;
    private MutableLiveData<List<Paper>> papers;
    private MutableLiveData<List<Paper>> simple_papers;
    private MutableLiveData<List<Paper>> plant_papers;
    private MutableLiveData<List<Paper>> recipe_papers;
    private MutableLiveData<List<Paper>> ingredient_papers;
    private MutableLiveData<List<Paper>> ingredient_filtered_papers;
    private MutableLiveData<List<Paper>> recipe_filtered_papers;

    /**
     * Receives recipePaperLinks itself rather than a copy, so the published list is cleared and
     * refilled in place by the next recipe link load.
     */
    private MutableLiveData<List<IngredientPaperLink>> recipe_links;

    private MutableLiveData<List<Plant>> simple_plants;
    private MutableLiveData<Plant> oneStaticPlant;

    private MutableLiveData<List<IngredientPaperLink>> allIngredientPaperLinks;
    private MutableLiveData<List<IngredientPaperLink>> specificIngredientPaperLinks;
    private MutableLiveData<List<IngredientPaperLink>> specificRecipePaperLinks;


    /**
     * Both link lists are created on first use and afterwards cleared in place at the start of
     * each load rather than replaced.
     */
    private List<IngredientPaperLink> ingredientPaperLinks;
    private List<IngredientPaperLink> recipePaperLinks;

    private MutableLiveData<List<LocalPaper>> localpapers;
    private MutableLiveData<List<LocalPlant>> localplants;
    private MutableLiveData<LocalPlant> oneLocalPlant;
    private MutableLiveData<List<Plant>> staticplants;
    /**
     * Working lists for the loaders. Most loaders assign a new ArrayList before filling, so a list
     * already passed to setValue is not changed by a later load; newpaperslist_ingredient and
     * newpaperslist_recipe are appended to in place by the add methods instead.
     */
    List<LocalPlant> newplantslist = new ArrayList<>();
    List<LocalPaper> newlocalpaperslist = new ArrayList<>();
    List<Paper> newpaperslist = new ArrayList<>();
    List<Paper> newpaperslist_ingredient = new ArrayList<>();
    List<Paper> newpaperslist_recipe = new ArrayList<>();
    List<ListAssociation> newassociations = new ArrayList<>();
    List<Plant> newstaticplantslist = new ArrayList<>();
    /**
     * Replaced in the constructor by the caller's lists, which may be null; both simple-list
     * loaders check for null before iterating.
     */
    List<Long> listOfPaperIDs = new ArrayList<>();
    List<Long> listOfPlantIDs = new ArrayList<>();


    /**
     * Holds whichever handle was opened last; every loader assigns it before querying and closes
     * it when done.
     */
    private SQLiteDatabase database;
    /**
     * plantname filters papers by their WHICH_PLANTS field; plantnames carries a paper's
     * ';'-separated plant names from the mark-seen and mark-unseen methods into the counter
     * methods they call.
     */
    private String plantname, plantnames;
    /**
     * Compared with LIST_ASSOCIATIONS LIST_ID when loading the associations of one list.
     */
    private long list_id;
    /**
     * Compared with the PAPERS ID in loadOnePaper but with the LOCAL_PAPERS ID in the mark,
     * visit-time and seen-date methods.
     */
    private long paper_id;
    /**
     * Compared with the PLANTS ID in loadOneStaticPlant and with LOCAL_PLANTS PLANT_ID in
     * loadOneLocalPlant.
     */
    private long plant_id;
    private long ingredient_id;
    private long recipe_id;
    /**
     * Selects which database holds INGREDIENT_PAPER_LINKS: 0 or 1 reads the PRD_helper database,
     * any other value reads the UDS_helper database.
     */
    private int recipeType;

    /**
     * The order of every column array fixes the cursor positions read by the matching cursorTo
     * method; reordering an array without changing that method shifts every field.
     */
    private String[] associationsColumns = {"ID", "PAPER_ID", "LIST_ID"};
    private String[] localPlantsColumns = {"ID", "PLANT_ID", "NUMBER_ALL_PAPERS", "NUMBER_UNREAD_PAPERS", "PLANT_NAME", "PLANT_TOP_TAGS"};
    private String[] localPapersColumns = {"ID", "PAPER_ID", "DATE_OF_READING", "SEEN_STATUS", "PLANT_NAMES"};
    /**
     * Twenty-four columns, positions 0 to 23, all read by cursorToPaper.
     */
    private String[] papersColumns = {
            "ID", "ADDED_BY_ADMIN_ID", "AUTHORS", "PAPER_TITLE", "WHICH_PLANTS", "ROUTE_OF_ADMINISTRATION",
            "TYPE_OF_STUDY", "JOURNAL", "VOLUME", "ISSUE", "FIRST_PAGE", "LAST_PAGE", "PAPER_TYPE", "PUBLICATION_DATE_FULL",
            "PUBLICATION_YEAR", "REVIEWER_COMMENTS", "EXTERNAL_COMMENTS", "PRIMARY_TAGS", "SECONDARY_TAGS", "EXTRA_TAGS",
            "METHODOLOGY_KEYWORDS", "DOI", "READ_BY_USER", "DATE_PAPER_ADDED_TO_PR"
    };
    /**
     * Thirteen columns, positions 0 to 12; cursorToStaticPlant reads only positions 0, 2, 3, 4, 5,
     * 6, 10 and 12.
     */
    private String[] plantsColumns = {"ID", "ADDED_BY_ADMIN_ID", "ENGLISH", "ENGLISH_ALT", "LATIN", "DRUG_INTERACTIONS",
            "WARNINGS", "EXTRA_TAGS1", "EXTRA_TAGS2", "EXTRA_TAGS3", "DESCRIPTION", "IMAGES", "DESC_REFERENCES"
    };
    private String[] ingredientPaperLinksColumns =
            {
                    "ID", "INGREDIENT_ID", "PAPER_ID", "RECIPE_ID", "EXTERNAL_SOURCE"
            };
    /**
     * UDS_helper serves LIST_ASSOCIATIONS, LOCAL_PAPERS, LOCAL_PLANTS and, for recipe types other
     * than 0 and 1, INGREDIENT_PAPER_LINKS; PRD_helper serves PAPERS, PLANTS and the links for
     * recipe types 0 and 1.
     */
    private UserDatabaseStructure UDS_helper;
    private PRDatabaseStructure PRD_helper;

    /**
     * Stores the selection values used as filters by the loaders; no data is loaded here, only
     * when a getter or loader runs.
     */
    public MainViewModel(Application application, String nameOfPlant,
                         long id_for_list, long id_for_paper, long id_for_plant,
                         List<Long> paperIDs, List<Long> plantIDs, long ingredient, long recipe, int typeOfRecipe) {
        super(application);
        plantname = nameOfPlant;
        list_id = id_for_list;
        paper_id = id_for_paper;
        plant_id = id_for_plant;
        ingredient_id = ingredient;
        recipe_id = recipe;
        listOfPaperIDs = paperIDs;
        listOfPlantIDs = plantIDs;
        recipeType = typeOfRecipe;

        // The helpers are built once here, and each query opens a fresh handle from them with
        // getWritableDatabase and closes it afterwards.
        PRD_helper = new PRDatabaseStructure(application);
        UDS_helper = new UserDatabaseStructure(application);
    }

    /**
     * Both branches run the loader; the check only decides whether the holder must be created
     * first, so every call rereads the table and returns the same LiveData instance.
     */
    public LiveData<List<ListAssociation>> getLiveDataListAssociations() {
        if (listAssociations_live == null) {
            listAssociations_live = new MutableLiveData<List<ListAssociation>>();
            loadAllLiveAssociations();
        } else {
            loadAllLiveAssociations();
        }
        return listAssociations_live;
    }

    /**
     * Same pattern as the other getters; this is the only place favAssociations_live is created.
     */
    public LiveData<List<ListAssociation>> getFavoritesListAssociations() {
        if (favAssociations_live == null) {
            favAssociations_live = new MutableLiveData<List<ListAssociation>>();
            loadAllFavoriteAssociations();
        } else {
            loadAllFavoriteAssociations();
        }
        return favAssociations_live;
    }

    /**
     * Publishes the rows whose LIST_ID is 1. It writes favAssociations_live directly, so
     * getFavoritesListAssociations must have run once before this is called on its own.
     */
    public void loadAllFavoriteAssociations() {
        newassociations = new ArrayList<>();
        database = UDS_helper.getWritableDatabase();
        Cursor cursor = database.query("LIST_ASSOCIATIONS", associationsColumns, null,
                null, null, null, null);
        // On an empty table moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is published.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ListAssociation association = cursorToListAssociation(cursor);
            if (association.getListID() == 1) {
                newassociations.add(association);
            }
            cursor.moveToNext();
        }
        cursor.close();
        database.close();

        favAssociations_live.setValue(newassociations);
    }

    /**
     * Unfiltered variant: every LIST_ASSOCIATIONS row is published through listAssociations_live.
     */
    private void loadAllLiveAssociations() {
        newassociations = new ArrayList<>();
        database = UDS_helper.getWritableDatabase();
        Cursor cursor = database.query("LIST_ASSOCIATIONS", associationsColumns, null,
                null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ListAssociation association = cursorToListAssociation(cursor);
            newassociations.add(association);
            cursor.moveToNext();
        }
        cursor.close();
        database.close();

        listAssociations_live.setValue(newassociations);
    }

    /**
     * Shared by getListAssociations and getSpecificListAssociations; each load clears it in place,
     * so the list one of them returned is overwritten by the next call to either.
     */
    private List<ListAssociation> listAssociations;

    private List<ListAssociation> getListAssociations() {
        if (listAssociations == null) {
            listAssociations = new ArrayList<ListAssociation>();
            loadAllAssociations();
        } else {
            loadAllAssociations();
        }
        return listAssociations;
    }

    /**
     * Used by the list-based paper loaders to fill listAssociations with only the current list's
     * rows before PAPERS or LOCAL_PAPERS is scanned.
     */
    private List<ListAssociation> getSpecificListAssociations() {
        if (listAssociations == null) {
            listAssociations = new ArrayList<ListAssociation>();
            loadSpecificAssociations();
        } else {
            loadSpecificAssociations();
        }
        return listAssociations;
    }


    private void loadAllAssociations() {
        listAssociations.clear();
        database = UDS_helper.getWritableDatabase();
        Cursor cursor = database.query("LIST_ASSOCIATIONS", associationsColumns, null,
                null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ListAssociation association = cursorToListAssociation(cursor);
            listAssociations.add(association);
            cursor.moveToNext();
        }
        cursor.close();
        database.close();
    }

    /**
     * Keeps rows whose LIST_ID equals list_id; with list_id 3 and rows carrying LIST_ID 1, 3 and
     * 3, two rows are kept.
     */
    private void loadSpecificAssociations() {
        listAssociations.clear();
        database = UDS_helper.getWritableDatabase();
        Cursor cursor = database.query("LIST_ASSOCIATIONS", associationsColumns, null,
                null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ListAssociation association = cursorToListAssociation(cursor);
            if (association.getListID() == list_id) {
                listAssociations.add(association);
            }
            cursor.moveToNext();
        }
        cursor.close();
        database.close();
    }

    /**
     * Reads positions 0, 1 and 2, matching the ID, PAPER_ID and LIST_ID order of
     * associationsColumns.
     */
    private ListAssociation cursorToListAssociation(Cursor cursor) {
        ListAssociation la = new ListAssociation();
        la.setId(cursor.getLong(0));
        la.setPaperID(cursor.getLong(1));
        la.setListID(cursor.getLong(2));
        return la;
    }

    public LiveData<List<Paper>> getPapers() {
        if (papers == null) {
            papers = new MutableLiveData<List<Paper>>();
            loadAllPapers();
        } else {
            loadAllPapers();
        }
        return papers;
    }

    public LiveData<List<Paper>> getPapersFromSimpleList() {
        if (simple_papers == null) {
            simple_papers = new MutableLiveData<List<Paper>>();
            loadAllRequestedPapersFromSimpleList();
        } else {
            loadAllRequestedPapersFromSimpleList();
        }
        return simple_papers;
    }

    /**
     * The loader behind this also refills recipePaperLinks, so the links getRecipeLinks would
     * publish are reloaded as a side effect.
     */
    public LiveData<List<Paper>> getRecipePapers() {
        if (recipe_papers == null) {
            recipe_papers = new MutableLiveData<List<Paper>>();
            loadPapersForOneRecipe();
        } else {
            loadPapersForOneRecipe();
        }
        return recipe_papers;
    }

    public LiveData<List<IngredientPaperLink>> getRecipeLinks() {
        if (recipe_links == null) {
            recipe_links = new MutableLiveData<List<IngredientPaperLink>>();
            loadLinksForOneRecipe();
        } else {
            loadLinksForOneRecipe();
        }
        return recipe_links;
    }

    public LiveData<List<Paper>> getIngredientPapers() {
        if (ingredient_papers == null) {
            ingredient_papers = new MutableLiveData<List<Paper>>();
            loadPapersForOneIngredient();
        } else {
            loadPapersForOneIngredient();
        }
        return ingredient_papers;
    }


    public LiveData<List<Paper>> getPlantPapers() {
        if (plant_papers == null) {
            plant_papers = new MutableLiveData<List<Paper>>();
            loadPapersForOnePlant();
        } else {
            loadPapersForOnePlant();
        }
        return plant_papers;
    }

    /**
     * Holds one paper; if no PAPERS row matches paper_id the holder keeps its earlier value, or
     * stays unset on the first call.
     */
    public LiveData<Paper> getPaper() {
        if (onePaper == null) {
            onePaper = new MutableLiveData<Paper>();
            loadOnePaper();
        } else {
            loadOnePaper();
        }
        return onePaper;
    }

    public LiveData<List<Paper>> getPapersFromThisListOfAssociations() {
        if (filtered_papers == null) {
            filtered_papers = new MutableLiveData<List<Paper>>();
            loadAllRequestedPapersFromThisList();
        } else {
            loadAllRequestedPapersFromThisList();
        }
        return filtered_papers;
    }

    /**
     * Stops at the first row whose ID equals paper_id. It writes onePaper directly, so getPaper
     * must have created it first.
     */
    public void loadOnePaper() {
        database = PRD_helper.getWritableDatabase();
        Cursor cursor = database.query("PAPERS", papersColumns, null,
                null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Paper paper = cursorToPaper(cursor);
            if (paper.getId() == paper_id) {
                onePaper.setValue(paper);
                break;
            }
            cursor.moveToNext();
        }
        cursor.close();
        database.close();
    }

    /**
     * Unlike several loaders, this one creates its holder when missing, so it can run before
     * getPapers.
     */
    public void loadAllPapers() {
        newpaperslist = new ArrayList<>();
        database = PRD_helper.getWritableDatabase();
        Cursor cursor = database.query("PAPERS", papersColumns, null,
                null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Paper paper = cursorToPaper(cursor);
            newpaperslist.add(paper);
            cursor.moveToNext();
        }
        cursor.close();
        database.close();
        if (papers == null) {
            papers = new MutableLiveData<List<Paper>>();
        }
        if (newpaperslist != null)
            papers.setValue(newpaperslist);
    }

    /**
     * Keeps papers whose WHICH_PLANTS field names plantname. A null plantname is stored back as an
     * empty string, which only matches empty entries in that field.
     */
    public void loadPapersForOnePlant() {
        newpaperslist = new ArrayList<>();
        if (plantname == null) plantname = "";
        database = PRD_helper.getWritableDatabase();
        Cursor cursor = database.query("PAPERS", papersColumns, null,
                null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Paper paper = cursorToPaper(cursor);
            String plants = paper.getWhichPlants();
            plants.trim();
            // A field such as "Aloe; Ginger" splits into "Aloe" and " Ginger"; each entry is
            // trimmed before the comparison below.
            String[] tagsArray = plants.split(";");
            for (int t = 0; t < tagsArray.length; t++) {
                // Compared case-insensitively, so plantname "ginger" matches "Ginger". The paper
                // is added once per matching entry, so a field listing the same plant twice adds
                // the paper twice.
                if (plantname.equalsIgnoreCase(tagsArray[t].trim())) {
                    newpaperslist.add(paper);
                }
            }
            cursor.moveToNext();
        }
        cursor.close();
        database.close();
        if (plant_papers == null) {
            plant_papers = new MutableLiveData<List<Paper>>();
        }
        if (newpaperslist != null)
            plant_papers.setValue(newpaperslist);
    }

    /**
     * The list is replaced first, then filled one link at a time through
     * addPaperToRecipeLinkedPapers, which publishes after each paper; the final setValue publishes
     * the complete list once more.
     */
    public void loadPapersForOneRecipe() {
        newpaperslist_recipe = new ArrayList<>();
        loadRecipePaperLinksAndPapers();

        if (recipe_papers == null) {
            recipe_papers = new MutableLiveData<List<Paper>>();
        }
        if (newpaperslist_recipe != null)
            recipe_papers.setValue(newpaperslist_recipe);
    }

    /**
     * Refreshes the link rows for recipe_id without touching any paper list.
     */
    public void loadLinksForOneRecipe() {
        loadRecipePaperLinks();

        if (recipe_links == null) {
            recipe_links = new MutableLiveData<List<IngredientPaperLink>>();
        }
        if (recipe_links != null)
            recipe_links.setValue(recipePaperLinks);
    }

    /**
     * Same flow as loadPapersForOneRecipe, but for links that match both recipe_id and
     * ingredient_id.
     */
    public void loadPapersForOneIngredient() {
        newpaperslist_ingredient = new ArrayList<>();
        loadIngredientPaperLinksAndPapers();
        if (ingredient_papers == null) {
            ingredient_papers = new MutableLiveData<List<Paper>>();
        }
        if (newpaperslist_ingredient != null)
            ingredient_papers.setValue(newpaperslist_ingredient);
    }

    /**
     * Appends the first PAPERS row whose ID matches and publishes right away, so with links to
     * papers A and B observers receive [A] and then [A, B], both through the same list object. An
     * id with no PAPERS row adds nothing but still publishes, and the same id given twice is
     * appended twice.
     */
    public void addPaperToIngredientLinkedPapers(long id_of_paper_to_add) {
        database = PRD_helper.getWritableDatabase();
        Cursor cursor = database.query("PAPERS", papersColumns, null,
                null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Paper paper = cursorToPaper(cursor);
            if (paper.getId() == id_of_paper_to_add) {
                newpaperslist_ingredient.add(paper);
                break;
            }
            cursor.moveToNext();
        }
        cursor.close();
        database.close();
        if (ingredient_papers == null) {
            ingredient_papers = new MutableLiveData<List<Paper>>();
        }
        if (newpaperslist_ingredient != null)
            ingredient_papers.setValue(newpaperslist_ingredient);
    }

    /**
     * Recipe counterpart of addPaperToIngredientLinkedPapers, appending to newpaperslist_recipe
     * and publishing after every call.
     */
    public void addPaperToRecipeLinkedPapers(long id_of_paper_to_add) {
        database = PRD_helper.getWritableDatabase();
        Cursor cursor = database.query("PAPERS", papersColumns, null,
                null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Paper paper = cursorToPaper(cursor);
            if (paper.getId() == id_of_paper_to_add) {
                newpaperslist_recipe.add(paper);
                break;
            }
            cursor.moveToNext();
        }
        cursor.close();
        database.close();
        if (recipe_papers == null) {
            recipe_papers = new MutableLiveData<List<Paper>>();
        }
        if (newpaperslist_recipe != null)
            recipe_papers.setValue(newpaperslist_recipe);
    }

    /**
     * The associations for list_id are loaded, with their own open and close of the user database,
     * before PAPERS is opened. Results follow PAPERS row order, and a paper with two association
     * rows in the list appears twice. filtered_papers must already exist.
     */
    public void loadAllRequestedPapersFromThisList() {
        getSpecificListAssociations();
        newpaperslist = new ArrayList<>();
        database = PRD_helper.getWritableDatabase();
        Cursor cursor = database.query("PAPERS", papersColumns, null,
                null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Paper paper = cursorToPaper(cursor);
            for (ListAssociation la : listAssociations) {
                if (paper.getId() == la.getPaperID()) {
                    newpaperslist.add(paper);
                }
            }
            cursor.moveToNext();
        }
        cursor.close();
        database.close();
        filtered_papers.setValue(newpaperslist);
    }

    /**
     * Keeps papers whose ID is in listOfPaperIDs; a null list gives an empty result, which is
     * still published. Duplicate ids in the list add the paper once per occurrence.
     */
    public void loadAllRequestedPapersFromSimpleList() {
        newpaperslist = new ArrayList<>();
        database = PRD_helper.getWritableDatabase();
        Cursor cursor = database.query("PAPERS", papersColumns, null,
                null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Paper paper = cursorToPaper(cursor);
            if (listOfPaperIDs != null) {
                for (Long id : listOfPaperIDs) {
                    if (paper.getId() == id) {
                        newpaperslist.add(paper);
                    }
                }
            }
            cursor.moveToNext();
        }
        cursor.close();
        database.close();
        if (simple_papers == null) {
            simple_papers = new MutableLiveData<List<Paper>>();
        }
        if (newpaperslist != null)
            simple_papers.setValue(newpaperslist);
    }

    /**
     * Positions follow papersColumns; ADDED_BY_ADMIN_ID goes into the admin name and READ_BY_USER
     * is read as an int.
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
        paper.setSelectedByUser(cursor.getInt(22));
        paper.setDatePaperAddedToPR(cursor.getString(23));
        return paper;
    }

    public LiveData<List<LocalPaper>> getAllLocalPapers() {
        if (localpapers == null) {
            localpapers = new MutableLiveData<List<LocalPaper>>();
            loadAllLocalPapers();
        } else {
            loadAllLocalPapers();
        }
        return localpapers;
    }

    /**
     * Pairs with loadAllRequestedLocalPapersFromThisList and
     * loadAllIngredientLinkedLocalPapersFromThisList, both of which publish into the holder
     * created here.
     */
    public LiveData<List<LocalPaper>> getLocalPapersFromThisListOfAssociations() {
        if (filtered_papers_local == null) {
            filtered_papers_local = new MutableLiveData<List<LocalPaper>>();
            loadAllRequestedLocalPapersFromThisList();
        } else {
            loadAllRequestedLocalPapersFromThisList();
        }
        return filtered_papers_local;
    }


    /**
     * Looks up the LOCAL_PAPERS row whose ID equals paper_id. Only when its SEEN_STATUS is not
     * already 1 does it write status 1 and the current time and decrement the plants' unread
     * counters, so repeated calls decrement only once.
     */
    public void markLocalPaperAsSeen() {
        database = UDS_helper.getWritableDatabase();
        Cursor cursor = database.query("LOCAL_PAPERS", localPapersColumns, null,
                null, null, null, null);
        // Reset first, so a leftover value from an earlier call cannot reach the counter method.
        plantnames = "";
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            LocalPaper lp = cursorToLocalPaper(cursor);
            long idValueOfLocalPaper = lp.getId();
            if (idValueOfLocalPaper == paper_id) {
                if (lp.getSeenValue() != 1) {
                    ContentValues cvPaper = new ContentValues();
                    cvPaper.put("SEEN_STATUS", 1);
                    cvPaper.put("DATE_OF_READING", getCurrentDateAndTimeString());

                    // Must be set before the counter method runs, because that method reads the
                    // names from this field instead of taking a parameter.
                    plantnames = lp.getPlantNamesAssociated();
                    database.update("LOCAL_PAPERS", cvPaper, "ID = " + idValueOfLocalPaper, null);

                    decrementUnreadPaperCounterForThisPapersPlants();

                }
                // The scan stops at the matching row whether or not it was updated.
                break;
            }
            cursor.moveToNext();
        }
        cursor.close();
        database.close();
    }

    /**
     * Writes only DATE_OF_READING for the matching row; seen status and plant counters stay as
     * they are.
     */
    public void updateLastVisitTime() {
        database = UDS_helper.getWritableDatabase();
        Cursor cursor = database.query("LOCAL_PAPERS", localPapersColumns, null,
                null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            LocalPaper lp = cursorToLocalPaper(cursor);
            long idValueOfLocalPaper = lp.getId();
            if (idValueOfLocalPaper == paper_id) {
                ContentValues cv = new ContentValues();
                cv.put("DATE_OF_READING", getCurrentDateAndTimeString());
                database.update("LOCAL_PAPERS", cv, "ID = " + idValueOfLocalPaper, null);
                break;
            }
            cursor.moveToNext();
        }
        cursor.close();
        database.close();
    }

    /**
     * For each ';'-separated plant name of the paper, trimmed, with "Aloe Vera" mapped to "Aloe",
     * finds the first LOCAL_PLANTS row whose trimmed PLANT_NAME matches case-insensitively and
     * lowers its unread count by one. For "Aloe Vera; Ginger", an Aloe row at 3 becomes 2 and a
     * Ginger row at 0 stays 0. Names with no matching row change nothing.
     */
    private void decrementUnreadPaperCounterForThisPapersPlants() {
        database = UDS_helper.getWritableDatabase();
        Cursor cursor = database.query("LOCAL_PLANTS", localPlantsColumns, null,
                null, null, null, null);
        cursor.moveToFirst();
        plantnames.trim();
        String[] nameArray = plantnames.split(";");
        for (int n = 0; n < nameArray.length; n++) {
            String oplantname = nameArray[n].trim();
            if (oplantname.equalsIgnoreCase("Aloe Vera"))
                oplantname = "Aloe";
            // Rewound for each name, because the previous inner scan left the cursor at a match or
            // past the end.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                LocalPlant plant = cursorToLocalPlant(cursor);
                if (plant.getNameOfPlant().trim().equalsIgnoreCase(oplantname)) {
                    long idValueOfLocalPlant = plant.getId();
                    int zero = 0;
                    int unreadPapers = plant.getNumberOfUnreadPapers();
                    // Keeps the counter at or above zero.
                    if (unreadPapers != zero) {
                        unreadPapers--;
                    }
                    ContentValues cvChangedPaper = new ContentValues();
                    cvChangedPaper.put("NUMBER_UNREAD_PAPERS", unreadPapers);
                    // The row is written even when the count stayed at zero.
                    database.update("LOCAL_PLANTS", cvChangedPaper, "ID = " + idValueOfLocalPlant, null);
                    break;
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        database.close();
    }


    /**
     * Sets SEEN_STATUS to 0 without checking the current value, so every call adds one to each
     * named plant's unread counter; DATE_OF_READING is left unchanged.
     */
    public void markLocalPaperAsUnseen() {
        database = UDS_helper.getWritableDatabase();
        Cursor cursor = database.query("LOCAL_PAPERS", localPapersColumns, null,
                null, null, null, null);
        plantnames = "";
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            LocalPaper lp = cursorToLocalPaper(cursor);
            long idValueOfLocalPaper = lp.getId();
            if (idValueOfLocalPaper == paper_id) {
                ContentValues cvPaper = new ContentValues();
                cvPaper.put("SEEN_STATUS", 0);
                database.update("LOCAL_PAPERS", cvPaper, "ID = " + idValueOfLocalPaper, null);
                plantnames = lp.getPlantNamesAssociated();
                incrementUnreadCounterForThisPapersPlants();
                break;
            }
            cursor.moveToNext();
        }
        cursor.close();
        database.close();
    }

    /**
     * Same name handling as the decrement, but without the break, so every LOCAL_PLANTS row whose
     * name matches is incremented, with no upper limit. Two rows named "Ginger" at 1 and 4 become
     * 2 and 5.
     */
    private void incrementUnreadCounterForThisPapersPlants() {
        database = UDS_helper.getWritableDatabase();
        Cursor cursor = database.query("LOCAL_PLANTS", localPlantsColumns, null,
                null, null, null, null);
        cursor.moveToFirst();
        plantnames.trim();
        String[] nameArray = plantnames.split(";");
        for (int n = 0; n < nameArray.length; n++) {
            String oplantname = nameArray[n].trim();
            if (oplantname.equalsIgnoreCase("Aloe Vera"))
                oplantname = "Aloe";
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                LocalPlant plant = cursorToLocalPlant(cursor);
                if (plant.getNameOfPlant().trim().equalsIgnoreCase(oplantname)) {
                    long idValueOfLocalPlant = plant.getId();
                    int unreadPapers = plant.getNumberOfUnreadPapers();
                    unreadPapers++;
                    ContentValues cvChangedPaper = new ContentValues();
                    cvChangedPaper.put("NUMBER_UNREAD_PAPERS", unreadPapers);
                    database.update("LOCAL_PLANTS", cvChangedPaper, "ID = " + idValueOfLocalPlant, null);
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        database.close();
    }

    /**
     * Returns DATE_OF_READING of the LOCAL_PAPERS row whose ID equals paper_id, or an empty string
     * when no row matches.
     */
    public String getPaperSeenDate() {
        database = UDS_helper.getWritableDatabase();
        Cursor cursor = database.query("LOCAL_PAPERS", localPapersColumns, null,
                null, null, null, null);
        String dateSeen = "";
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            LocalPaper lp = cursorToLocalPaper(cursor);
            long idValueOfLocalPaper = lp.getId();
            if (idValueOfLocalPaper == paper_id) {
                dateSeen = lp.getDateOfReading();
                break;
            }
            cursor.moveToNext();
        }
        cursor.close();
        database.close();
        return dateSeen;
    }

    /**
     * Writes localpapers directly, so getAllLocalPapers must have created it first.
     */
    public void loadAllLocalPapers() {
        newlocalpaperslist = new ArrayList<>();
        database = UDS_helper.getWritableDatabase();
        Cursor cursor = database.query("LOCAL_PAPERS", localPapersColumns, null,
                null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            LocalPaper lp = cursorToLocalPaper(cursor);
            newlocalpaperslist.add(lp);
            cursor.moveToNext();
        }
        cursor.close();
        database.close();

        localpapers.setValue(newlocalpaperslist);
    }

    /**
     * Compares the LOCAL_PAPERS ID, not its PAPER_ID column, with each association's PAPER_ID; a
     * local paper with two association rows in the list appears twice.
     */
    public void loadAllRequestedLocalPapersFromThisList() {
        getSpecificListAssociations();
        newlocalpaperslist = new ArrayList<>();
        database = UDS_helper.getWritableDatabase();
        Cursor cursor = database.query("LOCAL_PAPERS", localPapersColumns, null,
                null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            LocalPaper paper = cursorToLocalPaper(cursor);
            for (ListAssociation la : listAssociations) {
                if (paper.getId() == la.getPaperID()) {
                    newlocalpaperslist.add(paper);
                }
            }
            cursor.moveToNext();
        }
        cursor.close();
        database.close();
        filtered_papers_local.setValue(newlocalpaperslist);
    }

    /**
     * Same steps and same target as loadAllRequestedLocalPapersFromThisList, so it also needs
     * filtered_papers_local to exist.
     */
    public void loadAllIngredientLinkedLocalPapersFromThisList() {
        getSpecificListAssociations();
        newlocalpaperslist = new ArrayList<>();
        database = UDS_helper.getWritableDatabase();
        Cursor cursor = database.query("LOCAL_PAPERS", localPapersColumns, null,
                null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            LocalPaper paper = cursorToLocalPaper(cursor);
            for (ListAssociation la : listAssociations) {
                if (paper.getId() == la.getPaperID()) {
                    newlocalpaperslist.add(paper);
                }
            }
            cursor.moveToNext();
        }
        cursor.close();
        database.close();
        filtered_papers_local.setValue(newlocalpaperslist);
    }

    /**
     * Positions follow localPapersColumns; PAPER_ID becomes the static paper id and SEEN_STATUS is
     * read as an int.
     */
    private LocalPaper cursorToLocalPaper(Cursor cursor) {
        LocalPaper lp = new LocalPaper();
        lp.setId(cursor.getLong(0));
        lp.setIDofStaticPaper(cursor.getLong(1));
        lp.setDateOfReading(cursor.getString(2));
        lp.setSeenValue(cursor.getInt(3));
        lp.setPlantNamesAssociated(cursor.getString(4));
        return lp;
    }

    /**
     * Collects the links whose RECIPE_ID and INGREDIENT_ID both equal the stored ids, then loads
     * each linked paper. The paper list is cleared in place, so when this runs on its own, a list
     * published earlier is emptied and refilled under its observers.
     */
    public void loadIngredientPaperLinksAndPapers() {
        if (ingredientPaperLinks == null) {
            ingredientPaperLinks = new ArrayList<>();
        }
        ingredientPaperLinks.clear();
        newpaperslist_ingredient.clear();
        int type;
        // Types 0 and 1 read links from the PRD_helper database and every other type from the
        // UDS_helper database; for example, recipeType 2 uses the user database. The two branches
        // run the same query and filter.
        if (recipeType == 0 || recipeType == 1) {
            type = 0;
        } else
            type = 1;

        if (type == 0) {
            database = PRD_helper.getWritableDatabase();
            Cursor cursor = database.query("INGREDIENT_PAPER_LINKS", ingredientPaperLinksColumns,
                    null, null, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                IngredientPaperLink link = cursorToIngredientPaperLink(cursor);
                if (link.getRecipeID() == recipe_id) {
                    if (link.getIngredientID() == ingredient_id) {
                        ingredientPaperLinks.add(link);
                    }
                }
                cursor.moveToNext();
            }
            cursor.close();
            database.close();

        } else {
            database = UDS_helper.getWritableDatabase();
            Cursor cursor = database.query("INGREDIENT_PAPER_LINKS", ingredientPaperLinksColumns,
                    null, null, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                IngredientPaperLink link = cursorToIngredientPaperLink(cursor);
                if (link.getRecipeID() == recipe_id) {
                    if (link.getIngredientID() == ingredient_id) {
                        ingredientPaperLinks.add(link);
                    }
                }
                cursor.moveToNext();
            }
            cursor.close();
            database.close();
        }
        // Runs after the link table is closed; each link then costs a full PAPERS scan and a
        // setValue.
        for (IngredientPaperLink l : ingredientPaperLinks) {
            addPaperToIngredientLinkedPapers(l.getPaperID());
        }
    }

    /**
     * Filters on recipe_id alone, so links from every ingredient of the recipe are kept, and a
     * paper linked through two ingredients is added twice.
     */
    public void loadRecipePaperLinksAndPapers() {
        if (recipePaperLinks == null) {
            recipePaperLinks = new ArrayList<>();
        }
        newpaperslist_recipe.clear();
        recipePaperLinks.clear();
        int type;

        if (recipeType == 0 || recipeType == 1) {
            type = 0;
        } else
            type = 1;

        if (type == 0) {
            database = PRD_helper.getWritableDatabase();
            Cursor cursor = database.query("INGREDIENT_PAPER_LINKS", ingredientPaperLinksColumns,
                    null, null, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                IngredientPaperLink link = cursorToIngredientPaperLink(cursor);
                if (link.getRecipeID() == recipe_id) {
                    recipePaperLinks.add(link);
                }
                cursor.moveToNext();
            }
            cursor.close();
            database.close();
        } else {
            database = UDS_helper.getWritableDatabase();
            Cursor cursor = database.query("INGREDIENT_PAPER_LINKS", ingredientPaperLinksColumns,
                    null, null, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                IngredientPaperLink link = cursorToIngredientPaperLink(cursor);
                if (link.getRecipeID() == recipe_id) {
                    recipePaperLinks.add(link);
                }
                cursor.moveToNext();
            }
            cursor.close();
            database.close();
        }
        for (IngredientPaperLink l : recipePaperLinks) {
            addPaperToRecipeLinkedPapers(l.getPaperID());
        }
    }

    /**
     * Same link selection as loadRecipePaperLinksAndPapers, without loading any papers.
     */
    public void loadRecipePaperLinks() {
        if (recipePaperLinks == null) {
            recipePaperLinks = new ArrayList<>();
        }
        recipePaperLinks.clear();
        int type;

        if (recipeType == 0 || recipeType == 1) {
            type = 0;
        } else
            type = 1;

        if (type == 0) {
            database = PRD_helper.getWritableDatabase();
            Cursor cursor = database.query("INGREDIENT_PAPER_LINKS", ingredientPaperLinksColumns,
                    null, null, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                IngredientPaperLink link = cursorToIngredientPaperLink(cursor);
                if (link.getRecipeID() == recipe_id) {
                    recipePaperLinks.add(link);
                }
                cursor.moveToNext();
            }
            cursor.close();
            database.close();
        } else {
            database = UDS_helper.getWritableDatabase();
            Cursor cursor = database.query("INGREDIENT_PAPER_LINKS", ingredientPaperLinksColumns,
                    null, null, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                IngredientPaperLink link = cursorToIngredientPaperLink(cursor);
                if (link.getRecipeID() == recipe_id) {
                    recipePaperLinks.add(link);
                }
                cursor.moveToNext();
            }
            cursor.close();
            database.close();
        }
    }

    /**
     * Positions follow ingredientPaperLinksColumns; RECIPE_ID is read with getInt while the other
     * ids use getLong.
     */
    private IngredientPaperLink cursorToIngredientPaperLink(Cursor cursor) {
        IngredientPaperLink ipLink = new IngredientPaperLink();
        ipLink.setLinkID(cursor.getLong(0));
        ipLink.setIngredientID(cursor.getLong(1));
        ipLink.setPaperID(cursor.getLong(2));
        ipLink.setRecipeID(cursor.getInt(3));
        ipLink.setExternalSource(cursor.getString(4));
        return ipLink;
    }

    public LiveData<List<LocalPlant>> getAllLocalPlants() {
        if (localplants == null) {
            localplants = new MutableLiveData<List<LocalPlant>>();
            loadAllLocalPlants();
        } else {
            loadAllLocalPlants();
        }
        return localplants;
    }

    /**
     * The holder is created here, and loadAllStaticPlants writes it without creating it, so this
     * getter must run first.
     */
    public LiveData<List<Plant>> getAllStaticPlants() {
        if (staticplants == null) {
            staticplants = new MutableLiveData<>();
            loadAllStaticPlants();
        } else {
            loadAllStaticPlants();
        }
        return staticplants;
    }

    public LiveData<Plant> getStaticPlant() {
        if (oneStaticPlant == null) {
            oneStaticPlant = new MutableLiveData<Plant>();
            loadOneStaticPlant();
        } else {
            loadOneStaticPlant();
        }
        return oneStaticPlant;
    }

    /**
     * Holds the LOCAL_PLANTS row for plant_id; see loadOneLocalPlant for the matching rule.
     */
    public LiveData<LocalPlant> getLocalPlant() {
        if (oneLocalPlant == null) {
            oneLocalPlant = new MutableLiveData<>();
            loadOneLocalPlant();
        } else {
            loadOneLocalPlant();
        }
        return oneLocalPlant;
    }

    public LiveData<List<Plant>> getPlantsFromSimpleList() {
        if (simple_plants == null) {
            simple_plants = new MutableLiveData<List<Plant>>();
            loadAllRequestedPlantsFromSimpleList();
        } else {
            loadAllRequestedPlantsFromSimpleList();
        }
        return simple_plants;
    }

    /**
     * Keeps plants whose ID is in listOfPlantIDs. An empty result is not published, so the holder
     * keeps its previous list, or has no value if nothing ever matched.
     */
    public void loadAllRequestedPlantsFromSimpleList() {
        newstaticplantslist = new ArrayList<>();
        database = PRD_helper.getWritableDatabase();
        Cursor cursor = database.query("PLANTS", plantsColumns, null,
                null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Plant plant = cursorToStaticPlant(cursor);
            if (listOfPlantIDs != null) {
                for (Long id : listOfPlantIDs) {
                    if (plant.getId() == id) {
                        newstaticplantslist.add(plant);
                    }
                }
            }
            cursor.moveToNext();
        }
        cursor.close();
        database.close();
        if (simple_plants == null) {
            simple_plants = new MutableLiveData<List<Plant>>();
        }
        if (!newstaticplantslist.isEmpty())
            simple_plants.setValue(newstaticplantslist);
    }


    /**
     * Stops at the first PLANTS row whose ID equals plant_id and needs oneStaticPlant from
     * getStaticPlant; with no match the earlier value stays.
     */
    public void loadOneStaticPlant() {
        database = PRD_helper.getWritableDatabase();
        Cursor cursor = database.query("PLANTS", plantsColumns, null,
                null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Plant plant = cursorToStaticPlant(cursor);
            if (plant.getId() == plant_id) {
                oneStaticPlant.setValue(plant);
                break;
            }
            cursor.moveToNext();
        }
        cursor.close();
        database.close();
    }

    /**
     * plant_id is compared with the LOCAL_PLANTS PLANT_ID, the PLANTS ID that loadOneStaticPlant
     * compares it with. With no match the earlier value stays.
     */
    public void loadOneLocalPlant() {
        database = UDS_helper.getWritableDatabase();
        Cursor cursor = database.query("LOCAL_PLANTS", localPlantsColumns, null,
                null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            LocalPlant plant = cursorToLocalPlant(cursor);
            if (plant.getStaticPlantID() == plant_id) {
                oneLocalPlant.setValue(plant);
                break;
            }
            cursor.moveToNext();
        }
        cursor.close();
        database.close();
    }

    /**
     * Publishes every LOCAL_PLANTS row; localplants must already exist, which getAllLocalPlants
     * ensures.
     */
    public void loadAllLocalPlants() {
        newplantslist = new ArrayList<>();
        database = UDS_helper.getWritableDatabase();
        Cursor cursor = database.query("LOCAL_PLANTS", localPlantsColumns, null,
                null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            LocalPlant plant = cursorToLocalPlant(cursor);
            newplantslist.add(plant);
            cursor.moveToNext();
        }
        cursor.close();
        database.close();
        localplants.setValue(newplantslist);
    }

    /**
     * Publishes every PLANTS row into staticplants.
     */
    public void loadAllStaticPlants() {
        newstaticplantslist = new ArrayList<>();
        database = PRD_helper.getWritableDatabase();
        Cursor cursor = database.query("PLANTS", plantsColumns, null,
                null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Plant plant = cursorToStaticPlant(cursor);
            newstaticplantslist.add(plant);
            cursor.moveToNext();
        }
        cursor.close();
        database.close();
        staticplants.setValue(newstaticplantslist);
    }

    /**
     * Reads only the positions used by Plant here; the admin id, tag, and image columns are
     * queried but not copied.
     */
    private Plant cursorToStaticPlant(Cursor cursor) {
        Plant plant = new Plant();
        plant.setId(cursor.getLong(0));    //pos. 0 needed
        plant.setEnglishName(cursor.getString(2));
        plant.setEnglishAlternative(cursor.getString(3));
        plant.setLatinName(cursor.getString(4));
        plant.setPlantDescription(cursor.getString(10));
        plant.setDrugInteractions(cursor.getString(5));
        plant.setPlantWarnings(cursor.getString(6));
        plant.setDescriptionReferences(cursor.getString(12));
        return plant;
    }

    /**
     * Positions follow localPlantsColumns: the counts come from positions 2 and 3, and the name,
     * which the counter methods compare against, comes from position 4.
     */
    private LocalPlant cursorToLocalPlant(Cursor cursor) {
        LocalPlant pl = new LocalPlant();
        pl.setId(cursor.getLong(0));
        pl.setIDofStaticPlant(cursor.getLong(1));
        pl.setNumberOfPapers(cursor.getInt(2));
        pl.setNumberOfUnreadPapers(cursor.getInt(3));
        pl.setNameOfPlant(cursor.getString(4));
        pl.setTopTags(cursor.getString(5));
        return pl;
    }


    /**
     * Formats the current time as a two-digit day and month, four-digit year, and 24-hour hours
     * and minutes, using the default locale and time zone. The mark and visit methods store this
     * string in DATE_OF_READING, and getPaperSeenDate returns it unchanged.
     */
    public String getCurrentDateAndTimeString() {
        SimpleDateFormat SDF = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String formattedDate = SDF.format(new Date());
        return formattedDate;
    }


}
