/*
 * Shows the details of one research paper and lets the user act on it. onCreate reads the paper id
 * from the arguments, opens the local database, starts a background HandlerThread and builds the
 * view models. onCreateView finds the views and applies stored preferences. onViewCreated wires
 * listeners, observers and the ad request. onResume runs loadArguments, loadPaper and
 * bindPaperDetails, in that order, to fill the screen. The menu handlers and onStop read and write
 * the LOCAL_PAPERS table to track read state and reading time, and many listener, observer and
 * task objects are constructed with this fragment and its public fields.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.RemoteException;
import android.os.Vibrator;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.gms.internal.ads.f10;
import com.google.android.gms.internal.ads.st;
import com.google.android.gms.internal.ads.w30;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.data.LocalDatabase;
import garvaria.science.plantsresearch.IngredientPaperLink;
import garvaria.science.plantsresearch.ListAssociation;
import garvaria.science.plantsresearch.LocalPaper;
import garvaria.science.plantsresearch.Paper;
import garvaria.science.plantsresearch.PaperNote;
import garvaria.science.plantsresearch.Plant;
import app.papers.PaperNoteViewModel;
import app.papers.PaperNoteViewModelFactory;
import app.papers.PaperViewModel;
import app.papers.SearchViewModelFactory;
import app.papers.UserListViewModel;
import app.tasks.DelayedTask;
import app.util.TextCleaner;

import garvaria.science.plantsresearch.ui.MainActivity;

/**
 * Expects to be hosted by MainActivity: onCreate casts getActivity() to MainActivity and
 * onViewCreated casts it to AppCompatActivity, so any other host throws ClassCastException.
 * Lifecycle order matters here. onCreate builds the handler, the preferences and the view models,
 * and onCreateView, onViewCreated, onResume and onDestroy all dereference them without checks.
 */
public class OnePaperFragment extends Fragment {

