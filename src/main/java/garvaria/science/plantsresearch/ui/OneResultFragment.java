/*
 * Shows one stored test result together with the recipe it belongs to, and lets the user edit the
 * result's fields in dialogs. The result and recipe IDs come from the fragment arguments and are
 * used to build two fragment-scoped view models. Each view model's LiveData observer copies its
 * values into plain fields and then calls labelTextViews, which paints every row from those fields
 * and shows a not-yet-assigned text for blank ones. A short tap on a row shows a snackbar; a long
 * tap opens that field's edit dialog or, for the recipe and the two date rows, a dialog with a
 * fixed message. Each save passes one field to a UserDataSource update method with a fresh
 * day-stamp, asks the results view model to reload, repaints the rows and shows a confirmation
 * snackbar.
 */
package garvaria.science.plantsresearch.ui;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import garvaria.science.plantsresearch.R;
import garvaria.science.plantsresearch.Recipe;
import garvaria.science.plantsresearch.RecipeResult;
import garvaria.science.plantsresearch.UserDataSource;

public class OneResultFragment extends Fragment {

    /**
     * Inflated layout; all the row and content views are found inside it, so it must be set before
     * findAllWrappers and findAllTextViews run.
     */
    View root;
    /**
     * The activity's content view, used as the snackbar anchor in googleThis; it is set in
     * onCreateView.
     */
    View parentLayout;

    private UserDataSource userDataSource;
    /**
     * Latest values delivered by the two observers. The edit dialogs read currentResult, so they
     * rely on the result observer having fired at least once.
     */
    private Recipe currentRecipe;
    private RecipeResult currentResult;

    /**
     * Read from the arguments by extractBundle. Both stay 0 when no arguments are given, and
     * resultID is the row that every save writes to.
     */
    long recipeID;
    long resultID;

    private RecipesViewModel recipesViewModel;
    private ResultsViewModel resultsViewModel;

    /**
     * Copies of the recipe and result values that labelTextViews paints from. They change only
     * inside the observers, so the ints start at 0 and the strings at null until the first
     * delivery.
     */
    String recipeName;
    String dateResultAdded;
    String dateResultModified;
    int recipeCategory;
    String subjectName;
    String subjectWeightKG;
    String subjectHeightcm;
    String subjectHealthConditionTreated;
    String subjectTakenRecipeDurationDays;
    String subjectResultsNotes;
    int subjectAge;
    int subjectResultRating;

    /**
     * Content view for each row, found once by findAllTextViews.
     */
    TextView result_subjectname_textview;
    TextView result_subjectage_textview;
    TextView result_subjectweight_textview;
    TextView result_subjectheight_textview;
    TextView result_subjectcondition_textview;
    TextView result_subjectrecipe_textview;
    TextView result_subjectduration_textview;
    TextView result_subjectresults_textview;
    TextView result_subjectrating_textview;
    TextView ingredient_references_textview;
    TextView result_dateadded_textview;
    TextView result_datemodified_textview;
    ImageView result_icon;
    /**
     * Not set to true anywhere in this class, so every short tap on a row shows its snackbar.
     */
    boolean selection_enabled = false;

    /**
     * Tappable rows found by findAllWrappers; setupOptions attaches the tap handlers to them, so
     * they must be found first.
     */
    RelativeLayout subject_name_wrapper;
    RelativeLayout subject_age_wrapper;
    RelativeLayout subject_weight_wrapper;
    RelativeLayout subject_height_wrapper;
    RelativeLayout subject_health_wrapper;
    RelativeLayout subject_recipeused_wrapper;
    RelativeLayout subject_durationused_wrapper;
    RelativeLayout subject_testresult_wrapper;
    RelativeLayout result_rating_wrapper;
    RelativeLayout result_added_wrapper;
    RelativeLayout result_modified_wrapper;

    ImageView recipeCategoryIcon;

    FragmentManager fm;
    FragmentTransaction fragmentTransaction;

    /**
     * Eleven choices ordered from 10 down to 0, so the entry at index i is the rating 10 minus i.
     */
    static final String[] RESULT_RATINGS = { "10", "9", "8", "7", "6", "5", "4", "3", "2", "1", "0" };

    /**
     * Rating chosen in the rating dialog; the single-choice listener sets it and the save button
     * stores it.
     */
    int pickedRating;

    static final String FRAGMENT_TAG = "oneResultFragment";

