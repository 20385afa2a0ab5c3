/*
 * Shows one stored result record as labelled rows, with an icon for its recipe category, and lets
 * each row react to taps and long presses. onAttach takes the analytics instance, and onCreate
 * reads the result and recipe IDs from the arguments and builds both view models from them.
 * onCreateView inflates the layout and reads the preference flags, and onViewCreated attaches
 * observers and row listeners before filling the rows. bindResultToViews copies the public value
 * fields into the text views, using a not-yet-assigned string for unset values, and onResume
 * re-reads the arguments and refills the rows.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;


import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.data.LocalDatabase;
import garvaria.science.plantsresearch.Recipe;
import garvaria.science.plantsresearch.RecipeResult;
import app.papers.RecipeResultViewModel;
import app.papers.RecipeResultViewModelFactory;
import app.papers.RecipeViewModel;
import app.papers.RecipeViewModelFactory;
import garvaria.science.plantsresearch.ui.MainActivity;

public class OneResultFragment extends androidx.fragment.app.Fragment {
    /**
     * Both view models are built once in onCreate and used again by onViewCreated, onResume and
     * onDestroy.
     */
    public RecipeViewModel recipeViewModel;
    public RecipeResultViewModel resultViewModel;
    public Recipe reportRepository;
    /**
     * Opened in onCreate with the host activity and closed in onDestroy.
     */
    public LocalDatabase progressTracker;

    /**
     * rootView holds the inflated layout, while contentView is the activity's content root, found
     * outside that layout.
     */
    public View rootView;
    public View contentView;
    public ScrollView scrollView;

    /**
     * Stays true until loadArguments sees a result ID that differs from the one already held. When
     * it is false, onResume resets the scroll view's scrollbar position.
     */
    public boolean sameResult = true;

    public TextView speciesNameText;
    public TextView plantDescriptionText;
    public TextView otherNamesText;
    public TextView researchArticlesText;
    public TextView recipeReportsText;
    public TextView resultRecipeText;
    public TextView ingredientPreparationText;
    public TextView ingredientWarningsText;
    public TextView resultRatingText;
    public TextView resultDateAddedText;
    public TextView resultDateModifiedText;

    /**
     * -2 means no argument has been read yet, and loadArguments uses it to tell the first read
     * from later ones.
     */
    public long resultId = -2;
    public static final String[] DIGITS_DESCENDING = {"10", "9", "8", "7", "6", "5", "4", "3", "2", "1", "0"};

    public ImageView recipeIcon;

    /**
     * The value fields below are displayed as they stand by bindResultToViews; null or empty
     * strings and -1 in the int fields display as not yet assigned.
     */
    public String speciesName;
    public int plantDescriptionNumber = -1;
    public String otherNames;
    public String researchArticles;
    public String recipeReports;
    public String resultRecipe;
    public String ingredientPreparation;
    public String ingredientWarnings;

    /**
     * Displayed out of ten, so a rating of 7 shows as 7/10.
     */
    public int rating = -1;

    public String dateAdded;
    public String dateModified;

    public int scrollPosition = -1;
    public long recipeId;
    /**
     * Values 0 to 7 each pick one category icon; -1 and any other value fall back to the pending
     * icon.
     */
    public int recipeCategory = -1;

    public RelativeLayout speciesNameWrapper;
    public RelativeLayout plantDescriptionWrapper;
    public RelativeLayout otherNamesWrapper;
    public RelativeLayout researchArticlesWrapper;
    public RelativeLayout ingredientPartsWrapper;
    public RelativeLayout ingredientPreparationWrapper;
    public RelativeLayout recipeWarningsWrapper;
    public RelativeLayout resultRatingWrapper;
    public RelativeLayout resultDateAddedWrapper;
    public RelativeLayout resultDateModifiedWrapper;
    public RelativeLayout resultRecipeWrapper;

    /**
     * Used only while the preference is absent, in which case onCreateView writes it into the
     * preferences.
     */
    public boolean vibrationFeedback = true;
    /**
     * Read from the FirebaseAnalytics preference in onCreateView; together with a non-null
     * analytics it decides whether onResume logs a screen view.
     */
    public boolean analyticsEnabled = false;

    public FirebaseAnalytics analytics;
    public SharedPreferences preferences;

    public RecipeResult ratingRepository;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this the framework never calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);

        // requireContext throws instead of returning null when the fragment is not attached.
        Context context = requireContext();
        progressTracker = new LocalDatabase(getActivity());

        // The IDs must be read before the factories below, which take resultId and recipeId as
        // constructor arguments.
        loadArguments();

        RecipeResultViewModelFactory resultViewModelFactory = new RecipeResultViewModelFactory(getActivity().getApplication(), resultId, recipeId);
        // The provider uses this fragment's own store, so the model lives as long as the fragment
        // and the factory is consulted only when no model of that class exists there yet.
        resultViewModel = new androidx.lifecycle.ViewModelProvider(getViewModelStore(), resultViewModelFactory).get(RecipeResultViewModel.class);

        // Only recipeId comes from the arguments; -1 and the two nulls are passed as given.
        RecipeViewModelFactory recipeViewModelFactory = new RecipeViewModelFactory(getActivity().getApplication(), -1, recipeId, null, null);
        recipeViewModel = new androidx.lifecycle.ViewModelProvider(getViewModelStore(), recipeViewModelFactory).get(RecipeViewModel.class);

        // onCreateView reads the vibration and analytics flags from these preferences, so this field has to
        // be set before onCreateView runs.
        preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The analytics instance is taken only when the host is MainActivity. Otherwise analytics
     * stays null and onResume logs no screen view.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            MainActivity activity = (MainActivity) context;
            analytics = activity.firebaseAnalytics;
        }
    }

    /**
     * Wires the observers and click handlers. This relies on onCreateView having assigned every wrapper
     * field, or the listener calls throw on null.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The cast requires an AppCompatActivity host and throws ClassCastException for any other;
        // a missing action bar just leaves the title unchanged.
        androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) getActivity();
        androidx.appcompat.app.ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(garvaria.science.plantsresearch.R.string.observational_report));
        }

        // create the result LiveData on first use
        if (resultViewModel.resultLiveData == null) {
            resultViewModel.resultLiveData = new androidx.lifecycle.MutableLiveData<>();
        }
        // loadResult runs only once the LiveData exists, and both observers are tied to the view
        // lifecycle, so they are dropped when the view is destroyed rather than when the fragment
        // is.
        resultViewModel.loadResult();
        resultViewModel.resultLiveData.observe(getViewLifecycleOwner(), new RecipeObserver(this));

        recipeViewModel.getRecipe().observe(getViewLifecycleOwner(), new ValueObserver(this));


        // Every row gets a separate tap handler and long-press handler, each constructed with this
        // fragment.
        speciesNameWrapper.setOnClickListener(new HoldToEditClickListener3(this));

        speciesNameWrapper.setOnLongClickListener(new EditSubjectLongClickListener(this));

        plantDescriptionWrapper.setOnClickListener(new EditHintClickListener(this));

        plantDescriptionWrapper.setOnLongClickListener(new SubjectAgeEditListener(this));

        otherNamesWrapper.setOnClickListener(new HoldToEditClickListener(this));

        otherNamesWrapper.setOnLongClickListener(new EditWeightLongClickListener(this));

        researchArticlesWrapper.setOnClickListener(new HoldToEditHintListener3(this));

        researchArticlesWrapper.setOnLongClickListener(new EditSubjectHeightLongClickListener(this));

        ingredientPartsWrapper.setOnClickListener(new HoldToEditHintListener4(this));

        ingredientPartsWrapper.setOnLongClickListener(new EditHealthConditionLongClickListener(this));

        resultRecipeWrapper.setOnClickListener(new SnackbarClickListener2(this));

        resultRecipeWrapper.setOnLongClickListener(new LongClickListener(this));

        ingredientPreparationWrapper.setOnClickListener(new HoldToEditHintClickListener(this));

        ingredientPreparationWrapper.setOnLongClickListener(new SubjectDurationEditListener(this));

        recipeWarningsWrapper.setOnClickListener(new HoldToEditHintListener5(this));

        recipeWarningsWrapper.setOnLongClickListener(new EditNotesLongClickListener(this));

        resultRatingWrapper.setOnClickListener(new HoldToEditSnackbarClickListener(this));
        resultRatingWrapper.setOnLongClickListener(new RatingLongClickListener(this));

        resultDateAddedWrapper.setOnClickListener(new DateAddedSnackbarListener(this));

        resultDateAddedWrapper.setOnLongClickListener(new LongClickEditListener(this));

        resultDateModifiedWrapper.setOnClickListener(new SnackbarClickListener(this));

        resultDateModifiedWrapper.setOnLongClickListener(new ReloadLongClickListener(this));

        // Fills the rows from the fields as they stand now; any field still unset shows as not yet
        // assigned.
        bindResultToViews();
    }

    /**
     * Inflates the layout and looks up every view that onViewCreated and bindResultToViews use. Each id must
     * exist in fragment_one_result, or those later calls fail on null.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(garvaria.science.plantsresearch.R.layout.fragment_one_result, container, false);

        // android.R.id.content is the activity's own content root, so it is looked up on the
        // activity rather than in rootView.
        contentView = getActivity().findViewById(android.R.id.content);
        scrollView = rootView.findViewById(garvaria.science.plantsresearch.R.id.oneResultScrollView);

        speciesNameWrapper = rootView.findViewById(garvaria.science.plantsresearch.R.id.species_name_wrapper);
        plantDescriptionWrapper = rootView.findViewById(garvaria.science.plantsresearch.R.id.plant_description_wrapper);
        otherNamesWrapper = rootView.findViewById(garvaria.science.plantsresearch.R.id.other_names_wrapper);
        researchArticlesWrapper = rootView.findViewById(garvaria.science.plantsresearch.R.id.research_articles_wrapper);
        resultRecipeWrapper = rootView.findViewById(garvaria.science.plantsresearch.R.id.result_recipe_wrapper);
        ingredientPartsWrapper = rootView.findViewById(garvaria.science.plantsresearch.R.id.ingredient_parts_wrapper);
        ingredientPreparationWrapper = rootView.findViewById(garvaria.science.plantsresearch.R.id.ingredient_preparation_wrapper);
        recipeWarningsWrapper = rootView.findViewById(garvaria.science.plantsresearch.R.id.recipe_warnings_wrapper);
        resultRatingWrapper = rootView.findViewById(garvaria.science.plantsresearch.R.id.result_rating_wrapper);
        resultDateAddedWrapper = rootView.findViewById(garvaria.science.plantsresearch.R.id.result_dateadded_wrapper);
        resultDateModifiedWrapper = rootView.findViewById(garvaria.science.plantsresearch.R.id.result_datemodified_wrapper);

        recipeIcon = rootView.findViewById(garvaria.science.plantsresearch.R.id.recipe_icon);

        speciesNameText = rootView.findViewById(garvaria.science.plantsresearch.R.id.species_name_content);
        plantDescriptionText = rootView.findViewById(garvaria.science.plantsresearch.R.id.plant_description_content);
        otherNamesText = rootView.findViewById(garvaria.science.plantsresearch.R.id.other_names_content);
        researchArticlesText = rootView.findViewById(garvaria.science.plantsresearch.R.id.research_articles_content_message);
        recipeReportsText = rootView.findViewById(garvaria.science.plantsresearch.R.id.recipe_reports_content);
        resultRecipeText = rootView.findViewById(garvaria.science.plantsresearch.R.id.result_recipe_content);
        ingredientPreparationText = rootView.findViewById(garvaria.science.plantsresearch.R.id.ingredient_preparation_content);
        ingredientWarningsText = rootView.findViewById(garvaria.science.plantsresearch.R.id.ingredient_warnings_content);
        resultRatingText = rootView.findViewById(garvaria.science.plantsresearch.R.id.result_rating_content);
        resultDateAddedText = rootView.findViewById(garvaria.science.plantsresearch.R.id.result_dateadded_content);
        resultDateModifiedText = rootView.findViewById(garvaria.science.plantsresearch.R.id.result_datemodified_content);

        // On first run the default true is stored; afterwards the stored value replaces the field,
        // so a changed setting carries over to later launches.
        if (!preferences.contains("vibration_feedback")) {
            preferences.edit().putBoolean("vibration_feedback", vibrationFeedback).apply();
        } else {
            vibrationFeedback = preferences.getBoolean("vibration_feedback", true);
        }
        // An absent preference leaves analytics off.
        analyticsEnabled = preferences.getBoolean("FirebaseAnalytics", false);

        return rootView;
    }


    /**
     * progressTracker is null if onCreate never ran, so it is closed only when present. Both LiveData
     * sources are then detached from this fragment.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (progressTracker != null) {
            progressTracker.close();
        }

        // create the result LiveData on first use
        if (resultViewModel.resultLiveData == null) {
            resultViewModel.resultLiveData = new androidx.lifecycle.MutableLiveData<>();
        }
        resultViewModel.loadResult();
        resultViewModel.resultLiveData.removeObservers(this);
        recipeViewModel.getRecipe().removeObservers(this);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items other menus placed there, so only the one_result_menu items
        // remain.
        menu.clear();
        inflater.inflate(garvaria.science.plantsresearch.R.menu.one_result_menu, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        // Returning false for every item leaves the selection unhandled here, so the activity or
        // other fragments may still act on it.
        return false;
    }

    /**
     * The snackbar's width is set to MATCH_PARENT between setAction and show, so it spans the parent instead
     * of wrapping its text.
     */
    public final void showReportUpdatedSnackbar() {
        String message = getResources().getString(garvaria.science.plantsresearch.R.string.report_updated);

        int duration = Snackbar.LENGTH_LONG;

        // Anchored at the activity's content root and shown for LENGTH_LONG.
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), message, duration);
        snackbar.setAction("Action", null);
        snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.show();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // sameResult here still holds the outcome of the previous loadArguments call, from
        // onCreate or the prior onResume, since the arguments are re-read only below.
        if (!sameResult) {
            scrollView.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_DEFAULT);
        }

        if (resultViewModel != null) {
            // Re-reading updates resultId, recipeId and sameResult from the current arguments
            // before the rows are refilled from the fields.
            loadArguments();
            bindResultToViews();
        }

        // Logged on every resume, so each return to this screen counts as another view.
        if (analytics != null && analyticsEnabled) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "OneResultFragment");
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, getClass().getSimpleName());
            analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        }
    }

    public final void loadArguments() {
        Bundle bundle = getArguments();

        if (bundle != null) {

            // getLong returns 0 for an absent key, so a bundle without resultID reads as ID 0.
            final long tempId = bundle.getLong("resultID");

            // Determines the result ID, -2 is the default value.
            // - If this is the case first time to launch, the default should be simply overwritten and follow with the incoming tempID
            // - If the default value was replaced, check for the difference and if there is a different incoming tempID than during
            // the previous launch, then assume it is a different ID result loaded to display
            if (resultId != -2 && resultId != tempId) {
                // Trace: a first call with ID 5 leaves sameResult true because resultId is still
                // -2; a later call with 7 sets it false; another call with 7 sets it back to true.
                sameResult = false;
            } else if (resultId == tempId) {
                sameResult = true;
            }
            // Stored even when unchanged, so after the first read -2 only returns if the argument
            // itself is -2; recipeId is overwritten on every call as well.
            resultId = bundle.getLong("resultID");
            recipeId = bundle.getLong("recipeID");
        }
    }

    public final String formatCurrentDate() {
        // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe;
        // the pattern gives two-digit day and month and a four-digit year separated by slashes, in
        // the default time zone.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = new Date();
        return dateFormat.format(date);
    }


    /**
     * The subject's text fields need one character to be shown and both dates two, and
     * resultRecipe only needs to be non-empty. Anything shorter shows as not yet assigned.
     */
    public final void bindResultToViews() {

        if (speciesName != null && speciesName.length() >= 1) {
            speciesNameText.setText(speciesName);
        } else {
            speciesNameText.setText(garvaria.science.plantsresearch.R.string.not_yet_assigned);
        }

        // Both -1 and 0 show as not yet assigned; any other number, such as 12 or -3, shows as its
        // digits.
        if (plantDescriptionNumber != -1) {
            String number = String.valueOf(plantDescriptionNumber);
            if (number == null || number.length() < 1 || plantDescriptionNumber == 0) {
                plantDescriptionText.setText(garvaria.science.plantsresearch.R.string.not_yet_assigned);
            } else {
                plantDescriptionText.setText(number);
            }
        } else {
            plantDescriptionText.setText(garvaria.science.plantsresearch.R.string.not_yet_assigned);
        }

        if (otherNames != null && otherNames.length() >= 1) {
            otherNamesText.setText(otherNames);
        } else {
            otherNamesText.setText(garvaria.science.plantsresearch.R.string.not_yet_assigned);
        }

        if (researchArticles != null && researchArticles.length() >= 1) {
            researchArticlesText.setText(researchArticles);
        } else {
            researchArticlesText.setText(garvaria.science.plantsresearch.R.string.not_yet_assigned);
        }

        if (recipeReports != null && recipeReports.length() >= 1) {
            recipeReportsText.setText(recipeReports);
        } else {
            recipeReportsText.setText(garvaria.science.plantsresearch.R.string.not_yet_assigned);
        }

        // Categories 0 to 7 each map to one icon; -1, negatives and anything above 7 get the
        // pending icon.
        if (recipeCategory == 0) {
            recipeIcon.setImageResource(garvaria.science.plantsresearch.R.drawable.baseline_local_hospital_36dp);
        } else if (recipeCategory == 1) {
            recipeIcon.setImageResource(garvaria.science.plantsresearch.R.drawable.baseline_directions_run_36dp);
        } else if (recipeCategory == 2) {
            recipeIcon.setImageResource(garvaria.science.plantsresearch.R.drawable.baseline_psychology_36dp);
        } else if (recipeCategory == 3) {
            recipeIcon.setImageResource(garvaria.science.plantsresearch.R.drawable.baseline_restaurant_menu_36dp);
        } else if (recipeCategory == 4) {
            recipeIcon.setImageResource(garvaria.science.plantsresearch.R.drawable.baseline_compost_36dp);
        } else if (recipeCategory == 5) {
            recipeIcon.setImageResource(garvaria.science.plantsresearch.R.drawable.baseline_local_cafe_36dp);
        } else if (recipeCategory == 6) {
            recipeIcon.setImageResource(garvaria.science.plantsresearch.R.drawable.baseline_local_bar_36dp);
        } else if (recipeCategory == 7) {
            recipeIcon.setImageResource(garvaria.science.plantsresearch.R.drawable.baseline_science_36dp);
        } else {
            recipeIcon.setImageResource(garvaria.science.plantsresearch.R.drawable.baseline_pending_36dp);
        }

        if (resultRecipe != null && !resultRecipe.isEmpty()) {
            resultRecipeText.setText(resultRecipe);
        } else {
            resultRecipeText.setText(garvaria.science.plantsresearch.R.string.not_yet_assigned);
        }

        if (ingredientPreparation != null && ingredientPreparation.length() >= 1) {
            ingredientPreparationText.setText(ingredientPreparation);
        } else {
            ingredientPreparationText.setText(garvaria.science.plantsresearch.R.string.not_yet_assigned);
        }

        if (ingredientWarnings != null && ingredientWarnings.length() >= 1) {
            ingredientWarningsText.setText(ingredientWarnings);
        } else {
            ingredientWarningsText.setText(garvaria.science.plantsresearch.R.string.not_yet_assigned);
        }


        // 93 marks a rating that was never set, as does the field's default -1
        String stringedRating = String.valueOf(rating);
        // Any other rating, such as 7, is shown as 7/10.
        if (stringedRating == null || stringedRating.length() < 1 || rating == 93 || rating == -1) {
            resultRatingText.setText(garvaria.science.plantsresearch.R.string.not_yet_assigned);
        } else {
            resultRatingText.setText(stringedRating + "/" + "10");
        }

        // A one-character date such as 5 fails the length test and shows as not yet assigned.
        if (dateAdded != null && dateAdded.length() >= 2) {
            resultDateAddedText.setText(dateAdded);
        } else {
            resultDateAddedText.setText(garvaria.science.plantsresearch.R.string.not_yet_assigned);
        }

        if (dateModified != null && dateModified.length() >= 2) {
            resultDateModifiedText.setText(dateModified);
        } else {
            resultDateModifiedText.setText(garvaria.science.plantsresearch.R.string.not_yet_assigned);
        }
    }

    public final void showAutomaticSpecificationDialog() {
        // Built on the host activity with the rounded dialog theme, and given only a positive
        // button labelled with the dialog_ok string.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);
        builder.setTitle(getResources().getString(garvaria.science.plantsresearch.R.string.automatic_specification));

        builder.setMessage(getResources().getString(garvaria.science.plantsresearch.R.string.automatic_specification_message));
        String dismiss = getResources().getString(garvaria.science.plantsresearch.R.string.dialog_ok);
        builder.setPositiveButton(dismiss, new DismissDialogListener());
        builder.show();


    }
}