    /**
     * Filled from the species_types array resource in onCreate. bindPaperDetails reads indices 0 to 6, so
     * the array needs at least seven entries.
     */
    public static String[] speciesTypes;
    /**
     * Stays -1 when the fragment has no arguments. loadArguments compares the old and new values
     * to set shouldScrollTop, and onCreate passes this value to both view model factories, so it
     * must be loaded before those factories run.
     */
    public long paperId = -1L;
    /**
     * Both are always -1 and go unchanged into SearchViewModelFactory in onCreate.
     */
    public final long minId = -1L, maxId = -1L;
    /**
     * loadPaper copies most of these from paperData, and bindPaperDetails renders them. The fields
     * given initial values keep them until loadPaper or joinSummaries overwrites them. lastViewed
     * holds the DATE_OF_READING text from LOCAL_PAPERS, doiUrl is derived from doi, and notesText
     * is built from notesList.
     */
    public String paperTitle, authors, species, paperReview, externalReview = "", journal, generaType = "", studyType = "", lastViewed, doi, doiUrl, publishingDate, dateAdded, notesText = "";
    /**
     * Input to joinSummaries, which skips items whose note text is null.
     */
    public List<PaperNote> notesList = new ArrayList<>();
    public final ArrayList listIds = new ArrayList<>();
    public List<Pair<Integer, IngredientPaperLink>> retrievedPairs = new ArrayList<>();
    /**
     * hasRecipes comes from the "paper_has_recipes" argument, and recipeCount feeds the text built
     * in updateRecipeText.
     */
    public boolean hasRecipes = false;
    public int recipeCount = 0;
    /**
     * hideActionViews sets this back to false while it makes the button invisible.
     */
    public boolean fabHidden = false;
    /**
     * onViewCreated resets both flags, and onOptionsItemSelected flips them. The current value
     * picks the icon, the snackbar text and the follow-up work for the favorite and seen menu
     * items.
     */
    public boolean addedToFavorites = false, addedToSeen = true;
    /**
     * loadPaper reads every displayed field from this object, so it must hold the current paper
     * before onResume reaches loadPaper.
     */
    public Paper paperData = new Paper();
    /**
     * Opened in onCreate and closed in onDestroy.
     */
    public LocalDatabase toolbarHelper;
    public PaperNoteViewModel paperNotesViewModel;
    public UserListViewModel userListViewModel;
    public PaperViewModel paperViewModel;
    public RelativeLayout titleWrapper, authorsWrapper, yearWrapper, speciesWrapper, studyTypeWrapper, reviewWrapper, externalReviewWrapper, notesWrapper, addNotesLink,
            recipesWrapper, openRecipesLink, journalWrapper, doiWrapper, visitDoiLink, dateAddedWrapper, lastSeenWrapper, submitReviewLink, adDescriptionWrapper;
    public CheckBox titleCheckBox, authorsCheckBox, publishingDateCheckBox, speciesCheckBox, studyTypeCheckBox, ourReviewCheckBox, externalReviewCheckBox,
            notesCheckBox, recipesCheckBox, journalCheckBox, doiCheckBox, dateAddedCheckBox, lastVisitCheckBox;
    /**
     * Assigned in onCreateOptionsMenu. onOptionsItemSelected swaps their icons, so the menu must
     * exist before those toggles run.
     */
    public MenuItem favoriteItem, seenItem;
    public TextView titleText, authorsText, yearText, studyTypeText, reviewText, speciesText, externalReviewText, notesText2, recipesText, journalText, doiText, dateAddedText, lastSeenText;
    public ImageView generaIcon;
    public View rootView, contentView;
    public Bundle pendingArguments;
    public ScrollView mScrollView;
    public RelativeLayout translateTitleLink, translateReviewLink, translateGeneraLink;
    public ShareScreenFragment shareText;
    public ListAssociation listAssociation;
    public androidx.fragment.app.FragmentManager fragmentManager;
    public androidx.fragment.app.FragmentTransaction fragmentTransaction;
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Read from the "FirebaseAnalytics" preference in onCreateView. Every analytics call in
     * onResume and logTranslation needs this flag true and mFirebaseAnalytics non-null.
     */
    public boolean firebaseAnalyticsModified = false;
    /**
     * onViewCreated requests the ad when premiumMember is false or showAds is true, and otherwise
     * hides adDescriptionWrapper. Both flags come from preferences in onCreateView.
     */
    public boolean premiumMember = false, showAds = true;
    public ProgressBar onePaperSpinnerBar;
    /**
     * Wraps the looper of the HandlerThread started in onCreate. Tasks posted to it run one at a
     * time, in posting order, on that thread, and onDestroy quits the looper.
     */
    public Handler backgroundHandler;
    public i3.c_2 nativeAd;
    public SharedPreferences sharedPreferences;
    /**
     * Stored under "vibration_feedback". On first run onCreateView writes the current default,
     * true. Later runs read the stored value, and vibrateLong and vibrateShort do nothing while it
     * is false.
     */
    public boolean isVibrationOn = true;
    public RadioGroup fontSizeController;
    public Context appContext;
    /**
     * onResume smooth-scrolls to the top only when this flag is false. loadArguments sets it false
     * when a different paper id replaces an earlier one, and true when the same id arrives again.
     */
    public boolean shouldScrollTop = true;
    /**
     * Held weakly, so this field alone does not keep the activity reachable.
     */
    public WeakReference<MainActivity> activityRef;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstances) {
        // attachToRoot is false: the fragment manager adds the returned view to the container
        // itself.
        rootView = layoutInflater.inflate(garvaria.science.plantsresearch.R.layout.fragment_one_paper, viewGroup, false);

        // Views
        mScrollView = rootView.findViewById(garvaria.science.plantsresearch.R.id.main_scroll_view);
        Activity activity = getActivity();
        // contentView is the activity's content root and anchors every snackbar in showSnackbar.
        // getActivity() must be non-null here or this line throws NullPointerException.
        contentView = activity.findViewById(android.R.id.content);
        onePaperSpinnerBar = rootView.findViewById(garvaria.science.plantsresearch.R.id.onePaperSpinnerBar);

        titleWrapper = rootView.findViewById(garvaria.science.plantsresearch.R.id.paper_title_wrapper);
        titleCheckBox = rootView.findViewById(garvaria.science.plantsresearch.R.id.checkbox_title);

        authorsWrapper = rootView.findViewById(garvaria.science.plantsresearch.R.id.paper_authors_wrapper);
        authorsCheckBox = rootView.findViewById(garvaria.science.plantsresearch.R.id.checkbox_authors);

        yearWrapper = rootView.findViewById(garvaria.science.plantsresearch.R.id.year_wrapper);
        publishingDateCheckBox = rootView.findViewById(garvaria.science.plantsresearch.R.id.checkbox_publishing_date);

        speciesWrapper = rootView.findViewById(garvaria.science.plantsresearch.R.id.species_wrapper);
        speciesCheckBox = rootView.findViewById(garvaria.science.plantsresearch.R.id.checkbox_species);

        studyTypeWrapper = rootView.findViewById(garvaria.science.plantsresearch.R.id.type_of_study_wrapper);
        studyTypeCheckBox = rootView.findViewById(garvaria.science.plantsresearch.R.id.checkbox_type_of_study);

        reviewWrapper = rootView.findViewById(garvaria.science.plantsresearch.R.id.paper_review_wrapper);
        ourReviewCheckBox = rootView.findViewById(garvaria.science.plantsresearch.R.id.checkbox_ourreview);

        externalReviewWrapper = rootView.findViewById(garvaria.science.plantsresearch.R.id.external_review_wrapper);
        externalReviewCheckBox = rootView.findViewById(garvaria.science.plantsresearch.R.id.checkbox_external_review);
        submitReviewLink = rootView.findViewById(garvaria.science.plantsresearch.R.id.submit_a_review_link);

        notesWrapper = rootView.findViewById(garvaria.science.plantsresearch.R.id.paper_notes_wrapper);
        notesCheckBox = rootView.findViewById(garvaria.science.plantsresearch.R.id.checkbox_saved_notes);
        addNotesLink = rootView.findViewById(garvaria.science.plantsresearch.R.id.add_notes_link);

        translateTitleLink = rootView.findViewById(garvaria.science.plantsresearch.R.id.request_translation_article_title);
        translateReviewLink = rootView.findViewById(garvaria.science.plantsresearch.R.id.request_translation_article_review);
        translateGeneraLink = rootView.findViewById(garvaria.science.plantsresearch.R.id.request_translation_genera_investigated);

        recipesWrapper = rootView.findViewById(garvaria.science.plantsresearch.R.id.paper_recipes_wrapper);
        recipesCheckBox = rootView.findViewById(garvaria.science.plantsresearch.R.id.checkbox_recipes_in_one_paper_frag);
        openRecipesLink = rootView.findViewById(garvaria.science.plantsresearch.R.id.open_recipes_link);

        journalWrapper = rootView.findViewById(garvaria.science.plantsresearch.R.id.journal_wrapper);
        journalCheckBox = rootView.findViewById(garvaria.science.plantsresearch.R.id.checkbox_journal);

        doiWrapper = rootView.findViewById(garvaria.science.plantsresearch.R.id.doi_wrapper);
        doiCheckBox = rootView.findViewById(garvaria.science.plantsresearch.R.id.checkbox_article_doi);
        visitDoiLink = rootView.findViewById(garvaria.science.plantsresearch.R.id.visit_doi_link);

        dateAddedWrapper = rootView.findViewById(garvaria.science.plantsresearch.R.id.date_added_to_pr_wrapper);
        dateAddedCheckBox = rootView.findViewById(garvaria.science.plantsresearch.R.id.checkbox_date_added_to_pr);

        lastSeenWrapper = rootView.findViewById(garvaria.science.plantsresearch.R.id.last_seen_on_wrapper);
        lastVisitCheckBox = rootView.findViewById(garvaria.science.plantsresearch.R.id.checkbox_last_visit);

        adDescriptionWrapper = rootView.findViewById(garvaria.science.plantsresearch.R.id.ad_description_wrapper);
        TextView card1TitleTextView = (TextView) rootView.findViewById(garvaria.science.plantsresearch.R.id.onePaper_nativeAd1_TextView_Headline);
        TextView card1BodyTextView = (TextView) rootView.findViewById(garvaria.science.plantsresearch.R.id.onePaper_nativeAd1_TextView_CallToAction_Message);
        TextView card1AppNameTextView = (TextView) rootView.findViewById(garvaria.science.plantsresearch.R.id.onePaper_nativeAd1_TextView_CallToActionButton_text);
        TextView card1AdvertiserTextView = (TextView) rootView.findViewById(garvaria.science.plantsresearch.R.id.onePaper_nativeAd1_TextView_Advertiser);
        ImageView card1AppIcon = (ImageView) rootView.findViewById(garvaria.science.plantsresearch.R.id.onePaper_nativeAd1_ImageView_AdIcon);

        generaIcon = rootView.findViewById(garvaria.science.plantsresearch.R.id.genera_investigated_icon);

        // Texts
        titleText = rootView.findViewById(garvaria.science.plantsresearch.R.id.paper_title_content);
        authorsText = rootView.findViewById(garvaria.science.plantsresearch.R.id.paper_authors_content);
        yearText = rootView.findViewById(garvaria.science.plantsresearch.R.id.year_content);
        studyTypeText = rootView.findViewById(garvaria.science.plantsresearch.R.id.type_of_study_content);
        reviewText = rootView.findViewById(garvaria.science.plantsresearch.R.id.paper_review_content);
        speciesText = rootView.findViewById(garvaria.science.plantsresearch.R.id.textview_species_content);
        externalReviewText = rootView.findViewById(garvaria.science.plantsresearch.R.id.external_review_content);
        notesText2 = rootView.findViewById(garvaria.science.plantsresearch.R.id.notes_content);
        recipesText = rootView.findViewById(garvaria.science.plantsresearch.R.id.recipes_content);
        journalText = rootView.findViewById(garvaria.science.plantsresearch.R.id.journal_content);
        doiText = rootView.findViewById(garvaria.science.plantsresearch.R.id.doi_content);
        dateAddedText = rootView.findViewById(garvaria.science.plantsresearch.R.id.date_added_to_pr_content);
        lastSeenText = rootView.findViewById(garvaria.science.plantsresearch.R.id.last_seen_content);

// Show/Hide "Request Translation" rows
        if (sharedPreferences.getBoolean("RequestTranslationButton", false)) {
            // Runs when the "RequestTranslationButton" preference is true. That preference
            // defaults to false, which leaves the three translation rows gone. sharedPreferences
            // is already set here because onCreate, which assigns it, runs before onCreateView.
            translateTitleLink.setVisibility(View.VISIBLE);
            translateGeneraLink.setVisibility(View.VISIBLE);
            translateReviewLink.setVisibility(View.VISIBLE);
        } else {
            translateTitleLink.setVisibility(View.GONE);
            translateGeneraLink.setVisibility(View.GONE);
            translateReviewLink.setVisibility(View.GONE);
        }


        // Font size handling
            ViewGroup view = (ViewGroup) this.rootView;

            // The preference stores an offset in sp that is added to each tagged text view's base
            // size. On first run "2.0" is written and applied, so labels become 17sp and contents
            // 16sp. Later runs parse whatever is stored, and a non-numeric value makes
            // Float.parseFloat throw NumberFormatException.
            String currentFontSize;
            if (!this.sharedPreferences.contains("fontSizeOnePaper")) {
                String defaultValue = "2.0";
                this.sharedPreferences.edit().putString("fontSizeOnePaper", defaultValue).apply();
                currentFontSize = defaultValue;
            } else {
                currentFontSize =
                this.sharedPreferences.getString("fontSizeOnePaper", "0.0");
            }
            this.applyFontSize(view, Float.parseFloat(currentFontSize));


// Vibration
        if (!sharedPreferences.contains("vibration_feedback"))
            sharedPreferences.edit().putBoolean("vibration_feedback", isVibrationOn).apply();
        else
            isVibrationOn = sharedPreferences.getBoolean("vibration_feedback", true);

        // firebaseAnalyticsModified, premiumMember and showAds all read as false when their keys
        // are missing.
        firebaseAnalyticsModified = sharedPreferences.getBoolean("FirebaseAnalytics", false);
        premiumMember = sharedPreferences.getBoolean("is_Premium", false);

        showAds = sharedPreferences.getBoolean("show_ads", false);

            return rootView;
    }

    /**
     * Walks the view tree depth-first and resizes only TextViews tagged "section_labels" (base
     * 15sp) or "section_contents" (base 14sp); any other TextView keeps its size. Each call sets
     * the size from the base, not from the current size. Applying offset 4 after offset 2
     * therefore gives 19sp and 18sp, not a size that keeps growing.
     */
    public final void applyFontSize(ViewGroup viewGroup, float currentFontSize) {
        int originalTextSize;

        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                Object tag = textView.getTag();
                if (tag != null) {
                    String tagValue = tag.toString();
                    switch (tagValue) {
                        case "section_labels":
                            originalTextSize = 15;
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, originalTextSize + currentFontSize);
                            break;
                        case "section_contents":
                            originalTextSize = 14;
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, originalTextSize + currentFontSize);
                            break;
                    }
                }
            } else if (child instanceof ViewGroup) {
                // Recursion reaches tagged text views nested at any depth, such as those inside
                // the section wrapper layouts.
                applyFontSize((ViewGroup) child, currentFontSize);
            }
        }
    }

    /**
     * Closes toolbarHelper and releases what this fragment holds on its view models. Two holders are
     * created when missing so the calls after them never hit a null field. This also runs
     * fetchListAssociations and loadPaperById once more.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (toolbarHelper != null) {
            toolbarHelper.close();
        }

        // Detach observers
        paperNotesViewModel.getPaperNotesForPaper().removeObservers(this);
        userListViewModel.getUserLists().removeObservers(this);

        PaperViewModel listAssocViewModel = paperViewModel;
        if (listAssocViewModel.allListAssociations == null) {
            listAssocViewModel.allListAssociations = new androidx.lifecycle.MutableLiveData<>();
        }
        listAssocViewModel.fetchListAssociations();
        listAssocViewModel.allListAssociations.removeObservers(this);

        PaperViewModel selectedViewModel = paperViewModel;
        if (selectedViewModel.selectedPaper == null) {
            selectedViewModel.selectedPaper = new androidx.lifecycle.MutableLiveData<>();
        }
        selectedViewModel.loadPaperById(selectedViewModel.paperId);
        selectedViewModel.selectedPaper.removeObservers(this);

        paperViewModel.getIngredientPairs().removeObservers(this);

        if (nativeAd != null) {
            nativeAd.a();
        }

        // quitSafely lets messages that are already due finish, then stops the thread. Anything
        // posted to backgroundHandler afterwards is not run, and post returns false.
        if (backgroundHandler != null) {
            backgroundHandler.getLooper().quitSafely();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        String saver;

        // Every branch, handled or not, returns false.
        switch (menuItem.getItemId()) {
            case garvaria.science.plantsresearch.R.id.add_to_lists:
                // The add-to-lists work goes to the background thread through DeferredTask2 with
                // code 1.
                backgroundHandler.post(new DeferredTask2(1, this));
                return false;
            case garvaria.science.plantsresearch.R.id.add_to_favs:
                // The flag and icon change at once on the main thread, and the follow-up work is
                // posted to backgroundHandler. On removal, DelayedTask 4 and MultiTaskRunnable 2
                // are queued on the same looper, so they run in that order. Adding queues
                // TaskRunnable 2 instead.
                if (addedToFavorites) {
                    addedToFavorites = false;
                    favoriteItem.setIcon(garvaria.science.plantsresearch.R.drawable.outline_star_not_favorited_36dp);
                    backgroundHandler.post(new DelayedTask(4, this));
                    backgroundHandler.post(new MultiTaskRunnable(2, this));
                    saver = getResources().getString(garvaria.science.plantsresearch.R.string.removed_from_favorites);
                    showSnackbar(saver, "short");
                } else {
                    favoriteItem.setIcon(garvaria.science.plantsresearch.R.drawable.baseline_grade_36dp);
                    addedToFavorites = true;
                    backgroundHandler.post(new TaskRunnable(2, this));
                    saver = getResources().getString(garvaria.science.plantsresearch.R.string.added_to_favorites);
                    showSnackbar(saver, "short");
                }
                return false;
            case garvaria.science.plantsresearch.R.id.mark_as_unread:
                // Marking unread runs on the main thread. It scans LOCAL_PAPERS until a row's id
                // equals viewModel.paperId, sets SEEN_STATUS to 0 on that row, copies the row's
                // plant names into viewModel.plantNames and calls incrementUnreadForPlants once.
                // When no row matches, nothing is updated and plantNames stays empty.
                if (addedToSeen) {
                    addedToSeen = false;
                    seenItem.setIcon(garvaria.science.plantsresearch.R.drawable.baseline_visibility_off_white_36dp);

                    PaperViewModel viewModel = paperViewModel;
                    // The writable handle is kept in viewModel.database so the finally block below
                    // can close it if the scan throws.
                    viewModel.database = viewModel.localDatabase.getWritableDatabase();

                    Cursor cursor = viewModel.database.query("LOCAL_PAPERS", viewModel.localPaperColumns, null, null, null, null, null);

                    try {
                        viewModel.plantNames = "";
                        cursor.moveToFirst();

                        while (!cursor.isAfterLast()) {
                            LocalPaper lp = PaperViewModel.localPaperFromCursor(cursor);
                            long id = lp.getId();
                            if (id == viewModel.paperId) {
                                ContentValues values = new ContentValues();
                                values.put("SEEN_STATUS", 0);
                                // The where clause concatenates a long, so it holds only digits
                                // and possibly a minus sign.
                                viewModel.database.update("LOCAL_PAPERS", values, "ID = " + id, null);
                                viewModel.plantNames = lp.getPlantNamesAssociated();
                                viewModel.incrementUnreadForPlants();
                                break;
                            }
                            cursor.moveToNext();
                        }

                        cursor.close();
                        viewModel.database.close();
                    } finally {
                        // The close above runs on success, and isOpen is false after it. This
                        // branch therefore closes the database only when an exception skipped that
                        // close.
                        if (viewModel.database != null && viewModel.database.isOpen()) {
                            viewModel.database.close();
                        }
                    }
                    saver = getResources().getString(garvaria.science.plantsresearch.R.string.marked_as_unread);
                    showSnackbar(saver, "short");
                } else {
                    // Marking read again goes through paperViewModel.markPaperRead rather than an
                    // inline scan like the one above.
                    seenItem.setIcon(garvaria.science.plantsresearch.R.drawable.baseline_visibility_white_36dp);
                    addedToSeen = true;
                    paperViewModel.markPaperRead();
                    saver = getResources().getString(garvaria.science.plantsresearch.R.string.marked_as_read);
                    showSnackbar(saver, "short");
                }
                return false;
            case garvaria.science.plantsresearch.R.id.font_size:
                // The stored offset picks the pre-checked radio button: "0.0", "2.0", "4.0" and
                // "6.0" map to buttons 1 to 4, and any other stored text leaves none checked. The
                // default "0.0" applies only if the key is missing, which onCreateView prevents.
                String fontSize = this.sharedPreferences.getString("fontSizeOnePaper", "0.0");
                @SuppressLint("InflateParams") View fontLayout = getLayoutInflater().inflate(garvaria.science.plantsresearch.R.layout.dialog_custom_font_size, null);
                ViewGroup viewGroup = (ViewGroup) this.rootView;

                this.fontSizeController = fontLayout.findViewById(garvaria.science.plantsresearch.R.id.radioGroup);
                if (fontSize.equals("0.0"))
                    this.fontSizeController.check(garvaria.science.plantsresearch.R.id.radioButton1);
                else if (fontSize.equals("2.0"))
                    this.fontSizeController.check(garvaria.science.plantsresearch.R.id.radioButton2);
                else if (fontSize.equals("4.0"))
                    this.fontSizeController.check(garvaria.science.plantsresearch.R.id.radioButton3);
                else if (fontSize.equals("6.0"))
                    this.fontSizeController.check(garvaria.science.plantsresearch.R.id.radioButton4);
                // FontSizeCheckedListener receives the dialog layout and the root view group; the
                // dialog's own button only closes it.
                this.fontSizeController.setOnCheckedChangeListener(new FontSizeCheckedListener(this, fontLayout, viewGroup));

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);
                builder.setView(fontLayout);
                builder.setPositiveButton(garvaria.science.plantsresearch.R.string.dialog_close, new DismissDialogListener22());
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                return false;
            case garvaria.science.plantsresearch.R.id.share:
                // The share dialog lists two choices, text first and image second, and
                // ModeSwitchDialogListener receives the tapped index, 0 or 1.
                AlertDialog.Builder share_builder = new AlertDialog.Builder(getActivity(), garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);

                String title = getResources().getString(garvaria.science.plantsresearch.R.string.share_prompt_title);

                share_builder.setTitle(title);

                share_builder.setItems(new String[]{
                        getString(garvaria.science.plantsresearch.R.string.string_Text),
                        getString(garvaria.science.plantsresearch.R.string.string_Image)}, new ModeSwitchDialogListener(this)
                );
                share_builder.setPositiveButton(garvaria.science.plantsresearch.R.string.dialog_cancel, new DismissAlertListener());
                AlertDialog share_dialog = share_builder.create();
                share_dialog.show();
                return false;
            default:
                break;
        }

        return false;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Leaving the screen stamps the current paper's LOCAL_PAPERS row with the time in
        // "dd/MM/yyyy HH:mm". loadPaper reads this column back as lastViewed, so the next visit
        // shows when this stop happened, not the time of the visit in progress.
        String DATE_OF_READING_SORTING_PATTERN = "dd/MM/yyyy HH:mm";
        PaperViewModel viewModel = paperViewModel;
        viewModel.database = viewModel.localDatabase.getWritableDatabase();
        // Formats with the device's default locale and time zone.
        SimpleDateFormat dM = new SimpleDateFormat(DATE_OF_READING_SORTING_PATTERN);

        Cursor cursor = viewModel.database.query("LOCAL_PAPERS", viewModel.localPaperColumns, null, null, null, null, null);
        try {
            cursor.moveToFirst();
            // Created once before the loop. At most one row receives it, because the loop breaks
            // at the first id match; no row is touched when none matches.
            ContentValues seenValues = new ContentValues();

            while (!cursor.isAfterLast()) {
                LocalPaper lp = PaperViewModel.localPaperFromCursor(cursor);
                long id = lp.getId();
                if (id == viewModel.paperId) {
                    String todaysDate = dM.format(new Date());
                    seenValues.put("DATE_OF_READING", todaysDate);
                    viewModel.database.update("LOCAL_PAPERS", seenValues, "ID = " + id, null);
                    break;
                }
                cursor.moveToNext();
            }

            cursor.close();
            viewModel.database.close();
        } finally {
            if (viewModel.database != null && viewModel.database.isOpen()) {
                viewModel.database.close();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The flag tested here was set by the loadArguments call in onCreate or in an earlier
        // onResume, because this method calls loadArguments only further down.
        if (!shouldScrollTop) {
            mScrollView.smoothScrollTo(0, 0);
        }

        // Fetched only when missing; showFragment reassigns it on each call that proceeds.
        if (fragmentManager == null)
            fragmentManager = getActivity().getSupportFragmentManager();

        // Order matters. loadArguments refreshes paperId and hasRecipes, loadPaper copies
        // paperData into the string fields and reads lastViewed, and bindPaperDetails then renders
        // those fields. bindPaperDetails splits authors and species without a null check, so
        // loadPaper must leave both non-null.
        if (paperViewModel != null) {
            // Load arguments and update ViewModel
            loadArguments();
            loadPaper();
            // Update UI views
            bindPaperDetails();
        }

            // Two events go out: "screen_view" with the screen name and class, then "select_item"
            // with the doi, title, favorite flag and whether notesText is non-empty. Any exception
            // while building or logging them is printed and swallowed, so analytics problems never
            // stop onResume.
            if (mFirebaseAnalytics != null && firebaseAnalyticsModified) {
                try {
                    // Log screen view event
                    Bundle screenViewBundle = new Bundle();
                    screenViewBundle.putString("screen_name", "OnePaperFragment");
                    screenViewBundle.putString("screen_class", getClass().getSimpleName());
                    mFirebaseAnalytics.logEvent("screen_view", screenViewBundle);

                    // Log paper selection event with relevant information
                    Bundle paperBundle = new Bundle();
                    paperBundle.putString("paper_doi", doi);
                    paperBundle.putString("paper_title", paperTitle);
                    paperBundle.putBoolean("paper_favorited", addedToFavorites);
                    paperBundle.putBoolean("paper_has_notes", notesText.length() > 0);
                    mFirebaseAnalytics.logEvent("select_item", paperBundle);
                } catch (Exception firebaseEx) {
                    firebaseEx.printStackTrace();
                }
            }

            // Hide loading spinner if visible
            if (onePaperSpinnerBar != null) {
                // The spinner is hidden whenever the screen resumes; the translation cancel path
                // and the translate error path hide it too.
                onePaperSpinnerBar.setVisibility(View.GONE);
            }

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstances) {
        // Set toolbar title
        androidx.appcompat.app.ActionBar actionBar = ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar();
        // The cast requires an AppCompatActivity host; a missing action bar only skips the title.
        if (actionBar != null) actionBar.setTitle(getResources().getString(garvaria.science.plantsresearch.R.string.article));

        // Reset status flags
        addedToFavorites = false;
        // The flags start as not favorite and seen each time a view is built. The notes observer
        // below is bound to getViewLifecycleOwner(), so it stops when this view is destroyed and
        // is added again for the next view.
        addedToSeen = true;

        // Observe notes from ViewModel
        paperNotesViewModel.getPaperNotesForPaper().observe(getViewLifecycleOwner(), new NotesObserver(this));

        // ActivityPostRunnable with code 0 is queued for the background thread each time a view is
        // created.
        backgroundHandler.post(new ActivityPostRunnable(this, 0));

        // The language of the first configured locale, such as "de", is handed to the three
        // translate listeners as the target language for launchGoogleTranslate.
        String language = requireContext().getResources().getConfiguration().getLocales().get(0).getLanguage();
        translateTitleLink.setOnClickListener(new TranslateClickListener(this, language));
        translateReviewLink.setOnClickListener(new TranslatePaperReviewClickListener(this, language));
        translateGeneraLink.setOnClickListener(new TranslateGeneraClickListener(this, language));

        // Each section row gets a click listener and a long-click listener. Shared listener
        // classes take an integer that picks the section: for example, RetryClickListener gets 1
        // for authors and 0 for study type, and ActionClickListener2 gets 1 for the year and 0 for
        // the review.
        titleWrapper.setOnClickListener(new LoadMoreClickListener(this));
        titleWrapper.setOnLongClickListener(new MultiLongClickListener(this, 1));

        authorsWrapper.setOnClickListener(new RetryClickListener(this, 1));
        authorsWrapper.setOnLongClickListener(new TrimmedSplitLongClickListener(this, 1));

        yearWrapper.setOnClickListener(new ActionClickListener2(this, 1));
        yearWrapper.setOnLongClickListener(new NoOpLongClickListener(1));

        speciesWrapper.setOnClickListener(new SwitchActionClickListener(this, 1));
        speciesWrapper.setOnLongClickListener(new MultiLongClickListener(this, 0));

        studyTypeWrapper.setOnClickListener(new RetryClickListener(this, 0));
        studyTypeWrapper.setOnLongClickListener(new TrimmedSplitLongClickListener(this, 0));

        reviewWrapper.setOnClickListener(new ActionClickListener2(this, 0));
        reviewWrapper.setOnLongClickListener(new NoOpLongClickListener(0));

        externalReviewWrapper.setOnClickListener(new SwitchActionClickListener(this, 0));
        // External review, DOI, date added and last seen all use ConsumeLongClickListener6 for
        // long clicks.
        externalReviewWrapper.setOnLongClickListener(new ConsumeLongClickListener6());

        submitReviewLink.setOnClickListener(new EmailDialogClickListener(this));

        notesWrapper.setOnClickListener(new ContentClickListener(this));
        notesWrapper.setOnLongClickListener(new SectionLinesLongClickListener(this));

        addNotesLink.setOnClickListener(new EditorClickListener(this));

        recipesWrapper.setOnClickListener(new ConditionalClickListener(this));
        recipesWrapper.setOnLongClickListener(new LongPressListener(this));

        openRecipesLink.setOnClickListener(new AssociatedRecipesClickListener(this));

        journalWrapper.setOnClickListener(new ClickToLoadListener(this));
        journalWrapper.setOnLongClickListener(new TextLongClickListener(this));

        doiWrapper.setOnClickListener(new ClickToggleListener(this));
        doiWrapper.setOnLongClickListener(new ConsumeLongClickListener6());

        visitDoiLink.setOnClickListener(new DialogLaunchListener(1, this));

        dateAddedWrapper.setOnClickListener(new ToggleClickListener(this));
        dateAddedWrapper.setOnLongClickListener(new ConsumeLongClickListener6());

        lastSeenWrapper.setOnClickListener(new ProceedClickListener(this));
        lastSeenWrapper.setOnLongClickListener(new ConsumeLongClickListener6());

        // Every new view starts with the floating button and all thirteen section checkboxes
        // invisible.
        hideActionViews();

        // selectedPaper is created when missing so that loadPaperById and observe never act on
        // null. GenusObserver is bound to the view lifecycle and receives the paper loaded for
        // viewModel1.paperId.
        PaperViewModel viewModel1 = paperViewModel;
        if (viewModel1.selectedPaper == null) {
            viewModel1.selectedPaper = new androidx.lifecycle.MutableLiveData<>();
        }
        viewModel1.loadPaperById(viewModel1.paperId);
        viewModel1.selectedPaper.observe(getViewLifecycleOwner(), new GenusObserver(this));

        // The paper is marked read every time the view is created, matching addedToSeen being
        // reset to true above.
        paperViewModel.markPaperRead();

        // The ad request needs appContext, which onCreate sets; a null context throws
        // NullPointerException with the message "context cannot be null". Each configuration step
        // below has its own try block, so a RemoteException is logged under the "Ads" tag and the
        // next step still runs.
        if (!premiumMember || showAds) {
            Context context = appContext;
            if (context == null) {
                throw new NullPointerException("context cannot be null");
            } else {
                b3.m_2 adClient = b3.o_2.f.b;
                f10 adapterFactory = new f10();
                adClient.getClass();
                b3.f0_2 loaderBuilder = (b3.f0_2) new b3.i_2(adClient, context, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adapterFactory).d(context, false);

                NativeAdLoadedListener nativeAdLoadedListener = new NativeAdLoadedListener(this);
                try {
                    loaderBuilder.j1(new w30(nativeAdLoadedListener));
                } catch (RemoteException e) {
                    android.util.Log.w("Ads", "Failed to add google native ad listener", e);
                }

                LoadTaskCallback adListener = new LoadTaskCallback(this);
                try {
                    loaderBuilder.h2(new b3.o3_2(adListener));
                } catch (RemoteException e) {
                    android.util.Log.w("Ads", "Failed to set AdListener.", e);
                }

                try {
                    loaderBuilder.Q0(new st(4, false, -1, false, 1, null, false, 0));
                } catch (RemoteException e) {
                    android.util.Log.w("Ads", "Failed to specify native ad options", e);
                }

                u2.d_2 loader;
                try {
                    // If building throws RemoteException, the error is logged and a loader is made
                    // from a fallback object, so the last call below still has an object to act
                    // on.
                    loader = new u2.d_2(context, loaderBuilder.c());
                } catch (RemoteException e) {
                    android.util.Log.e("Ads", "Failed to build AdLoader.", e);
                    loader = new u2.d_2(context, new b3.x2_2(new b3.y2_2()));
                }
                u2.e_2.a_2 builder = new u2.e_2.a_2();
                loader.a(new u2.e_2(builder));
            }
        } else {
            // Reached only when premiumMember is true and showAds is false, so no ad is requested.
            adDescriptionWrapper.setVisibility(View.GONE);
        }

        // Observed with the view lifecycle, like the notes and paper observers, so all three stop
        // with the view.
        paperViewModel.getIngredientPairs().observe(getViewLifecycleOwner(), new ListUpdateObserver(this));
    }

    /**
     * Clears the menu so only this fragment's items remain. It keeps the favorite and seen items
     * for the icon changes in onOptionsItemSelected.
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menu.clear();
        menuInflater.inflate(garvaria.science.plantsresearch.R.menu.one_paper_menu, menu);

        favoriteItem = menu.findItem(garvaria.science.plantsresearch.R.id.add_to_favs);

        seenItem = menu.findItem(garvaria.science.plantsresearch.R.id.mark_as_unread);
        // DelayedTask 7 is posted only after favoriteItem and seenItem are assigned, and it runs
        // on the background thread.
        backgroundHandler.post(new DelayedTask(7, this));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // For any other host context, mFirebaseAnalytics stays null and every analytics branch in
        // this class is skipped.
        if (context instanceof MainActivity) {
            mFirebaseAnalytics = ((MainActivity) context).firebaseAnalytics;
        }
    }

    /**
     * Opens toolbarHelper, starts the HandlerThread behind backgroundHandler, and builds the view
     * models.
     */
    @Override
    public final void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);
        // Without this call, the framework does not call onCreateOptionsMenu or
        // onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);

        androidx.fragment.app.FragmentActivity activity = getActivity();
        toolbarHelper = new LocalDatabase(activity);
        toolbarHelper.open();

        // The thread lives until onDestroy quits its looper. getLooper waits until the started
        // thread has created its looper.
        HandlerThread backgroundThread = new HandlerThread("BackgroundThread");
        backgroundThread.start();
        Looper mLooper = backgroundThread.getLooper();

        // Initialize the Handler with the Looper
        backgroundHandler = new Handler(mLooper);

        // requireContext throws IllegalStateException if the fragment is not attached. The stored
        // context is needed later by the ad request in onViewCreated.
        appContext = requireContext();

        activityRef = new WeakReference<>((MainActivity) getActivity());
        shareText = new ShareScreenFragment();

        // loadArguments runs before the factories so that both view models are built for the
        // argument's paper id, or -1 when there are no arguments. speciesTypes is static, so all
        // instances share the most recently loaded array.
        loadArguments();
        speciesTypes = getResources().getStringArray(garvaria.science.plantsresearch.R.array.species_types);

        Application application = getActivity().getApplication();
        PaperNoteViewModelFactory factory = new PaperNoteViewModelFactory(application, paperId);
        // Both view models live in this fragment's own ViewModelStore, so they survive
        // configuration changes. A factory is used only when the store has no instance yet, so its
        // paperId matters only the first time.
        paperNotesViewModel = new androidx.lifecycle.ViewModelProvider(getViewModelStore(), factory).get(PaperNoteViewModel.class);

        userListViewModel = new androidx.lifecycle.ViewModelProvider(this).get(UserListViewModel.class);

        Application application2 = getActivity().getApplication();
        SearchViewModelFactory factory2 = new SearchViewModelFactory(
                application2,
                null,
                -1L,
                paperId,
                null,
                null,
                minId,
                maxId,
                -1
        );
        paperViewModel = new androidx.lifecycle.ViewModelProvider(getViewModelStore(), factory2).get(PaperViewModel.class);

        // Must be assigned here, before onCreateView, which reads it immediately.
        sharedPreferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    public final void loadArguments(){
        BaseBundle bundle2 = getArguments();
        if (bundle2 != null) {
            // getLong returns 0 when "paper_id" is missing. Traces: current 5 and new 9 set
            // shouldScrollTop false; current 9 and new 9 set it true; current -1 and new 9 leave
            // it unchanged.
            long newPaperId = bundle2.getLong("paper_id");

            if (this.paperId != -1L && this.paperId != newPaperId)
                shouldScrollTop = false;
            else if (this.paperId == newPaperId)
                shouldScrollTop = true;
            this.paperId = newPaperId;
            // getBoolean returns false when the key is missing.
            this.hasRecipes = getArguments().getBoolean("paper_has_recipes");


        }else
            this.paperId = -1L;
    }

    /**
     * Joins the non-null note texts with blank lines and drops the final separator. Notes "A",
     * null and "B" give "A\n\nB", and an empty list gives "". The trim applies only above two
     * characters, so a single empty note leaves "\n\n" in place.
     */
    public final void joinSummaries() {
        notesText = "";
        for (PaperNote paperItem : notesList) {
            String summary = paperItem.getPaperNote();
            if (summary != null)
                notesText = notesText + summary + "\n\n";
        }
        if (notesText != null && notesText.length() > 2)
            notesText = notesText.substring(0, notesText.length() - 2);
    }

    /**
     * An empty tag becomes "default". Nothing happens while requireActivity() reports finishing.
     */
    public final void showFragment(Fragment fragment, String tag, String location) {
        if (tag.isEmpty())
            tag = "default";

        if (!requireActivity().isFinishing()) {
            fragmentManager = getActivity().getSupportFragmentManager();
            Fragment fragm = fragmentManager.findFragmentByTag(tag);
            // A visible fragment already under this tag is shown again with
            // commitAllowingStateLoss and no back-stack entry. Otherwise the given fragment
            // replaces whatever fills frame_fragment_container, with slide animations and a
            // back-stack entry named by location. That branch uses commit, which throws
            // IllegalStateException once the activity has saved its state.
            boolean fragmentPopped = fragm != null && fragm.isVisible();

            if (fragmentPopped) {
                fragm = fragmentManager.findFragmentByTag(tag);
                if (fragm != null) {
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.show(fragm);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            } else {
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(garvaria.science.plantsresearch.R.anim.enter_from_right, garvaria.science.plantsresearch.R.anim.exit_to_left,
                        garvaria.science.plantsresearch.R.anim.enter_from_left, garvaria.science.plantsresearch.R.anim.exit_to_right);
                fragmentTransaction.replace(garvaria.science.plantsresearch.R.id.frame_fragment_container, fragment, tag);
                fragmentTransaction.addToBackStack(location);
                fragmentTransaction.commit();
            }
        }
    }

    /**
     * Gives a two-digit day and month and a four-digit year, separated by slashes, formatted in
     * the default locale.
     */
    public final String currentDate(){
        @SuppressLint("SimpleDateFormat") SimpleDateFormat currentDate = new SimpleDateFormat("dd/MM/yyyy");
        return currentDate.format(new Date());
    }

    /**
     * A null array shows the section-empty snackbar. A non-null array needs at least one element,
     * and nothing opens when its first entry has one character or fewer. Otherwise the tapped
     * entry becomes the "query" extra of an ACTION_WEB_SEARCH intent.
     */
    public final void showSearchDialog(String[] paperListMorphed) {
        final String[] paperList = paperListMorphed;
        AlertDialog.Builder searchBuilder = new AlertDialog.Builder(getActivity(), garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);

        String title = getResources().getString(garvaria.science.plantsresearch.R.string.google_search_);
        searchBuilder.setTitle(title);
        if (paperList != null) {
            if (paperList[0].length() > 1) {
                DialogInterface.OnClickListener searchListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selection) {
                        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                        intent.putExtra("query", paperList[selection]);
                        startActivity(intent);
                    }
                };
                searchBuilder.setItems(paperList, searchListener);
                searchBuilder.setPositiveButton(garvaria.science.plantsresearch.R.string.dialog_cancel, new DismissListener());
                AlertDialog dialog = searchBuilder.create();
                dialog.show();
            }
        } else {
            showSnackbar(getResources().getString(garvaria.science.plantsresearch.R.string.sorry_section_empty), "short");
        }
    }

    /**
     * Any length other than "long" gives LENGTH_SHORT. The anchor is contentView, so this works
     * only after onCreateView has found it.
     */
    public final void showSnackbar(String message, String length) {
        View root = contentView;
        Snackbar snackbar;
        if (length.equals("long")) {
            snackbar = Snackbar.make(root, message, Snackbar.LENGTH_LONG);
        } else if (length.equals("short")) {
            snackbar = Snackbar.make(root, message, Snackbar.LENGTH_SHORT);
        } else {
            snackbar = Snackbar.make(root, message, Snackbar.LENGTH_SHORT);
        }
        // With a null listener, Snackbar keeps the action button hidden, so only the message
        // shows.
        snackbar.setAction("Action", null);
        ViewGroup.LayoutParams textAffected = snackbar.getView().getLayoutParams();
        // It stretches to the full width.
        textAffected.width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.show();
    }

    public final void hideActionViews() {
        // The floating button is looked up in rootView on each call, so onCreateView must have run
        // first.
        FloatingActionButton fab = rootView.findViewById(garvaria.science.plantsresearch.R.id.fab_one_paper);
        fab.setVisibility(View.INVISIBLE);
        fabHidden = false;

        titleCheckBox.setVisibility(View.INVISIBLE);
        authorsCheckBox.setVisibility(View.INVISIBLE);
        publishingDateCheckBox.setVisibility(View.INVISIBLE);
        speciesCheckBox.setVisibility(View.INVISIBLE);
        studyTypeCheckBox.setVisibility(View.INVISIBLE);
        ourReviewCheckBox.setVisibility(View.INVISIBLE);
        externalReviewCheckBox.setVisibility(View.INVISIBLE);
        notesCheckBox.setVisibility(View.INVISIBLE);
        recipesCheckBox.setVisibility(View.INVISIBLE);
        journalCheckBox.setVisibility(View.INVISIBLE);
        doiCheckBox.setVisibility(View.INVISIBLE);
        dateAddedCheckBox.setVisibility(View.INVISIBLE);
        lastVisitCheckBox.setVisibility(View.INVISIBLE);
    }

    public final void showHoldToGoogleHint() {
        String resultText = getResources().getString(garvaria.science.plantsresearch.R.string.hold_to_google);
        showSnackbar(resultText, "short");
    }

    public final void updateRecipeText() {
        // hasRecipes picks the wording. With it true and recipeCount 3, the text is the first
        // part, then " 3 ", then the plural second part; counts of 0 and 1 use the singular second
        // part.
        if (hasRecipes) {
            if (recipeCount < 2)
                recipesText.setText(getResources().getString(garvaria.science.plantsresearch.R.string.recipe_paper_links_exist_text_firstpart) + " " +
                        recipeCount + " " + getResources().getString(garvaria.science.plantsresearch.R.string.recipe_paper_links_exist_text_secondpart_singular));
            else
                recipesText.setText(getResources().getString(garvaria.science.plantsresearch.R.string.recipe_paper_links_exist_text_firstpart) + " " +
                        recipeCount + " " + getResources().getString(garvaria.science.plantsresearch.R.string.recipe_paper_links_exist_text_secondpart_plural));
        } else
            recipesText.setText(getResources().getString(garvaria.science.plantsresearch.R.string.recipe_paper_links_nonexistent));
    }

    /**
     * Runs only while the activity is alive. Any exception inside, including
     * ActivityNotFoundException from startActivity, is caught: a snackbar reports it and the
     * spinner is hidden.
     */
    public final void launchGoogleTranslate(String textToBeTranslated, String languageCode) {
        try {
            if(getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                // The regex "\\\\n" matches a backslash followed by the letter n, a line break
                // stored in escaped form, and turns each one into two real newlines.
                textToBeTranslated = textToBeTranslated.replaceAll("\\\\n", "\n\n");
                String wantedLanguage = languageCode;
                Uri.Builder googleTranslate = new Uri.Builder();
                // Source and interface language are fixed to English and only the target varies.
                // Uri.Builder percent-encodes the query values, so the text may hold spaces and
                // newlines.
                googleTranslate.scheme("https").
                        authority("translate.google.com").
                        appendQueryParameter("hl", "en").
                        appendQueryParameter("sl", "en").
                        appendQueryParameter("tl", wantedLanguage).
                        appendQueryParameter("text", textToBeTranslated);
                Uri url2 = googleTranslate.build();

                // Create an intent with the necessary data
                Intent intent = new Intent(Intent.ACTION_VIEW, url2);
                startActivity(intent);

            }
        }catch(Exception e){
            String errorText = getString(garvaria.science.plantsresearch.R.string.error_launching_google_translate);
            showSnackbar(errorText, "short");
            onePaperSpinnerBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Each call starts a new plain Thread for SearchSubmitTask instead of using backgroundHandler.
     * Nothing starts unless analytics is both enabled and available.
     */
    public final void logTranslation(String translationMode, String languageCode) {
        if (mFirebaseAnalytics != null && firebaseAnalyticsModified) {
            Runnable fireBaseRecorder = new SearchSubmitTask(this, translationMode, languageCode);
            Thread backgroundThread = new Thread(fireBaseRecorder);
            backgroundThread.start();
        }
    }

    public final void showNoOptions() {
        String result = getResources().getString(garvaria.science.plantsresearch.R.string.no_options_available);
        showSnackbar(result, "short");
    }

    /**
     * Fills every text view from the fields set by loadPaper. When species names a single plant,
     * it also queries PLANTS on the calling thread to choose the genus icon.
     */
    public final void bindPaperDetails() {
        titleText.setText(paperTitle);
        if (species != null) {
            // A species string that splits into fewer than two ";" pieces counts as one plant.
            // "Rosa canina" qualifies, while "Rosa canina; Salvia" does not and leaves the icon as
            // it was.
            if (species.trim().split(";").length < 2) {
                String targetSpecies = species.trim();
                PaperViewModel viewModel = paperViewModel;
                // Look up the plant whose name matches the species; the last match wins
                Plant plantFound = new Plant();
                // Every PLANTS row is read, and the finally block closes the readable database
                // even if the scan throws.
                SQLiteDatabase readableDatabase = viewModel.paperDatabase.getReadableDatabase();
                Cursor cursor = readableDatabase.query("PLANTS", viewModel.plantColumns, null, null, null, null, null);
                try {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        Plant plant = viewModel.plantFromCursor(cursor);
                        if (plant.getEnglishName().equalsIgnoreCase(targetSpecies.trim()))
                            plantFound = plant;
                        cursor.moveToNext();
                    }
                } finally {
                    cursor.close();
                    readableDatabase.close();
                }
                // With no matching row, plantFound is a fresh Plant; a null tag leaves the icon
                // unchanged.
                generaType = plantFound.getExtraTags2();

                if (generaType != null) {
                    // speciesTypes entries 1 to 6 each map to their own icon, and entry 0 or any
                    // unmatched tag gets the florist icon; comparisons ignore case.
                    if (!generaType.equalsIgnoreCase(speciesTypes[0])) {
                        if (generaType.equalsIgnoreCase(speciesTypes[1]))
                            generaIcon.setImageResource(garvaria.science.plantsresearch.R.drawable.outline_park_thick_nonlisticon_36dp);
                        else if (generaType.equalsIgnoreCase(speciesTypes[2]))
                            generaIcon.setImageResource(garvaria.science.plantsresearch.R.drawable.outline_nature_thick_nonlisticon_36dp);
                        else if (generaType.equalsIgnoreCase(speciesTypes[3]))
                            generaIcon.setImageResource(garvaria.science.plantsresearch.R.drawable.filled_growing_plant_nonlisticon_36dp);
                        else if (generaType.equalsIgnoreCase(speciesTypes[4]))
                            generaIcon.setImageResource(garvaria.science.plantsresearch.R.drawable.outline_grass_thick_nonlisticon_36dp);
                        else if (generaType.equalsIgnoreCase(speciesTypes[5]))
                            generaIcon.setImageResource(garvaria.science.plantsresearch.R.drawable.filled_mushroom_nonlisticon_36dp);
                        else if (generaType.equalsIgnoreCase(speciesTypes[6]))
                            generaIcon.setImageResource(garvaria.science.plantsresearch.R.drawable.outline_bacteria_rods_nonlisticon_36dp);
                        else
                            generaIcon.setImageResource(garvaria.science.plantsresearch.R.drawable.baseline_local_florist_nonlisticon_36dp);
                    } else {
                        generaIcon.setImageResource(garvaria.science.plantsresearch.R.drawable.baseline_local_florist_nonlisticon_36dp);
                    }
                }
            }
        }

        // Multiple authors are shown one per line, so "A; B ;C" becomes "A\nB\nC" after trimming
        // each piece and dropping the last newline. A single entry is shown untrimmed, and authors
        // must be non-null.
        String[] authorsSplit = authors.split(";");
        String authorsJoined;
        if (authorsSplit.length > 1) {
            authorsJoined = "";

            for (int i = 0; i < authorsSplit.length; i++) {
                authorsJoined = new StringBuilder(authorsJoined).append(authorsSplit[i].trim()).append("\n").toString();
            }
            authorsJoined = authorsJoined.substring(0, authorsJoined.length() - 1);
        } else {
            authorsJoined = authors;
        }

        authorsText.setText(authorsJoined);
        // Unlike the lookup above, this split has no null guard, so species must be non-null here.
        String[] speciesSplit = species.split(";");
        String speciesJoined;
        if (speciesSplit.length > 1) {
            speciesJoined = "";

            for (int i = 0; i < speciesSplit.length; i++) {
                speciesJoined = new StringBuilder(speciesJoined).append(speciesSplit[i].trim()).append("\n").toString();
            }

            speciesJoined = speciesJoined.substring(0, speciesJoined.length() - 1);
        } else {
            speciesJoined = species;
        }

        speciesText.setText(speciesJoined);
        // A study type shorter than two characters counts as missing and shows not_yet_assigned.
        if (studyType != null && studyType.length() >= 2) {
            String[] studyTypeSplit = studyType.split(";");
            String studyTypeJoined;
            if (studyTypeSplit.length > 1) {
                studyTypeJoined = "";

                for (int i = 0; i < studyTypeSplit.length; i++) {
                    studyTypeJoined = new StringBuilder(studyTypeJoined).append(studyTypeSplit[i].trim()).append("\n").toString();
                }

                studyTypeJoined = studyTypeJoined.substring(0, studyTypeJoined.length() - 1);
            } else {
                studyTypeJoined = studyType;
            }

            studyTypeText.setText(studyTypeJoined);
        } else {
            studyTypeText.setText(garvaria.science.plantsresearch.R.string.not_yet_assigned);
        }

        if (paperReview != null && paperReview.length() >= 2) {
            // Here "\\n" is the regex for a real newline, so each line break in the cleaned review
            // becomes a blank line before the result is trimmed.
            String cleanedReview = TextCleaner.clean(paperReview).replaceAll("\\n", "\n\n");
            reviewText.setText(cleanedReview.trim());
        } else {
            reviewText.setText(garvaria.science.plantsresearch.R.string.we_havent_reviewed_this_yet);
        }

        // External review, DOI and journal show their fallback text when shorter than two
        // characters, and the dates below follow a similar rule.
        if (externalReview != null && externalReview.length() >= 2) {
            externalReviewText.setText(externalReview);
        } else {
            externalReviewText.setText(garvaria.science.plantsresearch.R.string.none_received_yet);
        }

        updateRecipeText();
        if (doi != null && doi.length() > 1) {
            doiText.setText(doi);
        } else {
            doiText.setText(garvaria.science.plantsresearch.R.string.not_yet_assigned);
        }

        if (journal != null && journal.length() > 1) {
            journalText.setText(journal);
        } else {
            journalText.setText(garvaria.science.plantsresearch.R.string.not_yet_assigned);
        }

        if (publishingDate != null && publishingDate.length() >= 2) {
            // Normalises the many date layouts found in the data; unmatched layouts show an empty text
            String formattedDate = "";
            // Any exception from parsing lands in the catch below, which shows publishingDate
            // unchanged. The branch taken depends on how many "/"-separated parts the value has
            // and on their lengths.
            try {
                String[] dateParts = publishingDate.split("/");
                // A value without slashes that holds two words is rejoined shorter word first. A
                // 3-letter month word and a 4-digit year give month/year; a 9-letter month word
                // and a 4-digit year give year/month; equal lengths keep the order. A single
                // non-numeric word is shown as it is.
                if (dateParts.length == 1) {
                    String[] dateWords = dateParts[0].split(" ");
                    if (dateWords.length > 1) {
                        if (dateWords[0].length() > dateWords[1].length()) {
                            formattedDate = dateWords[1].trim() + "/" + dateWords[0].trim();
                        } else {
                            formattedDate = dateWords[0].trim() + "/" + dateWords[1].trim();
                        }
                    } else {
                        boolean isNumeric;
                        if (dateParts[0] == null) {
                            isNumeric = false;
                        } else {
                            try {
                                Double.parseDouble(dateParts[0]);
                                isNumeric = true;
                            } catch (NumberFormatException e) {
                                isNumeric = false;
                            }
                        }

                        if (isNumeric) {
                            // A lone number is parsed with a year-only pattern. LocalDate cannot
                            // be built from a year alone, so the parse throws and the catch shows
                            // the raw value.
                            if (dateParts[0].trim().length() == 4) {
                                formattedDate = LocalDate.parse(publishingDate, DateTimeFormatter.ofPattern("uuuu", Locale.UK)).format(DateTimeFormatter.ofPattern("uuuu", Locale.UK));
                            } else {
                                formattedDate = LocalDate.parse(publishingDate, DateTimeFormatter.ofPattern("uu", Locale.UK)).format(DateTimeFormatter.ofPattern("uu", Locale.UK));
                            }
                        } else formattedDate = dateParts[0];
                    }
                } else if (dateParts.length == 2) {
                    boolean isNumeric;
                    if (dateParts[0] == null) {
                        isNumeric = false;
                    } else {
                        try {
                            Double.parseDouble(dateParts[0]);
                            isNumeric = true;
                        } catch (NumberFormatException e) {
                            isNumeric = false;
                        }
                    }

                    if (!isNumeric) {
                        // With two parts, a non-numeric or four-digit first part is swapped with
                        // the second, so yyyy/MM becomes MM/yyyy.
                        formattedDate = dateParts[1] + "/" + dateParts[0];
                    } else if (dateParts[0].length() == 4) {
                        formattedDate = dateParts[1] + "/" + dateParts[0];
                    } else if (dateParts[0].length() == 2) {
                        if (dateParts[1].length() == 4) {
                            // A month-and-year pattern has no day either, so this parse also ends
                            // in the catch and the raw text is shown.
                            formattedDate = LocalDate.parse(publishingDate, DateTimeFormatter.ofPattern("MM/uuuu", Locale.UK)).format(DateTimeFormatter.ofPattern("MM/uuuu", Locale.UK));
                        } else if (dateParts[1].length() == 2) {
                            formattedDate = LocalDate.parse(publishingDate, DateTimeFormatter.ofPattern("MM/uu", Locale.UK)).format(DateTimeFormatter.ofPattern("MM/uu", Locale.UK));
                        }
                    }
                } else if (dateParts.length == 3) {
                    // split already drops a trailing empty string, so "a/b/c/" gives three parts;
                    // here the trailing slash is cut from publishingDate itself before parsing.
                    if (publishingDate.lastIndexOf('/') == publishingDate.length() - 1) {
                        publishingDate = publishingDate.substring(0, publishingDate.lastIndexOf('/'));
                    }

                    if (dateParts[0].length() == 4) {
                        if (dateParts[1].length() == 2) {
                            // Year-first values are reordered to dd/MM/yyyy. With a one-digit
                            // month, the output adds a literal '0', so year/3/7 becomes 07/03/year
                            // and year/3/17 becomes 17/03/year.
                            formattedDate = LocalDate.parse(publishingDate, DateTimeFormatter.ofPattern("uuuu/MM/dd", Locale.UK)).format(DateTimeFormatter.ofPattern("dd/MM/uuuu", Locale.UK));
                        } else if (dateParts[1].length() == 1) {
                            if (dateParts[2].length() == 1) {
                                formattedDate = LocalDate.parse(publishingDate, DateTimeFormatter.ofPattern("uuuu/M/d", Locale.UK)).format(DateTimeFormatter.ofPattern("'0'd/'0'M/uuuu", Locale.UK));
                            } else if (dateParts[2].length() == 2) {
                                formattedDate = LocalDate.parse(publishingDate, DateTimeFormatter.ofPattern("uuuu/M/dd", Locale.UK)).format(DateTimeFormatter.ofPattern("dd/'0'M/uuuu", Locale.UK));
                            }
                        }
                    } else if (dateParts[0].length() == 2) {
                        // A two-digit first part is read as a number to guess the field order; a
                        // non-numeric part counts as 0.
                        int firstNumber;
                        try {
                            firstNumber = Integer.parseInt(dateParts[0]);
                        } catch (NumberFormatException e) {
                            firstNumber = 0;
                        }

                        // When the first number is 12 or less and the second is above 12, the
                        // value is read month first, so 03/25/yyyy becomes 25/03/yyyy. When both
                        // are 12 or less, a four-digit last part is read day first. A two-digit
                        // last part is read as MM/yyyy/dd when the middle has four digits, or as
                        // dd/MM/yy when it has two.
                        if (firstNumber <= 12) {
                            int secondNumber = 0;
                            try {
                                secondNumber = Integer.parseInt(dateParts[1]);
                            } catch (NumberFormatException e) {
                            }

                            if (secondNumber > 12) {
                                formattedDate = LocalDate.parse(publishingDate, DateTimeFormatter.ofPattern("MM/dd/uuuu", Locale.UK)).format(DateTimeFormatter.ofPattern("dd/MM/uuuu", Locale.UK));
                            } else if (dateParts[2].length() == 4) {
                                formattedDate = LocalDate.parse(publishingDate, DateTimeFormatter.ofPattern("dd/MM/uuuu", Locale.UK)).format(DateTimeFormatter.ofPattern("dd/MM/uuuu", Locale.UK));
                            } else if (dateParts[2].length() == 2) {
                                if (dateParts[1].length() == 4) {
                                    formattedDate = LocalDate.parse(publishingDate, DateTimeFormatter.ofPattern("MM/uuuu/dd", Locale.UK)).format(DateTimeFormatter.ofPattern("dd/MM/uuuu", Locale.UK));
                                } else if (dateParts[1].length() == 2) {
                                    formattedDate = LocalDate.parse(publishingDate, DateTimeFormatter.ofPattern("dd/MM/uu", Locale.UK)).format(DateTimeFormatter.ofPattern("dd/MM/uu", Locale.UK));
                                }
                            }
                        } else {
                            // A first number above 12 can only be a day, so the value is read day
                            // first.
                            formattedDate = LocalDate.parse(publishingDate, DateTimeFormatter.ofPattern("dd/MM/uuuu", Locale.UK)).format(DateTimeFormatter.ofPattern("dd/MM/uuuu", Locale.UK));
                        }
                    } else if (dateParts[0].length() == 1) {
                        // A one-digit first part followed by a four-digit last part is read month
                        // first, as M/d or M/dd; otherwise it is read day first. One-digit fields
                        // gain a literal leading '0', so 3/7/yyyy becomes 07/03/yyyy.
                        if (dateParts[2].length() == 4) {
                            if (dateParts[1].length() == 1) {
                                formattedDate = LocalDate.parse(publishingDate, DateTimeFormatter.ofPattern("M/d/uuuu", Locale.UK)).format(DateTimeFormatter.ofPattern("'0'd/'0'M/uuuu", Locale.UK));
                            } else if (dateParts[1].length() == 2) {
                                formattedDate = LocalDate.parse(publishingDate, DateTimeFormatter.ofPattern("M/dd/uuuu", Locale.UK)).format(DateTimeFormatter.ofPattern("dd/'0'M/uuuu", Locale.UK));
                            }
                        } else if (dateParts[1].length() == 1) {
                            formattedDate = LocalDate.parse(publishingDate, DateTimeFormatter.ofPattern("d/M/uuuu", Locale.UK)).format(DateTimeFormatter.ofPattern("'0'd/'0'M/uuuu", Locale.UK));
                        } else if (dateParts[1].length() == 2) {
                            formattedDate = LocalDate.parse(publishingDate, DateTimeFormatter.ofPattern("d/MM/uuuu", Locale.UK)).format(DateTimeFormatter.ofPattern("'0'd/MM/uuuu", Locale.UK));
                        }
                    }
                }
            } catch (Exception e) {
                formattedDate = publishingDate;
            }

            yearText.setText(formattedDate);
        } else {
            yearText.setText(garvaria.science.plantsresearch.R.string.not_yet_assigned);
        }

        if (dateAdded != null && dateAdded.length() > 1) {
            dateAddedText.setText(dateAdded);
        } else {
            dateAddedText.setText(garvaria.science.plantsresearch.R.string.not_yet_assigned);
        }

        // loadPaper starts lastViewed as an empty string, so the first-viewing text appears only
        // when the matched row's reading date is null; with no matching row, the text is blank.
        if (lastViewed == null)
            lastSeenText.setText(getResources().getString(garvaria.science.plantsresearch.R.string.first_viewing));
        else
            lastSeenText.setText(lastViewed);
    }

    /**
     * Copies the paper fields, then scans LOCAL_PAPERS on the calling thread for the row whose id
     * equals viewModel.paperId and takes its DATE_OF_READING as lastViewed.
     */
    public final void loadPaper() {
        paperTitle = paperData.getPaperTitle();
        authors = paperData.getPaperAuthors();
        paperReview = paperData.getReviewerComments();
        externalReview = paperData.getExternalComments();
        journal = paperData.getJournalName();
        species = paperData.getWhichPlants();
        doi = paperData.getPaper_DOI();
        publishingDate = paperData.getPublicationFullDate();
        generaType = paperData.getPaperType();
        studyType = paperData.getTypeOfStudy();
        dateAdded = paperData.getDatePaperAddedToPR();

        PaperViewModel viewModel = paperViewModel;
        viewModel.database = viewModel.localDatabase.getWritableDatabase();
        Cursor cursor = viewModel.database.query("LOCAL_PAPERS", viewModel.localPaperColumns, null, null, null, null, null);
        try {
            cursor.moveToFirst();
            // Reset before the scan so that a paper without a local row does not keep the previous
            // paper's date.
            this.lastViewed = "";
            while (!cursor.isAfterLast()) {
                LocalPaper lp = PaperViewModel.localPaperFromCursor(cursor);
                long id = lp.getId();
                if (id == viewModel.paperId) {
                    this.lastViewed = lp.getDateOfReading();
                    break;
                }
                cursor.moveToNext();
            }
            cursor.close();
            viewModel.database.close();
        } finally {
            if (viewModel.database != null && viewModel.database.isOpen()) {
                viewModel.database.close();
            }
        }

        if (!doi.contains("http") && !doi.contains("https") && !doi.contains("www."))
            doiUrl = "http://doi.org/" + doi;
        else doiUrl = doi;
    }

    /**
     * Runs only while the activity is alive. OK stores "DontShow_TranslationWarning" as true when
     * the box is ticked and then opens the translation. Cancel hides the spinner and closes the
     * dialog. The activity state is checked again just before the dialog is shown.
     */
    public final void showTranslateWarning(String textToTranslate, String language) {
        if(this.getActivity() != null && !this.getActivity().isFinishing() && !this.getActivity().isDestroyed()) {
            final String text = textToTranslate;
            final String languageCode = language;
            View translationPrompt = getLayoutInflater().inflate(garvaria.science.plantsresearch.R.layout.dialog_custom_layout, null);
            final CheckBox dontShowHintAgainCheckbox = translationPrompt.findViewById(garvaria.science.plantsresearch.R.id.checkbox_dont_show_again);
            TextView mainMessage = translationPrompt.findViewById(garvaria.science.plantsresearch.R.id.main_message);
            mainMessage.setText(getString(garvaria.science.plantsresearch.R.string.google_translate_description));
            AlertDialog.Builder translationAlertDialogBuilder = new AlertDialog.Builder(getActivity(), garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);
            translationAlertDialogBuilder.setTitle(garvaria.science.plantsresearch.R.string.google_translate);
            translationAlertDialogBuilder.setView(translationPrompt);
            translationAlertDialogBuilder.setPositiveButton(garvaria.science.plantsresearch.R.string.dialog_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {

                    // The preference is written before launching, so it persists even if
                    // launchGoogleTranslate then fails.
                    if (dontShowHintAgainCheckbox.isChecked())
                        sharedPreferences.edit().putBoolean("DontShow_TranslationWarning", true).apply();

                    launchGoogleTranslate(text, languageCode);
                }
            });
            translationAlertDialogBuilder.setNegativeButton(garvaria.science.plantsresearch.R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    onePaperSpinnerBar.setVisibility(View.GONE);
                    dialog.dismiss();
                }
            });
            if(!getActivity().isFinishing() && !getActivity().isDestroyed()) {
                // If the activity is not finishing or destroyed, show the dialog
                translationAlertDialogBuilder.create().show();
            }
        }
    }

    public final void vibrateLong(){
        // Uses the pattern form of Vibrator.vibrate with no repeat, and needs an attached activity
        // to reach the system service.
        if (isVibrationOn) {
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            // wait 0 ms, vibrate 100 ms, pause 50 ms, vibrate 100 ms; -1 = don't repeat
            long[] vibrationPattern = {0, 100, 50, 100};
            vibrator.vibrate(vibrationPattern, -1);
        }
    }
    public final void vibrateShort(){
        if (isVibrationOn) {
            // A single 100 ms pulse, where vibrateLong gives two pulses.
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(100);
        }
    }

}