    /**
     * Turning on the options menu is what makes the framework call onCreateOptionsMenu for this
     * fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Clearing first drops any items already in the menu, so only the items of one_result_menu
     * remain.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu,inflater);
        menu.clear();
        inflater.inflate(R.menu.one_result_menu, menu);
    }

    /**
     * Returning false for every item lets normal menu handling continue, so no item triggers an
     * action here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return false;
    }

    /**
     * Order matters here: the arguments must be read before the view model factories receive the
     * IDs, and the views must be found before the first call to labelTextViews at the end.
     */
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Must come first, since both factories below need resultID and recipeID.
        extractBundle();

        userDataSource = new UserDataSource(getActivity());

        root = inflater.inflate(R.layout.fragment_one_result, container, false);

        // android.R.id.content is the activity's content frame, so snackbars anchored here are not
        // tied to any one row.
        parentLayout = getActivity().findViewById(android.R.id.content);

        // A ViewModelProvider keyed on this fragment keeps one view model per fragment, so the
        // factory, and the IDs passed to it, are used only when the model is first created.
        resultsViewModel = new ViewModelProvider(OneResultFragment.this,
                new ResultsViewModelFactory(getActivity().getApplication(), resultID, recipeID))
                .get(ResultsViewModel.class);

        // LiveData sends values to this observer only once the view lifecycle is at least started,
        // which happens after this method returns, so the views found below are already in place
        // when it runs.
        resultsViewModel.getResultByThisID().observe(getViewLifecycleOwner(), new Observer<RecipeResult>() {
            @Override
            public void onChanged(@Nullable final RecipeResult updatedResult) {
                if (currentResult == null) {
                    currentResult = updatedResult;
                }
                currentResult = updatedResult;

                // Each delivery overwrites every cached result field, so a reload after a save
                // replaces the values shown.
                dateResultAdded = currentResult.getDateResultAdded();
                dateResultModified = currentResult.getDateResultModified();
                subjectName = currentResult.getSubjectName();
                subjectAge = currentResult.getSubjectAge();
                subjectWeightKG = currentResult.getSubjectWeightKG();
                subjectHeightcm = currentResult.getSubjectHeightcm();
                subjectHealthConditionTreated = currentResult.getSubjectHealthConditionTreated();
                subjectTakenRecipeDurationDays = currentResult.getSubjectTakenRecipeDurationDays();
                subjectResultsNotes = currentResult.getSubjectResultsNotes();
                subjectResultRating = currentResult.getSubjectResultRating();

                // The repaint also uses the recipe fields, which may still hold their defaults if
                // the recipe has not been delivered yet.
                labelTextViews();
            }
        });

        // A second fragment-scoped view model loads the recipe by recipeID, so the result screen
        // can show its recipe name and category.
        recipesViewModel = new ViewModelProvider(OneResultFragment.this,
                new RecipesViewModelFactory(getActivity().getApplication(), -1, recipeID))
                .get(RecipesViewModel.class);

        // Same pattern as the result observer, but only the recipe name and category are copied.
        recipesViewModel.getRecipeByThisID().observe(getViewLifecycleOwner(), new Observer<Recipe>() {
            @Override
            public void onChanged(@Nullable final Recipe updatedRecipe) {
                if (currentRecipe == null) {
                    currentRecipe = updatedRecipe;
                }
                currentRecipe = updatedRecipe;

                recipeName = currentRecipe.getRecipeName();
                recipeCategory = currentRecipe.getRecipeCategory();

                // Whichever observer fires first paints with the other one's defaults; the second
                // delivery fills in the rest.
                labelTextViews();
            }
        });

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Test Result");

        // The wrappers must be found before setupOptions attaches listeners to them. The final
        // call paints the rows once with whatever the fields hold, which is their defaults, before
        // any observer has fired.
        findAllWrappers();
        setupOptions();
        findAllTextViews();
        labelTextViews();

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Bundle.getLong returns 0 for a missing key, so a bundle without these keys leaves the IDs at
     * 0, just as having no bundle does.
     */
    public void extractBundle() {
        Bundle args = getArguments();

        // When the fragment is created with no arguments, this check leaves both IDs at their
        // default of 0.
        if(getArguments() != null) {
            resultID = args.getLong("resultID");
            recipeID = args.getLong("recipeID");
        }
    }

    /**
     * Each wrapper is the tappable row around one content view; the recipe category icon is also
     * found here.
     */
    public void findAllWrappers() {
        subject_name_wrapper = root.findViewById(R.id.ingredient_title_wrapper);
        subject_age_wrapper = root.findViewById(R.id.ingredient_description_wrapper);
        subject_weight_wrapper = root.findViewById(R.id.ingredient_quantity_wrapper);
        subject_height_wrapper = root.findViewById(R.id.ingredient_concentration_wrapper);
        subject_recipeused_wrapper = root.findViewById(R.id.result_recipe_wrapper);
        subject_health_wrapper = root.findViewById(R.id.ingredient_parts_wrapper);
        subject_durationused_wrapper = root.findViewById(R.id.ingredient_preparation_wrapper);
        subject_testresult_wrapper = root.findViewById(R.id.recipe_warnings_wrapper);
        result_rating_wrapper = root.findViewById(R.id.result_rating_wrapper);
        result_added_wrapper = root.findViewById(R.id.result_dateadded_wrapper);
        result_modified_wrapper = root.findViewById(R.id.result_datemodified_wrapper);
        recipeCategoryIcon = root.findViewById(R.id.recipe_icon);
    }

