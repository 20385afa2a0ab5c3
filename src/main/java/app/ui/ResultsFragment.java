/*
 * Shows the results for one recipe, lets the user pick entries for deletion, and walks through a
 * chain of dialogs that write subject details for a report. A view model observer refills a shared
 * list that backs the list adapter. The deleteMode flag and its enable and disable methods swap
 * the add and delete buttons and switch the adapter's selection mode. Starting from the age
 * dialog, the save and skip buttons of each dialog open the next one: weight, height, health
 * condition, duration, result notes, then rating, which ends with a snackbar. Each save writes one
 * value for reportId, stamped with the current date.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.transition.Slide;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.util.BundleBuilder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import app.adapters.ResultListAdapter;
import app.data.LocalDatabase;
import garvaria.science.plantsresearch.RecipeResult;
import app.papers.RecipeResultViewModel;
import app.papers.RecipeResultViewModelFactory;

import garvaria.science.plantsresearch.R;
import garvaria.science.plantsresearch.ui.MainActivity;

/******************************************************************************
 * Class:ResultsFragment                                                       *
 * Description:                                                               *
 * A Class based on the Android Fragment. Displays a UI where the user is     *
 * allowed to add, edit, delete and observe his results.                      *
 ******************************************************************************/
public class ResultsFragment extends Fragment {

    public FirebaseAnalytics analytics;
    public OneResultFragment helper;
    public SharedPreferences preferences;
    public Bundle arguments;
    public FragmentTransaction fragmentTransaction;
    public FragmentManager fragmentManager;
    public LocalDatabase repository;
    public RecipeResultViewModel viewModel;
    public View resultsView;
    public ListView resultsList;
    public ResultListAdapter adapter;
    public FloatingActionButton addButton;
    public FloatingActionButton deleteButton;

    /**
     * The same list object is handed to the adapter in onCreate and is only ever cleared and
     * refilled, never reassigned, so the adapter and the fragment keep one reference.
     */
    public List<RecipeResult> results = new ArrayList<>();

    /**
     * Read from the "recipe_ID" argument in onCreate; it stays 0 when the fragment has no
     * arguments, and that value is still passed to the view model factory.
     */
    public long recipeId;
    /**
     * Passed as the report to every write in the dialog chain, together with the current date.
     */
    public long reportId;

    /**
     * Tells the long-click listener and onResume whether selection is active; enableDeleteMode
     * does not set it, so every caller of that method sets it to true itself.
     */
    public boolean deleteMode = false;
    public boolean initialized = false;
    /**
     * Default used only when the preference is absent, in which case onCreateView writes it to the
     * preferences.
     */
    public boolean vibrationFeedback = true;
    public boolean analyticsEnabled = false;

    /**
     * Holds the negated index of the chosen rating option, so adding 10 gives the rating; reset to
     * 0 each time the rating dialog opens.
     */
    public int selectedRating;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which supplies the delete-mode toggle.
        setHasOptionsMenu(true);
        repository = new LocalDatabase(getActivity());
        if (getArguments() != null) {
            recipeId = getArguments().getLong("recipe_ID");
        }
        helper = new OneResultFragment();
        arguments = new Bundle();
        initialized = true;
        // The adapter is built before any view exists and is attached to the list only in
        // onViewCreated.
        adapter = new ResultListAdapter(getActivity(), results);
        viewModel = new ViewModelProvider(getViewModelStore(),new RecipeResultViewModelFactory(getActivity().getApplication(),-1L,recipeId)).get(RecipeResultViewModel.class);
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
        // Clearing first drops any items already placed in the shared menu, so only the results
        // menu items show.
        menu.clear();
        menuInflater.inflate(R.menu.results_menu,menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.toggle_delete_mode:
                // disableDeleteMode also clears the flag and the selection marks of all results,
                // while enableDeleteMode leaves the flag for the caller to set.
                if (deleteMode) {
                    disableDeleteMode();
                    deleteMode = false;
                } else {
                    enableDeleteMode();
                    deleteMode = true;
                }
        }
        // Returns false for every item, the toggle included.
        return false;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Analytics stays null when the host is not MainActivity, and onResume then skips logging.
        if (context instanceof MainActivity)  {
            analytics = ((MainActivity) context).firebaseAnalytics;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        resultsView = inflater.inflate(R.layout.fragment_results, container, false);

        resultsList = resultsView.findViewById(R.id.listview_results);

        // On first run the default true is saved, so later reads and the settings both see a
        // stored value.
        if (!preferences.contains("vibration_feedback")) {
            preferences.edit().putBoolean("vibration_feedback", vibrationFeedback).apply();
        } else {
            vibrationFeedback = preferences.getBoolean("vibration_feedback", true);
        }

        // Logging is off unless the stored flag is true, and a missing key counts as false.
        analyticsEnabled = preferences.getBoolean("FirebaseAnalytics", false);

        return resultsView;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (repository != null) {
            repository.close();
        }
        viewModel.getResults().removeObservers(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // The host is assumed to be an AppCompatActivity; the cast throws otherwise.
        androidx.appcompat.app.ActionBar actionBar = ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(R.string.results_editor));
        }

