/*
 * Shows the saved results of one recipe as a list and lets the user open, add or bulk-delete them.
 * The recipe ID comes from the fragment arguments and is passed to a ResultsViewModel, whose
 * LiveData feeds a ResultsAdapter with the results in reverse order. In normal mode a tap opens
 * OneResultFragment through a FragmentTransaction that the inner prepFragment task builds. A long
 * press or the menu toggle switches to checkbox mode, where taps only mark results and a delete
 * button removes the marked ones. Adding a result creates a dated record, then walks a fixed chain
 * of dialogs that fill in its fields one by one, each saving through UserDataSource and reloading
 * the view model.
 */
package garvaria.science.plantsresearch.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import garvaria.science.plantsresearch.R;
import garvaria.science.plantsresearch.RecipeResult;
import garvaria.science.plantsresearch.ResultsAdapter;
import garvaria.science.plantsresearch.UserDataSource;

public class ResultsFragment extends Fragment {

    static final String FRAGMENT_TAG = "ResultsFragment";
    /**
     * Ordered from highest to lowest, so the choice at index i stands for rating 10 - i; for
     * example index 0 is "10" and index 10 is "0".
     */
    static final String[] RESULT_RATINGS = new String[]{"10", "9", "8", "7", "6", "5", "4", "3", "2", "1", "0"};
    private ListView listView;
    FragmentManager fm;
    ResultsAdapter customAdapter;
    ResultsViewModel resultsViewModel;
    OneResultFragment singleResultFragment;
    FragmentTransaction fragmentTransaction;
    private UserDataSource userDataSource;
    private View root;
    FloatingActionButton FAB_Delete;
    FloatingActionButton FAB_addResult;
    /**
     * Stays 0 when the fragment has no arguments or no "recipe_ID" key, because that is the
     * default for a long field and for Bundle.getLong.
     */
    long recipe_ID;
    /**
     * A value of -1 means no scroll position has been saved yet, so every restore step is skipped
     * until a handler stores a real first visible position.
     */
    private int listIndex = -1;
    /**
     * Pixel offset of the first visible row's top edge, saved together with listIndex so
     * setSelectionFromTop can put the list back at the same spot.
     */
    private int listTop = 0;
    /**
     * The adapter is built around this list, and the observer later replaces it with each new
     * emission, so positions from the list view index into whatever list was last assigned here.
     */
    List<RecipeResult> recipeResults = new ArrayList<>();
    /**
     * True while the list is in checkbox (delete) mode, which changes what a tap does and which
     * floating button is visible.
     */
    private boolean checkboxesEnabled = false;
    /**
     * The result last tapped in the list; promptDeleteResult and deleteResultFromDatabase act on
     * this one.
     */
    private RecipeResult recipeResult;
    long selectedResultID;
    /**
     * ID of the record made by addNewResult; every step of the add-result dialog chain writes to
     * this ID, so it must be set before that chain starts.
     */
    long newResultID;
    /**
     * Holds the negated index of the chosen rating, so adding it to 10 gives the rating itself.
     */
    int pickedRating;
    Bundle singleResultBundle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected would not be
        // called.
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes every item already in the menu first, so only the entries from results_menu are
        // shown while this fragment is active.
        menu.clear();
        inflater.inflate(R.menu.results_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // Only the delete-mode toggle is handled; every path returns false, so the selection is
        // also passed on to other handlers.
        int itemID = item.getItemId();
        if (itemID == R.id.toggle_delete_mode) {
            if (checkboxesEnabled) {
                hideCheckboxes();
                checkboxesEnabled = false;
            } else {
                showCheckboxes();
                checkboxesEnabled = true;
            }
            // Saves the scroll position before the mode change so it can be restored later; a list
            // with no children gives an offset of 0.
            try {
                listIndex = listView.getFirstVisiblePosition();
                View v = listView.getChildAt(0);
                listTop = (v == null) ? 0 : v.getTop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        userDataSource = new UserDataSource(getActivity());
        singleResultFragment = new OneResultFragment();
        singleResultBundle = new Bundle();
        // Must run before the view model factory below, which reads recipe_ID.
        getBundledRecipeID();

        // Assumes the host is an AppCompatActivity with a support action bar; the title is set
        // every time the view is created.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionbar = activity.getSupportActionBar();
        Resources res = getResources();
        String title = res.getString(R.string.results_editor);
        actionbar.setTitle(title);
        root = inflater.inflate(R.layout.fragment_results, container, false);
        listView = root.findViewById(R.id.listview_results);
        // Starts out bound to the field's current list; later data reaches it through
        // updateResults rather than by building a new adapter.
        customAdapter = new ResultsAdapter(getActivity(), R.layout.list_row_result, recipeResults);
        // The view model is scoped to this fragment through the provider, so it stays the same
        // across view re-creation as long as the fragment lives.
        ResultsViewModelFactory factory =
                new ResultsViewModelFactory(getActivity().getApplication(), -1L, recipe_ID);
        ViewModelProvider provider = new ViewModelProvider(this, factory);
        resultsViewModel = provider.get(ResultsViewModel.class);
        // Observing with the view lifecycle owner ties the subscription to this view, so a
        // re-created view does not pile up duplicate observers.
        resultsViewModel.getResultsForThisRecipeID().observe(getViewLifecycleOwner(),
                new Observer<List<RecipeResult>>() {
                    @Override
                    public void onChanged(@Nullable final List<RecipeResult> updatedResults) {
                        if (recipeResults == null) {
                            recipeResults = updatedResults;
                        }
                        recipeResults = updatedResults;
                        // An empty list clears the adapter at once, then after 400 ms shows the
                        // no-results dialog and updates again, but only if the fragment still has
                        // a view by then.
                        if (recipeResults.isEmpty()) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (getView() != null) {
                                        noSavedResults();
                                        customAdapter.updateResults(recipeResults);
                                    }
                                }
                            }, 400);
                            customAdapter.updateResults(recipeResults);
                        } else {
                            // Show the results in reverse order
                            recipeResults = new ArrayList<>(recipeResults);
                            Collections.reverse(recipeResults);
                            customAdapter.updateResults(recipeResults);
                        }
                    }
                });
        listView.setAdapter(customAdapter);

        return root;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> list, View V, int index, long id) {
                // In normal mode a tap opens the detail fragment; in checkbox mode the same tap
                // only flips the row's selected flag.
                if (!checkboxesEnabled) {
                    // The index matches the reversed list the adapter shows, so the tapped row and
                    // the looked-up result agree.
                    recipeResult = recipeResults.get(index);
                    selectedResultID = recipeResult.getId();
                    // The detail fragment gets both the result ID and the recipe ID through the
                    // same reused Bundle.
                    singleResultBundle.putLong("resultID", selectedResultID);
                    singleResultBundle.putLong("recipeID", recipe_ID);
                    singleResultFragment.setArguments(singleResultBundle);
                    try {
                        listIndex = listView.getFirstVisiblePosition();
                        View v = listView.getChildAt(0);
                        listTop = (v == null) ? 0 : v.getTop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Uses the transaction that prepFragment set up at the end of onViewCreated,
                    // with its slide animations; adding it to the back stack lets Back return to
                    // this list.
                    fragmentTransaction.replace(R.id.frame_fragment_container,
                            singleResultFragment,
                            "oneResultFrag");
                    fragmentTransaction.addToBackStack("ResultsFragment");
                    fragmentTransaction.commit();
                } else {
                    // Toggles the flag on the model object itself; the adapter reads it back when
                    // redrawn by notifyDataSetChanged.
                    recipeResult = recipeResults.get(index);
                    if (recipeResult.isResultSelected()) {
                        recipeResult.setResultSelected(false);
                    } else {
                        recipeResult.setResultSelected(true);
                    }
                    customAdapter.notifyDataSetChanged();
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                // Gives a 100 ms vibration, then saves the scroll position and toggles checkbox
                // mode the same way the menu item does.
                Vibrator v1 = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                v1.vibrate(100);
                try {
                    listIndex = listView.getFirstVisiblePosition();
                    View v2 = listView.getChildAt(0);
                    listTop = (v2 == null) ? 0 : v2.getTop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (checkboxesEnabled) {
                    hideCheckboxes();
                    checkboxesEnabled = false;
                } else {
                    showCheckboxes();
                    checkboxesEnabled = true;
                }
                // Returning true consumes the long press, so the list does not also deliver a
                // normal item click for it.
                return true;
            }
        });

        // The delete button only asks for confirmation; the actual deletion of marked rows happens
        // in removeSelectedResults when OK is pressed.
        FAB_Delete = root.findViewById(R.id.fab_delete);
        FAB_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.delete_results_title);
                builder.setMessage(R.string.delete_results_text)
                        .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                removeSelectedResults();
                            }
                        })
                        .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // User cancelled the dialog
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        // Confirming this dialog creates the new record and starts the chain of field dialogs.
        FAB_addResult = root.findViewById(R.id.fab_add_result);
        FAB_addResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.add_result_title);
                builder.setMessage(R.string.add_result_text)
                        .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                addNewResult();
                            }
                        })
                        .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // User cancelled the dialog
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        // Calling execute runs onPreExecute right away on this thread, so fm and
        // fragmentTransaction are set before onViewCreated returns and before any tap can reach
        // the list.
        prepFragment prep = new prepFragment();
        prep.execute();
    }

    /**
     * Reads the arguments twice but uses the same Bundle; with no arguments recipe_ID keeps its
     * previous value.
     */
    public void getBundledRecipeID() {
        Bundle bundle = this.getArguments();
        if (this.getArguments() != null) {
            recipe_ID = bundle.getLong("recipe_ID");
        }
    }

    /**
     * Shows a one-button dialog that only dismisses itself; it is reached from the delayed check
     * for an empty result list.
     */
    public void noSavedResults() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.no_results));
        builder.setMessage(getResources().getString(R.string.no_results_text));
        builder.setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Offers two choices by index: 0 asks to delete the last tapped result, 1 calls
     * showLinkedArticles.
     */
    public void promptEditResult() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.results_options));
        String choices[] = new String[]{"Delete result", "Show linked articles"};
        builder.setItems(choices, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        promptDeleteResult();
                        break;
                    case 1:
                        showLinkedArticles();
                        break;
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void showLinkedArticles() {
    }

    /**
     * Deletes every marked result, reports how many were removed, clears all marks, leaves
     * checkbox mode and restores the saved scroll position.
     */
    public void removeSelectedResults() {
        userDataSource.open();
        int count = 0;
        // Counts and deletes in one pass; the count drives the message below.
        for (RecipeResult report : recipeResults) {
            if (report.isResultSelected()) {
                count++;
                userDataSource.deleteResult(report);
            }
        }
        // Asks the view model to reload, so the observer will replace recipeResults with the
        // current rows.
        resultsViewModel.loadSpecificResults();
        View parentLayout = getActivity().findViewById(android.R.id.content);
        // The wording depends on the count: 1 gives "Deleted 1 result", 3 gives "Deleted 3
        // results", and 0 gives "No selections".
        if (count > 0) {
            if (count < 2) {
                Snackbar snackbar = Snackbar.make(parentLayout, "Deleted " + count + " result", Snackbar.LENGTH_LONG)
                        .setAction("Action", null);
                snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                snackbar.show();
            } else {
                Snackbar snackbar = Snackbar.make(parentLayout, "Deleted " + count + " results", Snackbar.LENGTH_LONG)
                        .setAction("Action", null);

                snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
                snackbar.show();
            }
        } else {
            Snackbar snackbar = Snackbar.make(parentLayout, "No selections", Snackbar.LENGTH_LONG)
                    .setAction("Action", null);
            snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
            snackbar.show();
        }
        // Clears the marks on the objects in the current list so no row stays checked once
        // checkbox mode is turned off.
        for (RecipeResult r : recipeResults) {
            r.setResultSelected(false);
        }
        hideCheckboxes();
        resultsViewModel.loadSpecificResults();
        // Puts the list back where it was when delete mode was entered, if a position was ever
        // saved.
        if (listIndex != -1) {
            listView.setSelectionFromTop(listIndex, listTop);
        }
    }

    /**
     * Each status message here widens the snackbar to the full width of the activity content
     * before showing it.
     */
    public void resultCreated() {
        View parentLayout = getActivity().findViewById(android.R.id.content);
        Snackbar snackbar = Snackbar.make(parentLayout, "Result created", Snackbar.LENGTH_LONG)
                .setAction("Action", null);
        snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
        snackbar.show();
    }

    public void resultUpdated() {
        View parentLayout = getActivity().findViewById(android.R.id.content);
        Snackbar snackbar = Snackbar.make(parentLayout, "Result updated", Snackbar.LENGTH_LONG)
                .setAction("Action", null);
        snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
        snackbar.show();
    }

    /**
     * Shown once the last dialog of the add-result chain closes, whether its rating was saved or
     * skipped.
     */
    public void finishedAddingAResult() {
        View parentLayout = getActivity().findViewById(android.R.id.content);
        Snackbar snackbar = Snackbar.make(parentLayout, "Finished adding a result", Snackbar.LENGTH_LONG)
                .setAction("Action", null);
        snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
        snackbar.show();
    }

    public void resultDeleted() {
        View parentLayout = getActivity().findViewById(android.R.id.content);
        Snackbar snackbar = Snackbar.make(parentLayout, "Result deleted", Snackbar.LENGTH_LONG)
                .setAction("Action", null);
        snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
        snackbar.show();
    }

    public void resultAdded() {
        View parentLayout = getActivity().findViewById(android.R.id.content);
        Snackbar snackbar = Snackbar.make(parentLayout, "Result added", Snackbar.LENGTH_LONG)
                .setAction("Action", null);
        snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
        snackbar.show();
    }

    /**
     * The delete acts on recipeResult, the result last tapped, so a row must have been tapped
     * before this is shown.
     */
    public void promptDeleteResult() {
        userDataSource.open();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.delete_result);
        builder.setMessage(R.string.delete_result_text)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        deleteResultFromDatabase();
                        resultsViewModel.loadSpecificResults();
                        resultDeleted();
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Opens the data source again before deleting, so this also works when called on its own.
     */
    public void deleteResultFromDatabase() {
        userDataSource.open();
        userDataSource.deleteResult(recipeResult);
    }

    /**
     * Creates the record stamped with today's date, stores its ID in newResultID for the dialogs
     * that follow, reloads the list and then opens the first field dialog.
     */
    public void addNewResult() {
        userDataSource.open();
        RecipeResult addedre;
        String dateAdded = getCurrentDateAndTimeString();
        addedre = userDataSource.createResult(recipe_ID, dateAdded);
        newResultID = addedre.getId();
        resultCreated();
        resultsViewModel.loadSpecificResults();
        addSubjectName();
    }

    /**
     * First dialog of a fixed chain: name, age, weight, height, health condition, duration, notes
     * and rating. Save writes the field and moves on; Skip moves on without writing.
     */
    public void addSubjectName() {
        userDataSource.open();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.getContext());
        alertDialog.setTitle(getResources().getString(R.string.edit_subject_name));
        alertDialog.setMessage(getResources().getString(R.string.add_subject_name_message));
        // The fragment's view is passed as parent only for layout parameters; with false the
        // inflated view is not attached to it.
        final View view = LayoutInflater.from(this.getContext()).inflate(R.layout.edit_subject_name, (ViewGroup) getView(), false);
        final EditText input = (EditText) view.findViewById(R.id.input);
        // Set up the buttons
        alertDialog.setView(view);
        alertDialog.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The text is stored as typed, including an empty string.
                String value = input.getText().toString();
                String dateMod = getCurrentDateAndTimeString();
                userDataSource.updateResultSubjectName(newResultID, value, dateMod);
                resultsViewModel.loadSpecificResults();
                resultUpdated();
                addSubjectAge();
            }
        });
        // Skipping leaves the field as created and goes straight to the age dialog.
        alertDialog.setNegativeButton(R.string.skip, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                addSubjectAge();
            }
        });
        alertDialog.show();
    }

    /**
     * Second dialog of the chain; unlike the other fields, age is parsed and stored as an int.
     */
    public void addSubjectAge() {
        userDataSource.open();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.getContext());
        alertDialog.setTitle(getResources().getString(R.string.edit_subject_age));
        alertDialog.setMessage(getResources().getString(R.string.add_subject_age_message));
        final View view = LayoutInflater.from(this.getContext()).inflate(R.layout.edit_subject_age, (ViewGroup) getView(), false);
        final EditText input = (EditText) view.findViewById(R.id.input);
        // Set up the buttons
        alertDialog.setView(view);
        alertDialog.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Empty input keeps the age at 0, and 0 is what gets stored. So does text that is
                // not a whole int, such as a number beyond the int range.
                int age = 0;
                String ageString = input.getText().toString();
                // A leading sign is accepted, so "-5" stores -5 and "+5" stores 5.
                if (ageString.length() >= 1 && ageString != null) {
                    try {
                        age = Integer.valueOf(ageString);
                    } catch (NumberFormatException e) {
                        age = 0;
                    }
                }
                String dateMod = getCurrentDateAndTimeString();
                userDataSource.updateResultSubjectAge(newResultID, age, dateMod);
                resultsViewModel.loadSpecificResults();
                resultUpdated();
                addSubjectWeight();
            }
        });
        alertDialog.setNegativeButton(R.string.skip, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                addSubjectWeight();
            }
        });
        alertDialog.show();
    }

    /**
     * Weight is stored as the raw text from the input, with no parsing or unit check.
     */
    public void addSubjectWeight() {
        userDataSource.open();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.getContext());
        alertDialog.setTitle(getResources().getString(R.string.edit_subject_weight));
        alertDialog.setMessage(getResources().getString(R.string.add_subject_weight_message));
        final View view = LayoutInflater.from(this.getContext()).inflate(R.layout.edit_subject_weight, (ViewGroup) getView(), false);
        final EditText input = (EditText) view.findViewById(R.id.input);
        // Set up the buttons
        alertDialog.setView(view);
        alertDialog.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String value = input.getText().toString();
                String dateMod = getCurrentDateAndTimeString();
                userDataSource.updateResultSubjectWeight(newResultID, value, dateMod);
                resultsViewModel.loadSpecificResults();
                resultUpdated();
                addSubjectHeight();
            }
        });
        alertDialog.setNegativeButton(R.string.skip, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                addSubjectHeight();
            }
        });
        alertDialog.show();
    }

    /**
     * Height is also stored as raw text, and both Save and Skip lead to the health condition
     * dialog.
     */
    public void addSubjectHeight() {
        userDataSource.open();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.getContext());
        alertDialog.setTitle(getResources().getString(R.string.edit_subject_height));
        alertDialog.setMessage(getResources().getString(R.string.add_subject_height_message));
        final View view = LayoutInflater.from(this.getContext()).inflate(R.layout.edit_subject_height, (ViewGroup) getView(), false);
        final EditText input = (EditText) view.findViewById(R.id.input);
        // Set up the buttons
        alertDialog.setView(view);
        alertDialog.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String value = input.getText().toString();
                String dateMod = getCurrentDateAndTimeString();
                userDataSource.updateResultSubjectHeight(newResultID, value, dateMod);
                resultsViewModel.loadSpecificResults();
                resultUpdated();
                addSubjectHealthCondition();
            }
        });
        alertDialog.setNegativeButton(R.string.skip, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                addSubjectHealthCondition();
            }
        });
        alertDialog.show();
    }

    /**
     * Stores the health condition as free text, then moves on to the duration dialog.
     */
    public void addSubjectHealthCondition() {
        userDataSource.open();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.getContext());
        alertDialog.setTitle(getResources().getString(R.string.edit_subject_healthcondition));
        alertDialog.setMessage(getResources().getString(R.string.add_subject_healthcondition_message));
        final View view = LayoutInflater.from(this.getContext()).inflate(R.layout.edit_subject_health, (ViewGroup) getView(), false);
        final EditText input = (EditText) view.findViewById(R.id.input);
        // Set up the buttons
        alertDialog.setView(view);
        alertDialog.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String value = input.getText().toString();
                String dateMod = getCurrentDateAndTimeString();
                userDataSource.updateResultSubjectHealthCondition(newResultID, value, dateMod);
                resultsViewModel.loadSpecificResults();
                resultUpdated();
                addSubjectRecipeDuration();
            }
        });
        alertDialog.setNegativeButton(R.string.skip, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                addSubjectRecipeDuration();
            }
        });
        alertDialog.show();
    }

    /**
     * Duration is saved as raw text; the notes dialog follows either way.
     */
    public void addSubjectRecipeDuration() {
        userDataSource.open();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.getContext());
        alertDialog.setTitle(getResources().getString(R.string.edit_subject_duration));
        alertDialog.setMessage(getResources().getString(R.string.add_subject_duration_message));
        final View view = LayoutInflater.from(this.getContext()).inflate(R.layout.edit_subject_duration, (ViewGroup) getView(), false);
        final EditText input = (EditText) view.findViewById(R.id.input);
        // Set up the buttons
        alertDialog.setView(view);
        alertDialog.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String value = input.getText().toString();
                String dateMod = getCurrentDateAndTimeString();
                userDataSource.updateResultRecipeDuration(newResultID, value, dateMod);
                resultsViewModel.loadSpecificResults();
                resultUpdated();
                addSubjectResultNotes();
            }
        });
        alertDialog.setNegativeButton(R.string.skip, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                addSubjectResultNotes();
            }
        });
        alertDialog.show();
    }

    /**
     * Saves the notes text, then opens the rating dialog, the last step of the chain.
     */
    public void addSubjectResultNotes() {
        userDataSource.open();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.getContext());
        alertDialog.setTitle(getResources().getString(R.string.edit_subject_resultnotes));
        alertDialog.setMessage(getResources().getString(R.string.add_subject_resultnotes_message));
        final View view = LayoutInflater.from(this.getContext()).inflate(R.layout.edit_subject_resultnotes, (ViewGroup) getView(), false);
        final EditText input = (EditText) view.findViewById(R.id.input);
        // Set up the buttons
        alertDialog.setView(view);
        alertDialog.setPositiveButton(getResources().getString(R.string.save_and_next), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String value = input.getText().toString();
                String dateMod = getCurrentDateAndTimeString();
                userDataSource.updateResultNotes(newResultID, value, dateMod);
                resultsViewModel.loadSpecificResults();
                resultUpdated();
                addSubjectResultRating();
            }
        });
        alertDialog.setNegativeButton(R.string.skip, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                addSubjectResultRating();
            }
        });
        alertDialog.show();
    }

    /**
     * Last step of the chain; it uses a single-choice list of RESULT_RATINGS instead of a text
     * field.
     */
    public void addSubjectResultRating() {
        userDataSource.open();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.getContext());
        alertDialog.setTitle(getResources().getString(R.string.edit_subject_resultrating));
        // Reset each time so a rating picked in an earlier run does not carry over.
        pickedRating = 0;
        // Index 0 ("10") is preselected, which matches pickedRating being 0 when the user saves
        // without tapping a choice.
        alertDialog.setSingleChoiceItems(RESULT_RATINGS, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Stores minus the index; for example tapping "7" at index 3 gives -3.
                pickedRating = -which;
            }
        }).setNegativeButton(R.string.skip, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finishedAddingAResult();
            }
        }).setPositiveButton(R.string.save_and_next, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Turns the stored offset back into the chosen value: with index 3, 10 + (-3)
                // gives 7, the label at that index.
                int rating = 10 + pickedRating;
                String dateMod = getCurrentDateAndTimeString();
                userDataSource.updateResultRating(newResultID, rating, dateMod);
                resultsViewModel.loadSpecificResults();
                finishedAddingAResult();
            }
        });
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * Switches the adapter to show checkboxes, swaps the add button for the delete button,
     * vibrates for 100 ms and restores any saved scroll position.
     */
    public void showCheckboxes() {
        customAdapter.enableCheckboxes();
        hideAddResultFAB();
        showDeleteResultsFAB();
        Vibrator v1 = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        v1.vibrate(100);
        if (listIndex != -1) {
            listView.setSelectionFromTop(listIndex, listTop);
        }
    }

    /**
     * Clears every mark first, so switching back to checkbox mode later starts with nothing
     * selected.
     */
    public void hideCheckboxes() {
        for (RecipeResult r : recipeResults) {
            r.setResultSelected(false);
        }
        checkboxesEnabled = false;
        hideDeleteResultsFAB();
        customAdapter.disableCheckboxes();
        showAddResultFAB();
    }

    /**
     * Visible only outside checkbox mode; showCheckboxes and hideCheckboxes switch it and the
     * delete button in opposite directions.
     */
    public void showAddResultFAB() {
        FAB_addResult.setVisibility(View.VISIBLE);
    }

    public void hideAddResultFAB() {
        FAB_addResult.setVisibility(View.GONE);
    }

    public void showDeleteResultsFAB() {
        FAB_Delete.setVisibility(View.VISIBLE);
    }

    public void hideDeleteResultsFAB() {
        FAB_Delete.setVisibility(View.GONE);
    }

    /**
     * Gives day, month and four-digit year separated by slashes, with no time of day; the default
     * locale and time zone decide the date used.
     */
    public String getCurrentDateAndTimeString() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date currentDateAndTime = new Date();
        String currentTimeAsString = sdf.format(currentDateAndTime);
        return currentTimeAsString;
    }

    /**
     * Returning to this fragment, for example with Back from the detail view, scrolls the list
     * back to the last saved position and resets the delete-mode flag.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (listIndex != -1) {
            listView.setSelectionFromTop(listIndex, listTop);
        }
        checkboxesEnabled = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Builds the fragment transaction and its animations on the main thread in onPreExecute;
     * the animation arguments are, in order, enter, exit, pop enter and pop exit.
     */
    class prepFragment extends AsyncTask<String, String, String> {

        /**
         * Runs on the thread that calls execute, so the fragment manager and the transaction with
         * its slide animations are ready as soon as execute returns.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            fm = getActivity().getSupportFragmentManager();
            fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }

        /**
         * Does no background work and returns null; all the setup happens in onPreExecute.
         */
        @Override
        protected String doInBackground(String... val) {
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }
}