    /**
     * Each content view sits inside one of the wrappers found above; like findAllWrappers, this
     * only searches root.
     */
    public void findAllTextViews() {
        result_subjectname_textview = root.findViewById(R.id.ingredient_title_content);
        result_subjectage_textview = root.findViewById(R.id.ingredient_description_content);
        result_subjectweight_textview = root.findViewById(R.id.ingredient_quantity_content);
        result_subjectheight_textview  = root.findViewById(R.id.ingredient_concentration_content);
        result_subjectcondition_textview = root.findViewById(R.id.recipe_reports_content);
        result_subjectrecipe_textview = root.findViewById(R.id.result_recipe_content);
        result_subjectduration_textview = root.findViewById(R.id.ingredient_preparation_content);
        result_subjectresults_textview = root.findViewById(R.id.ingredient_warnings_content);
        result_subjectrating_textview = root.findViewById(R.id.result_rating_content);
        result_dateadded_textview = root.findViewById(R.id.result_dateadded_content);
        result_datemodified_textview = root.findViewById(R.id.result_datemodified_content);
    }

    /**
     * Paints every row from the cached fields. Each row falls back to the not_yet_assigned string
     * when its value is missing or too short, so the method can be called any number of times, but
     * every view it touches must already have been found.
     */
    public void labelTextViews() {
        if (subjectName != null && subjectName.length()>=1) {
            result_subjectname_textview.setText(subjectName);
        }
        else {
            result_subjectname_textview.setText(R.string.not_yet_assigned);
        }

        // String.valueOf of an int is never null or empty, so only the zero test below decides: an
        // age of 0 shows not_yet_assigned, and 34 shows "34".
        String subject_age_text = String.valueOf(subjectAge);

        if (subject_age_text != null && subject_age_text.length()>=1 && subjectAge != 0) {
            result_subjectage_textview.setText(subject_age_text);
        }
        else {
            result_subjectage_textview.setText(R.string.not_yet_assigned);
        }

        // Weight, height, condition, duration and notes need one character, so a one-character
        // value such as "8" is shown. Both dates must have at least two characters.
        if (subjectWeightKG != null && subjectWeightKG.length()>=1) {
            result_subjectweight_textview.setText(subjectWeightKG);
        }
        else {
            result_subjectweight_textview.setText(R.string.not_yet_assigned);
        }

        if (subjectHeightcm != null && subjectHeightcm.length()>=1) {
            result_subjectheight_textview.setText(subjectHeightcm);
        }
        else {
            result_subjectheight_textview.setText(R.string.not_yet_assigned);
        }

        if (subjectHealthConditionTreated != null && subjectHealthConditionTreated.length()>=1) {
            result_subjectcondition_textview.setText(subjectHealthConditionTreated);
        }
        else {
            result_subjectcondition_textview.setText(R.string.not_yet_assigned);
        }

        /* Setting icon for recipe category */

        if (recipeCategory == 0) {
            // Categories 0 to 7 each get their own icon, and any other value gets the pending
            // icon. Until the recipe arrives, recipeCategory is 0, so the first icon is shown at
            // first.
            recipeCategoryIcon.setImageResource(R.drawable.baseline_local_hospital_36dp);
        }
        else if (recipeCategory == 1) {
            recipeCategoryIcon.setImageResource(R.drawable.baseline_directions_run_36dp);
        }
        else if (recipeCategory == 2) {
            recipeCategoryIcon.setImageResource(R.drawable.baseline_psychology_36dp);
        }
        else if (recipeCategory == 3) {
            recipeCategoryIcon.setImageResource(R.drawable.baseline_restaurant_menu_36dp);
        }
        else if (recipeCategory == 4) {
            recipeCategoryIcon.setImageResource(R.drawable.baseline_compost_36dp);
        }
        else if (recipeCategory == 5) {
            recipeCategoryIcon.setImageResource(R.drawable.baseline_local_cafe_36dp);
        }
        else if (recipeCategory == 6) {
            recipeCategoryIcon.setImageResource(R.drawable.baseline_local_bar_36dp);
        }
        else if (recipeCategory == 7) {
            recipeCategoryIcon.setImageResource(R.drawable.baseline_science_36dp);
        }
        else {
            recipeCategoryIcon.setImageResource(R.drawable.baseline_pending_36dp);
        }


        // The recipe name is tested with equals("") rather than by length, which gives the same
        // outcome: any non-empty name is shown.
        if (recipeName != null && !recipeName.equals("")) {
            result_subjectrecipe_textview.setText(recipeName);
        }
        else {
            result_subjectrecipe_textview.setText(R.string.not_yet_assigned);
        }

        if (subjectTakenRecipeDurationDays != null && subjectTakenRecipeDurationDays.length()>=1) {
            result_subjectduration_textview.setText(subjectTakenRecipeDurationDays);
        }
        else {
            result_subjectduration_textview.setText(R.string.not_yet_assigned);
        }

        if (subjectResultsNotes != null && subjectResultsNotes.length()>=1) {
            result_subjectresults_textview.setText(subjectResultsNotes);
        }
        else {
            result_subjectresults_textview.setText(R.string.not_yet_assigned);
        }

        // As with the age, this string is never empty. A rating of 93 shows not_yet_assigned, and
        // any other value is shown out of 10, so a rating of 7 reads "7/10".
        String subject_result_rating_text = String.valueOf(subjectResultRating);

        if (subject_result_rating_text != null && subject_result_rating_text.length()>=1 && subjectResultRating != 93) {
            result_subjectrating_textview.setText(subject_result_rating_text+"/10");
        }
        else {
            result_subjectrating_textview.setText(R.string.not_yet_assigned);
        }

        // A date written by getCurrentDateAndTimeString has ten characters, so it always passes
        // this test.
        if (dateResultAdded != null && dateResultAdded.length()>=2) {
            result_dateadded_textview.setText(dateResultAdded);
        }
        else {
            result_dateadded_textview.setText(R.string.not_yet_assigned);
        }

        if (dateResultModified != null && dateResultModified.length()>=2) {
            result_datemodified_textview.setText(dateResultModified);
        }
        else {
            result_datemodified_textview.setText(R.string.not_yet_assigned);
        }
    }