        // The observer is tied to the view lifecycle, so it stops receiving updates once the view
        // is destroyed.
        viewModel.getResults().observe(getViewLifecycleOwner(),new PlantListObserver(ResultsFragment.this));
        resultsList.setAdapter(adapter);
        resultsList.setOnItemClickListener(new ResultListClickListener(ResultsFragment.this));
        resultsList.setOnItemLongClickListener(new ToggleSelectionLongClickListener(ResultsFragment.this));

        // Both buttons are looked up here, so enableDeleteMode and disableDeleteMode must not run
        // before the view is created.
        deleteButton = resultsView.findViewById(R.id.fab_delete);
        deleteButton.setOnClickListener(new DeleteResultsClickListener(ResultsFragment.this));

        addButton = resultsView.findViewById(R.id.fab_add_result);
        addButton.setOnClickListener(new AddResultClickListener(ResultsFragment.this));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the screen always starts outside delete mode, with no result marked as
        // selected.
        if (deleteMode) {
            disableDeleteMode();
        }
        // A screen view is logged only when the host supplied an analytics instance and the user
        // has enabled analytics.
        if (analytics != null) {
            if (analyticsEnabled) {
                Bundle bundle = BundleBuilder.create(FirebaseAnalytics.Param.SCREEN_NAME,"ResultsFragment");
                bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this.getClass().getSimpleName());
                analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
            }
        }
    }

    public class PlantListObserver implements Observer<List<RecipeResult>> {

        private final ResultsFragment resultsFragment;

        public PlantListObserver(ResultsFragment recipeResultFragment) {
            this.resultsFragment = recipeResultFragment;
        }

        @Override
        public void onChanged(List<RecipeResult> resultItems) {
            results.clear();
            results.addAll(resultItems);
            resultsFragment.adapter.notifyDataSetChanged();
        }
    }

    public class ToggleSelectionLongClickListener implements AdapterView.OnItemLongClickListener {

        private final ResultsFragment resultsFragment;

        public ToggleSelectionLongClickListener(ResultsFragment resultsFragment) {
            this.resultsFragment = resultsFragment;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
            // A long press only starts delete mode and marks the pressed row; once delete mode is
            // on, long presses do nothing and are still consumed.
            if (!deleteMode) {
                enableDeleteMode();
                deleteMode = true;
                RecipeResult resultItem = resultsFragment.results.get(i);
                resultItem.setResultSelected(!resultItem.isResultSelected());
                resultsFragment.adapter.notifyDataSetChanged();
            }
            // Returning true consumes the long press, so the item click listener does not also
            // fire for it.
            return true;
        }
    }

    /**
     * Fourth step of the chain: saving or skipping both lead to the duration dialog. The text is
     * stored as typed, with no parsing.
     */
    public void showEditHealthDialog(){
        repository.open();
        AlertDialog.Builder health = new AlertDialog.Builder(getActivity(), R.style.RoundedAlertDialogTheme);
        health.setTitle(getResources().getString(R.string.edit_subject_healthcondition));
        health.setMessage(getResources().getString(R.string.add_subject_healthcondition_message));

        View viewItem = LayoutInflater.from(getContext()).inflate(R.layout.edit_subject_health, (ViewGroup) getView(), false);
        final EditText input = viewItem.findViewById(R.id.input);
        health.setView(viewItem);
        health.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Each save handler follows the same order: close the dialog, write the value,
                // reload the view model, show the snackbar, then open the next dialog.
                dialog.dismiss();
                String healthValue = input.getText().toString();
                repository.setResultSubjectHealth(reportId,healthValue,currentDate());
                viewModel.loadResults();
                showReportUpdatedSnackbar();
                showEditDurationDialog();
            }
        });
        health.setNegativeButton(R.string.skip,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                        showEditDurationDialog();
                    }
                });
        health.show();
    }

    /**
     * Third step of the chain: saving or skipping both lead to the health dialog. The text is
     * stored unparsed.
     */
    public void showEditHeightDialog(){
        repository.open();
        AlertDialog.Builder weight = new AlertDialog.Builder(getActivity(), R.style.RoundedAlertDialogTheme);
        weight.setTitle(getResources().getString(R.string.edit_subject_height));
        weight.setMessage(getResources().getString(R.string.add_subject_height_message));

        View viewItem = LayoutInflater.from(getContext()).inflate(R.layout.edit_subject_height, (ViewGroup) getView(), false);
        final EditText input = viewItem.findViewById(R.id.input);
        weight.setView(viewItem);
        weight.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                String weightValue = input.getText().toString();
                repository.setResultSubjectHeight(reportId,weightValue,currentDate());
                viewModel.loadResults();
                showReportUpdatedSnackbar();
                showEditHealthDialog();
            }
        });
        weight.setNegativeButton(R.string.skip,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                        showEditHealthDialog();
                    }
                });
        weight.show();
    }

    public void showReportUpdatedSnackbar() {
        // Anchored to the activity's content view, so it shows no matter which view has focus.
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), getResources().getString(R.string.report_updated), Snackbar.LENGTH_LONG);
        // Forcing the snackbar view to match the parent's width makes it span the full screen
        // width.
        snackbar.setAction("Action", null); snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT; snackbar.show();
    }

    /**
     * First dialog of the chain: saving or skipping both lead to the weight dialog. It is the only
     * step that parses its input before storing it.
     */
    public void showEditAgeDialog(){
        repository.open();
        AlertDialog.Builder age = new AlertDialog.Builder(getActivity(), R.style.RoundedAlertDialogTheme);
        age.setTitle(getResources().getString(R.string.edit_subject_age));
        age.setMessage(getResources().getString(R.string.add_subject_age_message));

        View viewItem = LayoutInflater.from(getContext()).inflate(R.layout.edit_subject_age, (ViewGroup) getView(), false);
        final EditText input = viewItem.findViewById(R.id.input);
        age.setView(viewItem);
        age.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                String editableValue = input.getText().toString();
                // An empty field stores age 0 rather than leaving the age unchanged, and so does
                // text that is not a whole int, such as a number beyond the int range.
                int ageData = 0;
                try {
                    // For example "42" gives 42, while text such as "4.5" throws and falls through
                    // to the catch.
                    if (editableValue.length() >= 1) {ageData = Integer.valueOf(editableValue);}
                } catch (NumberFormatException e) {
                    ageData = 0;
                }
                repository.setResultSubjectAge(ageData,reportId,currentDate());
                viewModel.loadResults();
                showReportUpdatedSnackbar();
                showEditWeightDialog();

            }
        });
        age.setNegativeButton(R.string.skip,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                        showEditWeightDialog();
                    }
                });
        age.show();

    }

    /**
     * Second step of the chain: saving or skipping both lead to the height dialog.
     */
    public void showEditWeightDialog() {
        repository.open();
        AlertDialog.Builder weight = new AlertDialog.Builder(getActivity(), R.style.RoundedAlertDialogTheme);
        weight.setTitle(getResources().getString(R.string.edit_subject_weight));
        weight.setMessage(getResources().getString(R.string.add_subject_weight_message));

        View viewItem = LayoutInflater.from(getContext()).inflate(R.layout.edit_subject_weight, (ViewGroup) getView(), false);
        final EditText input = viewItem.findViewById(R.id.input);
        weight.setView(viewItem);
        weight.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                String weightValue = input.getText().toString();
                repository.setResultSubjectWeight(reportId,weightValue,currentDate());
                viewModel.loadResults();
                showReportUpdatedSnackbar();
                showEditHeightDialog();
            }
        });
        weight.setNegativeButton(R.string.skip,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                        showEditHeightDialog();
                    }
                });
        weight.show();
    }

    /**
     * Fifth step of the chain: saving or skipping both lead to the result notes dialog.
     */
    public void showEditDurationDialog() {
        repository.open();
        AlertDialog.Builder duration = new AlertDialog.Builder(getActivity(), R.style.RoundedAlertDialogTheme);
        duration.setTitle(getResources().getString(R.string.edit_subject_duration));
        duration.setMessage(getResources().getString(R.string.add_subject_duration_message));

        View viewItem = LayoutInflater.from(getContext()).inflate(R.layout.edit_subject_duration, (ViewGroup) getView(), false);
        final EditText input = viewItem.findViewById(R.id.input);
        duration.setView(viewItem);
        duration.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                String weightValue = input.getText().toString();
                repository.setResultSubjectRecipeDuration(reportId,weightValue,currentDate());
                viewModel.loadResults();
                showReportUpdatedSnackbar();
                showEditResultNotesDialog();
            }
        });
        duration.setNegativeButton(R.string.skip,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                        showEditResultNotesDialog();
                    }
                });
        duration.show();
    }

    /**
     * Sixth step of the chain: saving or skipping both lead to the rating dialog, the last one.
     */
    public void showEditResultNotesDialog() {
        repository.open();
        AlertDialog.Builder results = new AlertDialog.Builder(getActivity(), R.style.RoundedAlertDialogTheme);
        results.setTitle(getResources().getString(R.string.edit_subject_resultnotes));
        results.setMessage(getResources().getString(R.string.add_subject_resultnotes_message));

        View viewItem = LayoutInflater.from(getContext()).inflate(R.layout.edit_subject_resultnotes, (ViewGroup) getView(), false);
        final EditText input = viewItem.findViewById(R.id.input);
        results.setView(viewItem);
        results.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                String weightValue = input.getText().toString();
                repository.setResultSubjectResults(reportId,weightValue,currentDate());
                viewModel.loadResults();
                showReportUpdatedSnackbar();
                showRatingDialog();
            }
        });
        results.setNegativeButton(R.string.skip,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                        showRatingDialog();
                    }
                });
        results.show();
    }

    /**
     * Eleven entries, highest first, so index i stands for the rating 10 minus i; for example
     * index 3 is "7".
     */
    public static final String[] ratingOptions = new String[] {
            "10", "9", "8", "7",
            "6", "5", "4", "3", "2", "1", "0"};

    public void showFinishedSnackbar() {
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), getResources().getString(R.string.finished_adding_a_report), Snackbar.LENGTH_LONG);
        snackbar.setAction("Action", null); snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT; snackbar.show();
    }

    /**
     * Final step of the chain: skip only shows the finished snackbar and writes nothing, while
     * save stores the rating.
     */
    public void showRatingDialog() {
        repository.open();
        AlertDialog.Builder rating = new AlertDialog.Builder(getActivity(), R.style.RoundedAlertDialogTheme);
        rating.setTitle(getResources().getString(R.string.edit_subject_resultrating));

        // Index 0 is preselected, so with no tap the stored rating is 10 + 0 = 10, which matches
        // the highlighted "10".
        selectedRating = 0;
        // Options run from 10 down to 0, so the rating is 10 minus the chosen index
        rating.setSingleChoiceItems(ratingOptions, 0, (dialog, which) -> selectedRating  = -which);
        rating.setNegativeButton(R.string.skip, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                showFinishedSnackbar();
            }
        });
        rating.setPositiveButton(R.string.save_and_next, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Tapping "7" at index 3 sets selectedRating to -3, so val = 10 + (-3) = 7.
                int val = 10 + selectedRating;
                repository.setResultSubjectRating(val,reportId,currentDate());
                viewModel.loadResults();
                showFinishedSnackbar();
            }
        });
        AlertDialog alert = rating.create();
        alert.show();

    }

    @NonNull
    public String currentDate() {
        // Gives a two-digit day and month and a four-digit year separated by slashes, using the
        // default locale and time zone. A new formatter is built on every call.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = new Date();
        return dateFormat.format(date);
    }

    public void disableDeleteMode() {
        // Every result is unmarked, not just the visible ones, so no earlier selection survives
        // into the next delete mode.
        for (RecipeResult result : results) {result.setResultSelected(false);}
        deleteMode = false;
        deleteButton.setVisibility(View.GONE);
        adapter.selectionMode = false;
        adapter.notifyDataSetChanged();
        addButton.setVisibility(View.VISIBLE);
    }

    public void enableDeleteMode() {
        // Buttons swap so only the delete button is offered while rows can be selected.
        adapter.selectionMode = true;
        adapter.notifyDataSetChanged();
        addButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.VISIBLE);
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // The 100 millisecond vibration depends only on the vibration preference read in
        // onCreateView.
        if (vibrationFeedback) {
            vibrator.vibrate(100L);
        }
    }
}