    /**
     * Lists the given strings in a dialog and starts a web search for the one tapped. A null array
     * shows a snackbar instead, and when the first entry has one character or none, no dialog
     * appears at all.
     */
    public void googleThis(String[] googleThisArray) {
        // The click listener reads this final copy, and the tapped index which selects the query.
        final String[] googleThis = googleThisArray;

        final AlertDialog.Builder googleThisDialogBuilder = new AlertDialog.Builder(getActivity());

        googleThisDialogBuilder.setTitle(getResources().getString(R.string.google_search_));

        if (googleThisArray != null) {
            if (googleThisArray[0].length()>1) {
                googleThisDialogBuilder.setItems(googleThisArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_WEB_SEARCH with SearchManager.QUERY hands the text to whichever
                        // app handles web searches.
                        Intent googleThisIntent = new Intent(Intent.ACTION_WEB_SEARCH);
                        googleThisIntent.putExtra(SearchManager.QUERY, googleThis[which]);
                        startActivity(googleThisIntent);
                    }
                });

                googleThisDialogBuilder.create().show();
            }
        }
        else {
            // A Snackbar given a null action listener shows no action button; setting the width to
            // MATCH_PARENT stretches the bar across its parent.
            Snackbar snackbar = Snackbar.make(parentLayout, "Sorry, this section is empty", Snackbar.LENGTH_SHORT)
                    .setAction("Action", null);
            snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            snackbar.show();
        }

    }

    /**
     * Gives each row two handlers: a short tap shows a hint snackbar, and a long tap vibrates and
     * opens that field's edit dialog. The recipe row and the two date rows instead show their
     * label on a short tap and open automaticallySpecifiedMessage on a long tap, without
     * vibrating.
     */
    public void setupOptions() {
        // This snackbar is anchored to the tapped view, unlike googleThis and resultUpdated, which
        // use the content frame.
        subject_name_wrapper.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!selection_enabled) {
                    Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.hold_to_edit), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null);
                    snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    snackbar.show();
                }
            }
        });

        subject_name_wrapper.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Vibrator vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrate for 100 milliseconds
                vibe.vibrate(100);

                editSubjectName();

                // Returning true marks the long press as handled, so the short-tap listener does
                // not also fire for the same touch.
                return true;
            }
        });

        subject_age_wrapper.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!selection_enabled) {
                    Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.hold_to_edit), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null);
                    snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    snackbar.show();
                }
            }
        });

        subject_age_wrapper.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Vibrator vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrate for 100 milliseconds
                vibe.vibrate(100);

                editSubjectAge();

                return true;
            }
        });

        subject_weight_wrapper.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!selection_enabled) {
                    Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.hold_to_edit), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null);
                    snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    snackbar.show();
                }
            }
        });

        subject_weight_wrapper.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Vibrator vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrate for 100 milliseconds
                vibe.vibrate(100);

                editSubjectWeight();

                return true;
            }
        });

        subject_height_wrapper.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!selection_enabled) {
                    Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.hold_to_edit), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null);
                    snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    snackbar.show();
                }
            }
        });

        subject_height_wrapper.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Vibrator vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrate for 100 milliseconds
                vibe.vibrate(100);

                editSubjectHeight();

                return true;
            }
        });

        subject_health_wrapper.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!selection_enabled) {
                    Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.hold_to_edit), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null);
                    snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    snackbar.show();
                }
            }
        });

        subject_health_wrapper.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Vibrator vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrate for 100 milliseconds
                vibe.vibrate(100);

                editSubjectHealth();

                return true;
            }
        });

        // Unlike the editable rows, a short tap here shows the recipe_name text, and the long tap
        // below opens automaticallySpecifiedMessage instead of an editor.
        subject_recipeused_wrapper.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!selection_enabled) {
                    Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.recipe_name), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null);
                    snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    snackbar.show();
                }
            }
        });

        subject_recipeused_wrapper.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                automaticallySpecifiedMessage();

                return true;
            }
        });

        subject_durationused_wrapper.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!selection_enabled) {
                    Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.hold_to_edit), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null);
                    snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    snackbar.show();
                }
            }
        });

        subject_durationused_wrapper.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Vibrator vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrate for 100 milliseconds
                vibe.vibrate(100);

                editSubjectDuration();

                return true;
            }
        });

        subject_testresult_wrapper.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!selection_enabled) {
                    Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.hold_to_edit), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null);
                    snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    snackbar.show();
                }
            }
        });

        subject_testresult_wrapper.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Vibrator vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrate for 100 milliseconds
                vibe.vibrate(100);

                editSubjectResultNotes();

                return true;
            }
        });

        result_rating_wrapper.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!selection_enabled) {
                    Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.hold_to_edit), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null);
                    snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    snackbar.show();
                }
            }
        });

        result_rating_wrapper.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Vibrator vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrate for 100 milliseconds
                vibe.vibrate(100);

                editSubjectResultRating();

                return true;
            }
        });

        // The added and modified rows work the same way: each shows its label on a short tap and
        // the same fixed message on a long tap.
        result_added_wrapper.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!selection_enabled) {
                    Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.date_added), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null);
                    snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    snackbar.show();
                }
            }
        });

        result_added_wrapper.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                automaticallySpecifiedMessage();

                return true;
            }
        });

        result_modified_wrapper.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!selection_enabled) {
                    Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.date_modified), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null);
                    snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    snackbar.show();
                }
            }
        });

        result_modified_wrapper.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                automaticallySpecifiedMessage();

                return true;
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    /**
     * Confirms a save. The snackbar is anchored to the activity content frame and stays up for the
     * long duration.
     */
    public void resultUpdated() {
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), "Result updated", Snackbar.LENGTH_LONG)
                .setAction("Action", null);
        snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.show();
    }

    public void generateRecipeWarnings() {

    }

    /**
     * Shows a one-button dialog with the automatic_specification title and message; OK only
     * dismisses it, and nothing is saved.
     */
    public void automaticallySpecifiedMessage() {

        AlertDialog.Builder mainDialogBuilder = new AlertDialog.Builder(getActivity());

        mainDialogBuilder.setTitle(getResources().getString(R.string.automatic_specification));
        mainDialogBuilder.setMessage(getResources().getString(R.string.automatic_specification_message));

        mainDialogBuilder.setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        mainDialogBuilder.show();

    }

    /**
     * Edit dialog for the subject name. It prefills the box from currentResult; on save it writes
     * the text with today's day-stamp, reloads and repaints. Cancel writes nothing.
     */
    public void editSubjectName() {

        // Opened here, while the dialog is built, so the data source is already open by the time
        // the save handler writes.
        userDataSource.open();

        // Reads from currentResult, so the result observer must have delivered before a long tap
        // reaches this point.
        String subjectNameValueString = currentResult.getSubjectName();

        if (subjectNameValueString == null) {
            subjectNameValueString = "";
        }

        AlertDialog.Builder mainDialogBuilder = new AlertDialog.Builder(getActivity());

        mainDialogBuilder.setTitle(getResources().getString(R.string.edit_subject_name));

        View viewInflated = LayoutInflater.from(getContext()).inflate(R.layout.edit_subject_name, (ViewGroup) getView(), false);

        final EditText input = (EditText) viewInflated.findViewById(R.id.input);

        // An empty save stores the not_yet_assigned text itself, so when that text comes back it
        // is turned into an empty box rather than offered as a value to edit.
        if (subjectNameValueString.equals(getResources().getString(R.string.not_yet_assigned))) {
            input.setText("");
        }
        else {
            input.setText(subjectNameValueString);
        }

        mainDialogBuilder.setView(viewInflated);

        mainDialogBuilder.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();

                String updatedSubjectName = input.getText().toString();

                // Empty input is stored as the not_yet_assigned string rather than as an empty
                // one, which matches the check that clears the box when the dialog reopens.
                if (updatedSubjectName.length() < 1) {
                    updatedSubjectName = getResources().getString(R.string.not_yet_assigned);
                }

                // resultID comes from the arguments, and the third argument is a new day-stamp
                // from getCurrentDateAndTimeString.
                userDataSource.updateResultSubjectName(resultID, updatedSubjectName, getCurrentDateAndTimeString());

                // The cached fields change only when the result observer receives a value, so this
                // reload is what brings the saved text into the fields.
                resultsViewModel.loadResultByID();

                // This direct repaint draws from the fields as they stand at this moment.
                labelTextViews();

                resultUpdated();


            }
        });

        mainDialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        mainDialogBuilder.show();

    }

    /**
     * Age is stored as an int, and 0 is treated as empty: the box opens empty for 0, and an empty
     * or unparsable entry saves 0.
     */
    public void editSubjectAge() {

        userDataSource.open();

        // An int cannot be null, so unlike the text fields this needs no null guard.
        int subjectAgeValueInt = currentResult.getSubjectAge();
        String subjectAgeValueString = String.valueOf(subjectAgeValueInt);

        AlertDialog.Builder mainDialogBuilder = new AlertDialog.Builder(getActivity());

        mainDialogBuilder.setTitle(getResources().getString(R.string.edit_subject_age));

        View viewInflated = LayoutInflater.from(getContext()).inflate(R.layout.edit_subject_age, (ViewGroup) getView(), false);

        final EditText input = (EditText) viewInflated.findViewById(R.id.input);

        // A stored age of 0 opens an empty box, matching labelTextViews, which shows 0 as not
        // assigned.
        if (subjectAgeValueInt == 0) {
            input.setText("");
        }
        else {
            input.setText(subjectAgeValueString);
        }

        mainDialogBuilder.setView(viewInflated);

        mainDialogBuilder.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();

                String updatedSubjectAgeString = input.getText().toString();
                // Typing "42" saves 42, an empty box saves 0, and text such as "-3" parses and is
                // saved as -3.
                int updatedSubjectAgeInt = 0;

                if (updatedSubjectAgeString.length() < 1) {
                    updatedSubjectAgeInt = 0;
                }
                else {
                    // Text that is not a whole int, such as a number beyond the int range, also
                    // saves 0.
                    try {
                        updatedSubjectAgeInt = Integer.parseInt(updatedSubjectAgeString);
                    } catch (NumberFormatException e) {
                        updatedSubjectAgeInt = 0;
                    }
                }

                // The parsed int is passed straight through, together with the same kind of
                // day-stamp.
                userDataSource.updateResultSubjectAge(resultID, updatedSubjectAgeInt, getCurrentDateAndTimeString());

                resultsViewModel.loadResultByID();

                labelTextViews();

                resultUpdated();


            }
        });

        mainDialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        mainDialogBuilder.show();

    }

    /**
     * Weight is kept as free text and follows the same flow as the name, with
     * updateResultSubjectWeight as the write.
     */
    public void editSubjectWeight() {

        userDataSource.open();

        String subjectWeightValueString = currentResult.getSubjectWeightKG();

        if (subjectWeightValueString == null) {
            subjectWeightValueString = "";
        }

        AlertDialog.Builder mainDialogBuilder = new AlertDialog.Builder(getActivity());

        mainDialogBuilder.setTitle(getResources().getString(R.string.edit_subject_weight));

        View viewInflated = LayoutInflater.from(getContext()).inflate(R.layout.edit_subject_weight, (ViewGroup) getView(), false);

        final EditText input = (EditText) viewInflated.findViewById(R.id.input);

        if (subjectWeightValueString.equals(getResources().getString(R.string.not_yet_assigned))) {
            input.setText("");
        }
        else {
            input.setText(subjectWeightValueString);
        }

        mainDialogBuilder.setView(viewInflated);

        mainDialogBuilder.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();

                // This variable carries the weight text typed into the box; an empty box becomes
                // the not_yet_assigned string.
                String updatedSubjectAgeString = input.getText().toString();

                if (updatedSubjectAgeString.length() < 1) {
                    updatedSubjectAgeString = getResources().getString(R.string.not_yet_assigned);
                }

                userDataSource.updateResultSubjectWeight(resultID, updatedSubjectAgeString, getCurrentDateAndTimeString());

                resultsViewModel.loadResultByID();

                labelTextViews();

                resultUpdated();


            }
        });

        mainDialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        mainDialogBuilder.show();

    }

    /**
     * Height is also free text and follows the same flow, written with updateResultSubjectHeight.
     */
    public void editSubjectHeight() {

        userDataSource.open();

        String subjectHeightValueString = currentResult.getSubjectHeightcm();

        if (subjectHeightValueString == null) {
            subjectHeightValueString = "";
        }

        AlertDialog.Builder mainDialogBuilder = new AlertDialog.Builder(getActivity());

        mainDialogBuilder.setTitle(getResources().getString(R.string.edit_subject_height));

        View viewInflated = LayoutInflater.from(getContext()).inflate(R.layout.edit_subject_height, (ViewGroup) getView(), false);

        final EditText input = (EditText) viewInflated.findViewById(R.id.input);

        if (subjectHeightValueString.equals(getResources().getString(R.string.not_yet_assigned))) {
            input.setText("");
        }
        else {
            input.setText(subjectHeightValueString);
        }

        mainDialogBuilder.setView(viewInflated);

        mainDialogBuilder.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();

                String updatedSubjectHeightString = input.getText().toString();

                if (updatedSubjectHeightString.length() < 1) {
                    updatedSubjectHeightString = getResources().getString(R.string.not_yet_assigned);
                }

                userDataSource.updateResultSubjectHeight(resultID, updatedSubjectHeightString, getCurrentDateAndTimeString());

                resultsViewModel.loadResultByID();

                labelTextViews();

                resultUpdated();


            }
        });

        mainDialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        mainDialogBuilder.show();

    }

    /**
     * The health condition follows the same read, prefill, save and reload steps, written with
     * updateResultSubjectHealthCondition.
     */
    public void editSubjectHealth() {

        userDataSource.open();

        String subjectHealthValueString = currentResult.getSubjectHealthConditionTreated();

        if (subjectHealthValueString == null) {
            subjectHealthValueString = "";
        }

        AlertDialog.Builder mainDialogBuilder = new AlertDialog.Builder(getActivity());

        mainDialogBuilder.setTitle(getResources().getString(R.string.edit_subject_healthcondition));

        View viewInflated = LayoutInflater.from(getContext()).inflate(R.layout.edit_subject_health, (ViewGroup) getView(), false);

        final EditText input = (EditText) viewInflated.findViewById(R.id.input);

        if (subjectHealthValueString.equals(getResources().getString(R.string.not_yet_assigned))) {
            input.setText("");
        }
        else {
            input.setText(subjectHealthValueString);
        }

        mainDialogBuilder.setView(viewInflated);

        mainDialogBuilder.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();

                String updatedSubjectHealthConditionString = input.getText().toString();

                if (updatedSubjectHealthConditionString.length() < 1) {
                    updatedSubjectHealthConditionString = getResources().getString(R.string.not_yet_assigned);
                }

                userDataSource.updateResultSubjectHealthCondition(resultID, updatedSubjectHealthConditionString, getCurrentDateAndTimeString());

                resultsViewModel.loadResultByID();

                labelTextViews();

                resultUpdated();


            }
        });

        mainDialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        mainDialogBuilder.show();

    }

    /**
     * Duration in days is stored as text rather than as a number, so whatever is typed is saved as
     * it stands.
     */
    public void editSubjectDuration() {

        userDataSource.open();

        String subjectDurationValueString = currentResult.getSubjectTakenRecipeDurationDays();

        if (subjectDurationValueString == null) {
            subjectDurationValueString = "";
        }

        AlertDialog.Builder mainDialogBuilder = new AlertDialog.Builder(getActivity());

        mainDialogBuilder.setTitle(getResources().getString(R.string.edit_subject_duration));

        View viewInflated = LayoutInflater.from(getContext()).inflate(R.layout.edit_subject_duration, (ViewGroup) getView(), false);

        final EditText input = (EditText) viewInflated.findViewById(R.id.input);

        if (subjectDurationValueString.equals(getResources().getString(R.string.not_yet_assigned))) {
            input.setText("");
        }
        else {
            input.setText(subjectDurationValueString);
        }

        mainDialogBuilder.setView(viewInflated);

        mainDialogBuilder.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();

                String updatedSubjectDurationString = input.getText().toString();

                if (updatedSubjectDurationString.length() < 1) {
                    updatedSubjectDurationString = getResources().getString(R.string.not_yet_assigned);
                }

                userDataSource.updateResultRecipeDuration(resultID, updatedSubjectDurationString, getCurrentDateAndTimeString());

                resultsViewModel.loadResultByID();

                labelTextViews();

                resultUpdated();


            }
        });

        mainDialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        mainDialogBuilder.show();

    }

    /**
     * Result notes use the same flow; empty notes are stored as the not_yet_assigned string.
     */
    public void editSubjectResultNotes() {

        userDataSource.open();

        String subjectResultNotesValueString = currentResult.getSubjectResultsNotes();

        if (subjectResultNotesValueString == null) {
            subjectResultNotesValueString = "";
        }

        AlertDialog.Builder mainDialogBuilder = new AlertDialog.Builder(getActivity());

        mainDialogBuilder.setTitle(getResources().getString(R.string.edit_subject_resultnotes));

        View viewInflated = LayoutInflater.from(getContext()).inflate(R.layout.edit_subject_resultnotes, (ViewGroup) getView(), false);

        final EditText input = (EditText) viewInflated.findViewById(R.id.input);

        if (subjectResultNotesValueString.equals(getResources().getString(R.string.not_yet_assigned))) {
            input.setText("");
        }
        else {
            input.setText(subjectResultNotesValueString);
        }

        mainDialogBuilder.setView(viewInflated);

        mainDialogBuilder.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();

                String updatedSubjectResultNotesString = input.getText().toString();

                if (updatedSubjectResultNotesString.length() < 1) {
                    updatedSubjectResultNotesString = getResources().getString(R.string.not_yet_assigned);
                }

                userDataSource.updateResultNotes(resultID, updatedSubjectResultNotesString, getCurrentDateAndTimeString());

                resultsViewModel.loadResultByID();

                labelTextViews();

                resultUpdated();


            }
        });

        mainDialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        mainDialogBuilder.show();

    }

    /**
     * Rating picker: a single-choice list of RESULT_RATINGS whose checked item reflects the stored
     * rating. pickedRating is a field so that the item listener and the save listener, both called
     * later, can share it.
     */
    public void editSubjectResultRating() {

        userDataSource.open();

        // Read from currentResult; a stored 0 opens with the last item, at index 10, checked.
        int subjectResultRatingValueInt = currentResult.getSubjectResultRating();

        // Saving without a tap keeps the stored rating
        pickedRating = subjectResultRatingValueInt;

        String subjectageValueString = String.valueOf(subjectResultRatingValueInt);

        AlertDialog.Builder mainDialogBuilder = new AlertDialog.Builder(getActivity());

        mainDialogBuilder.setTitle(getResources().getString(R.string.edit_subject_resultrating));

        // Ratings are listed from 10 down to 0, so the list index is 10 minus the rating: a
        // stored rating of 7 opens with "7" checked at position 3, and a rating of 10 opens at
        // position 0.
        mainDialogBuilder.setSingleChoiceItems(RESULT_RATINGS, -subjectResultRatingValueInt+10, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The same mapping in reverse: tapping "3", at index 7, sets pickedRating to 10
                // minus 7, which is 3.
                pickedRating = -which+10;
            }
        });

        // The empty handler still gives the dialog a cancel button; AlertDialog buttons close the
        // dialog on their own.
        mainDialogBuilder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        // Saves pickedRating as it stands, whether it came from a tap or from the stored value set
        // before the dialog was built.
        mainDialogBuilder.setPositiveButton(R.string.save_and_next, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                // As with the other saves, the rating goes to resultID with a new day-stamp; the
                // view model then reloads and the screen is repainted.
                userDataSource.updateResultRating(resultID, pickedRating, getCurrentDateAndTimeString());

                resultsViewModel.loadResultByID();

                labelTextViews();

                resultUpdated();

            }
        });

        AlertDialog mainDialog = mainDialogBuilder.create();

        mainDialog.show();

    }

    public Date getCurrentDateAndTime() {
        Date currentDateAndTime = new Date();

        return currentDateAndTime;
    }

    /**
     * Builds the stamp passed to every update: today's date as a two-digit day, two-digit month
     * and four-digit year joined by slashes. It carries no time of day.
     */
    public String getCurrentDateAndTimeString() {
        // A new formatter is built on each call and uses the device's default time zone and
        // locale; the pattern gives ten characters for four-digit years.
        DateFormat resultSimpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String currentDateAndTimeString = resultSimpleDateFormat.format(new Date());

        return currentDateAndTimeString;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
