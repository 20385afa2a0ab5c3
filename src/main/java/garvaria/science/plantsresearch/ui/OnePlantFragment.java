/*
 * Shows one plant's details and lets the user search its names, interactions, warnings and
 * references on the web, share a chosen subset as plain text, or open a filtered list of papers.
 * onCreateView reads the arguments, builds a PlantsViewModel for plant_id, registers two LiveData
 * observers and wires up the views. Each observer copies values into the string and counter fields
 * and calls labelTextViews, which rewrites those same fields into newline-separated display text
 * that the long-press handlers and getSelectedItems later read. The share menu item toggles a
 * selection mode that shows checkboxes and a share button. Opening papers uses a
 * FragmentTransaction that prepareFragment creates and launchPapersFragment commits and renews, so
 * prepareFragment must run before showArticles.
 */
package garvaria.science.plantsresearch.ui;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import garvaria.science.plantsresearch.LocalPlant;
import garvaria.science.plantsresearch.Plant;
import garvaria.science.plantsresearch.R;

public class OnePlantFragment extends Fragment {
    /**
     * Back-stack name recorded when the papers fragment replaces this one, so popping the stack
     * returns here.
     */
    static final String FRAGMENT_TAG = "onePlantFrag";

    /**
     * Latest catalogue data from the view model; only the static-plant observer sets it, and
     * updateStaticPlantAsync reads it.
     */
    private Plant oneStaticPlantFromViewModel;
    /**
     * Latest per-device counts; only the local-plant observer sets it, and updateLocalPlantAsync
     * reads it.
     */
    private LocalPlant oneLocalPlantFromViewModel;
    private PlantsViewModel plantsViewModel;

    View root;
    Long plant_id;
    String plant_name;
    /**
     * These hold raw ';'-separated values right after an observer update, then newline-joined text
     * once labelTextViews has run; the long-press handlers and sharing split or copy the newline
     * form.
     */
    String other_names, scientific_names, plant_description, plant_drug_interactions, plant_warnings, description_references;
    /**
     * Cleared and rebuilt by each getSelectedItems call.
     */
    String user_selected_rows = "";
    /**
     * Text form of the newly-added counter from the arguments; a missing key still gives "0"
     * because getInt defaults to 0, so this stays null only when there are no arguments at all.
     */
    String newly_added_articles;
    /**
     * True while the checkboxes are shown; it suppresses the tap hints, and the share menu item
     * flips it.
     */
    boolean selection_enabled = false;
    /**
     * Both start at 0, so the first labelTextViews call, which runs before any data arrives, shows
     * zeros.
     */
    int number_of_all_papers = 0, number_of_unread_papers = 0;

    /**
     * Both stay null until prepareFragment's background step runs; launchPapersFragment needs
     * both.
     */
    FragmentManager fm;
    FragmentTransaction fragmentTransaction;

    RelativeLayout view_all_papers;
    TextView plant_name_text;
    RelativeLayout name_wrapper;
    CheckBox name_checkbox;
    TextView other_names_text;
    RelativeLayout other_names_wrapper;
    CheckBox other_names_checkbox;
    TextView scientific_names_text;
    RelativeLayout scientific_names_wrapper;
    CheckBox scientific_names_checkbox;
    TextView description_text;
    RelativeLayout plant_description_wrapper;
    CheckBox plant_description_checkbox;
    RelativeLayout statistics_wrapper;
    CheckBox statistics_wrapper_checkbox;
    RelativeLayout plant_drug_interactions_wrapper;
    CheckBox plant_drug_interactions_checkbox;
    TextView plant_drug_interactions_text;
    RelativeLayout plant_warnings_wrapper;
    CheckBox plant_warnings_checkbox;
    TextView plant_warnings_text;
    RelativeLayout description_references_wrapper;
    CheckBox description_references_checkbox;
    TextView description_references_text;
    RelativeLayout articles_info_wrapper;
    CheckBox articles_info_checkbox;

    TextView articles_list_description_text, total_articles_text, newly_added_articles_text, unread_articles_text;

    ProgressBar simpleProgressBar;

    /**
     * Created once per view; launchPapersFragment fills the bundle and attaches it to the fragment
     * before the transaction is committed.
     */
    Bundle filteredBundle;
    PapersFragment filteredPapersFragment;

    /**
     * The activity's content view, used as the Snackbar anchor where no tapped view is at hand.
     */
    View parentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the framework would not call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears items added by the activity or other fragments, so only this screen's menu is
        // shown.
        menu.clear();
        inflater.inflate(R.menu.one_plant_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Every branch returns false, which leaves the event unconsumed, so the framework
        // continues its normal handling.
        switch (id) {
            case R.id.share:
                // Share toggles selection mode. Entering it shows the checkboxes and the share
                // button. Leaving it hides them and clears every tick, so a later selection starts
                // empty. Both paths vibrate for 100 ms.
                if (selection_enabled == false) {
                    selection_enabled = true;
                    showAllCheckboxes();
                    Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(100);
                } else {
                    hideAllCheckboxes();
                    resetCheckboxes();
                    selection_enabled = false;
                    Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(100);
                }
                return false;
            case R.id.show_articles:
                showArticles();
                return false;
            default:
                break;
        }

        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run first, because plant_id feeds the view model factory and plant_name feeds the
        // title below.
        extractBundle();
        filteredPapersFragment = new PapersFragment();
        filteredBundle = new Bundle();

        root = inflater.inflate(R.layout.fragment_one_plant, container, false);

        // Anchor for Snackbars raised outside a tapped view, such as the share button's notice and
        // the empty-section notice.
        parentLayout = getActivity().findViewById(android.R.id.content);

        simpleProgressBar = root.findViewById(R.id.simpleProgressBar);
        // The factory receives plant_id, so the view model is scoped to this fragment and bound to
        // this one plant.
        plantsViewModel = new ViewModelProvider(this, new PlantsViewModelFactory(getActivity().getApplication(), plant_id)).get(PlantsViewModel.class);

        // The observers are registered before the views are found. LiveData only delivers once the
        // view lifecycle has started, which happens after onCreateView returns, so labelTextViews
        // will find its TextViews.
        observeStaticPlant();
        observeLocalPlants();

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(plant_name + " Info");
        // The order matters. Wrappers and checkboxes must exist before listeners are attached and
        // checkboxes hidden, and text views must exist before the first labelling. That first
        // labelling shows placeholders and zero counts until the observers deliver.
        findAllViews();
        setupGoogleOptions();
        findAllTextViews();
        labelTextViews();
        hideAllCheckboxes();
        // Sets fm and fragmentTransaction, which showArticles depends on.
        new prepareFragment().execute();

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    public void observeLocalPlants(){
        // Tied to the view lifecycle, so updates stop when the view is destroyed and a recreated
        // view registers again.
        plantsViewModel.getLocalPlant().observe(getViewLifecycleOwner(), new Observer<LocalPlant>() {
            @Override
            public void onChanged(@Nullable final LocalPlant updatedLocalPlant) {
                oneLocalPlantFromViewModel = updatedLocalPlant;

                // Copies both counters and relabels everything; the counts appear in the
                // statistics rows and in the database sentence.
                number_of_all_papers = oneLocalPlantFromViewModel.getNumberOfPapers();
                number_of_unread_papers = oneLocalPlantFromViewModel.getNumberOfUnreadPapers();

                labelTextViews();
            }
        });
    }

    public void observeStaticPlant(){
        // Each delivery replaces all six text fields with raw values before relabelling, so the
        // display text is rebuilt from the source rather than from earlier formatted text.
        plantsViewModel.getStaticPlant().observe(getViewLifecycleOwner(), new Observer<Plant>() {
            @Override
            public void onChanged(@Nullable final Plant updatedStaticPlant) {
                oneStaticPlantFromViewModel = updatedStaticPlant;

                other_names = oneStaticPlantFromViewModel.getEnglishAlternative();
                scientific_names = oneStaticPlantFromViewModel.getLatinName();
                plant_description = oneStaticPlantFromViewModel.getPlantDescription();
                plant_drug_interactions = oneStaticPlantFromViewModel.getDrugInteractions();
                plant_warnings = oneStaticPlantFromViewModel.getPlantWarnings();
                description_references = oneStaticPlantFromViewModel.getDescriptionReferences();

                labelTextViews();
            }
        });
    }

    public void extractBundle() {
        // Without arguments every field keeps its default: plant_id and plant_name stay null, and
        // newly_added_articles stays null, which labelTextViews shows as not available.
        Bundle extras = getArguments();
        if (getArguments() != null) {
            plant_id = extras.getLong("plant_id");
            plant_name = extras.getString("plant_name");
            newly_added_articles = String.valueOf(extras.getInt("newly_added_counter"));

        }
    }

    public void findAllViews() {
        // Each wrapper row is paired with its checkbox here. Which row a checkbox or listener
        // controls is decided by the field it is stored in, not by the id's name.
        name_wrapper = root.findViewById(R.id.ingredient_title_wrapper);
        name_checkbox = root.findViewById(R.id.checkbox_ingredient_title);

        other_names_wrapper = root.findViewById(R.id.ingredient_quantity_wrapper);
        other_names_checkbox = root.findViewById(R.id.checkbox_ingredient_quantity);

        scientific_names_wrapper = root.findViewById(R.id.scientific_name_wrapper);
        scientific_names_checkbox = root.findViewById(R.id.checkbox_latinnames);

        plant_description_wrapper = root.findViewById(R.id.ingredient_description_wrapper);
        plant_description_checkbox = root.findViewById(R.id.checkbox_ingredient_description);

        statistics_wrapper = root.findViewById(R.id.statistics_wrapper);
        statistics_wrapper_checkbox = root.findViewById(R.id.checkbox_statistics);

        plant_drug_interactions_wrapper = root.findViewById(R.id.plant_drug_interactions_wrapper);
        plant_drug_interactions_checkbox = root.findViewById(R.id.checkbox_plantdruginteractions);

        plant_warnings_wrapper = root.findViewById(R.id.recipe_warnings_wrapper);
        plant_warnings_checkbox = root.findViewById(R.id.checkbox_ingredient_warnings);

        description_references_wrapper = root.findViewById(R.id.ingredient_references_wrapper);
        description_references_checkbox = root.findViewById(R.id.checkbox_ingredient_references);

        articles_info_wrapper = root.findViewById(R.id.ingredient_concentration_wrapper);
        articles_info_checkbox = root.findViewById(R.id.checkbox_ingredient_concentration);

        // The row that opens the papers list when tapped.
        view_all_papers = root.findViewById(R.id.recipe_ingredients_editor);
    }

    public void findAllTextViews() {
        plant_name_text = root.findViewById(R.id.ingredient_title_content);

        other_names_text = root.findViewById(R.id.ingredient_quantity_content);

        scientific_names_text = root.findViewById(R.id.scientific_name_content);

        description_text = root.findViewById(R.id.ingredient_description_content);

        total_articles_text = root.findViewById(R.id.articles_content);

        // Holds the database sentence, which getSelectedItems copies as the Articles section.
        articles_list_description_text = root.findViewById(R.id.ingredient_concentration_content);

        newly_added_articles_text = root.findViewById(R.id.newly_added_content);
        unread_articles_text = root.findViewById(R.id.unread_content);

        plant_drug_interactions_text = root.findViewById(R.id.plant_drug_interactions_content);

        plant_warnings_text = root.findViewById(R.id.ingredient_warnings_content);

        description_references_text = root.findViewById(R.id.ingredient_references_content);
    }

    /**
     * Writes every field to its TextView; it runs from onCreateView and from each observer update.
     * Each ';'-separated field is split and its short pieces are dropped. The rest are trimmed and
     * joined by newlines, or by blank lines for references. The field itself is overwritten with
     * that result. Formatted text has no ';', so a later call sees one piece and keeps it as it
     * is, apart from trimming.
     */
    public void labelTextViews() {

        // Three string resources are joined around the count and the plant name, separated by
        // spaces. For example, with 12 papers the number 12 sits between the first two resource
        // pieces.
        articles_list_description_text.setText(getResources().getString(R.string.our_database_currently_has) + " " + number_of_all_papers + " " + getResources().getString(R.string.research_articles_about) + " " + plant_name + ". " + getResources().getString(R.string.we_will_add_more));
        plant_name_text.setText(plant_name);


        // Example: "Foo; Bar;x" splits into "Foo", " Bar" and "x". "x" is one character and is
        // dropped, giving "Foo\nBar\n", because the newline after Bar is added before it is known
        // that the last piece will be skipped. Null or values under 2 characters show not known
        // instead.
        if (other_names != null && other_names.length() >= 2) {
            String[] other_names_array = other_names.split(";");
            other_names = "";

            for (int i = 0; i < other_names_array.length; i++) {
                if (other_names_array[i] != null && other_names_array[i].length() > 1) {
                    if (other_names_array.length == i + 1) {
                        other_names += other_names_array[i].trim();
                    } else {
                        other_names += other_names_array[i].trim() + "\n";
                    }
                }
            }
            other_names_text.setText(other_names);
        } else {
            other_names_text.setText(R.string.not_known);
        }

        // Same rule as other names, but a missing value shows not yet assigned.
        if (scientific_names != null && scientific_names.length() >= 2) {
            String[] scientific_names_array = scientific_names.split(";");
            scientific_names = "";

            for (int i = 0; i < scientific_names_array.length; i++) {
                if (scientific_names_array[i] != null && scientific_names_array[i].length() > 1) {
                    if (scientific_names_array.length == i + 1) {
                        scientific_names += scientific_names_array[i].trim();
                    } else {
                        scientific_names += scientific_names_array[i].trim() + "\n";
                    }
                }
            }
            scientific_names_text.setText(scientific_names);
        } else {
            scientific_names_text.setText(R.string.not_yet_assigned);
        }
        // Shown unprocessed; TextView treats a null description as empty text.
        description_text.setText(plant_description);

        total_articles_text.setText(Integer.toString(number_of_all_papers));
        unread_articles_text.setText(Integer.toString(number_of_unread_papers));

        // The null check covers missing arguments; any received count, including 0, is shown as
        // its number.
        if (newly_added_articles != null && newly_added_articles != "") {
            newly_added_articles_text.setText(newly_added_articles);
        } else {
            newly_added_articles_text.setText(R.string.not_available);
        }

        // Unlike the other lists, pieces are dropped only when empty or exactly a newline, so
        // single-character entries are kept here.
        if (plant_drug_interactions != null && plant_drug_interactions.length() >= 2) {
            String[] plant_druginteractions_array = plant_drug_interactions.split(";");
            plant_drug_interactions = "";

            for (int i = 0; i < plant_druginteractions_array.length; i++) {
                if (plant_druginteractions_array[i] != null && !plant_druginteractions_array[i].equals("\n") && !plant_druginteractions_array[i].equals("")) {
                    if (plant_druginteractions_array.length == i + 1) {
                        plant_drug_interactions += plant_druginteractions_array[i].trim();
                    } else {
                        plant_drug_interactions += plant_druginteractions_array[i].trim() + "\n";
                    }
                }
            }

            plant_drug_interactions_text.setText(plant_drug_interactions);

        } else {
            plant_drug_interactions_text.setText(R.string.not_known);
        }

        // Same splitting and short-piece rule as other names, with not known as the fallback.
        if (plant_warnings != null && plant_warnings.length() >= 2) {
            String[] warnings_array = plant_warnings.split(";");
            plant_warnings = "";

            for (int i = 0; i < warnings_array.length; i++) {
                if (warnings_array[i] != null && warnings_array[i].length() > 1) {
                    if (warnings_array.length == i + 1) {
                        plant_warnings += warnings_array[i].trim();
                    } else {
                        plant_warnings += warnings_array[i].trim() + "\n";
                    }
                }
            }

            plant_warnings_text.setText(plant_warnings);
        } else {
            plant_warnings_text.setText(R.string.not_known);
        }

        // Entries are joined by a blank line. The references long-press splits on single newlines
        // and then discards the resulting empty strings.
        if (description_references != null && description_references.length() >= 2) {
            String[] references_array = description_references.split(";");
            description_references = "";

            for (int i = 0; i < references_array.length; i++) {
                if (references_array[i] != null && references_array[i].length() > 1) {
                    if (references_array.length == i + 1) {
                        description_references += references_array[i].trim();
                    } else {
                        description_references += references_array[i].trim() + "\n\n";
                    }
                }
            }
            description_references_text.setText(description_references);
        } else {
            description_references_text.setText(R.string.not_yet_assigned);
        }
    }

    /**
     * Offers each entry as a web-search choice, or shows a section-empty Snackbar when every entry
     * is null or empty. The filtered list only decides between the two paths. The dialog lists the
     * array as given, so the tapped index maps straight into googleSuggestions. Example: ["",
     * "Foo"] shows a two-row dialog, while ["", null] shows the Snackbar.
     */
    public void googleThis(String[] google_words) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.google_search_));
        final String[] googleSuggestions = google_words;

        List<String> list = new ArrayList<String>(Arrays.asList(google_words));
        list.removeAll(Collections.singleton(null));
        list.removeAll(Collections.singleton(""));

        if (list.size() > 0) {
            builder.setItems(google_words, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // ACTION_WEB_SEARCH hands the query to whichever activity handles web
                    // searches.
                    Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                    intent.putExtra(SearchManager.QUERY, googleSuggestions[which]); // query contains search string
                    startActivity(intent);
                }
            });

            builder.create().show();
        } else {
            Snackbar snackbar = Snackbar.make(parentLayout, getResources().getString(R.string.section_empty), Snackbar.LENGTH_SHORT)
                    .setAction("Action", null);
            View snackbarView = snackbar.getView();
            ViewGroup.LayoutParams params = snackbarView.getLayoutParams();
            // Stretches the Snackbar to full width; the same steps recur in each tap handler
            // below.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            snackbar.show();
        }


    }

    /**
     * Outside selection mode, tapping a row only shows a hint: hold to search, or no options. In
     * selection mode taps do nothing here. A long-press vibrates and offers the row's lines for
     * search. The description, statistics and articles rows consume the long-press without acting.
     * The search handlers split the newline-joined text from labelTextViews, so they see the
     * formatted values only after it has run.
     */
    public void setupGoogleOptions() {
        name_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (selection_enabled == false) {
                    Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.hold_to_google), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null);
                    View snackbarView = snackbar.getView();
                    ViewGroup.LayoutParams params = snackbarView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    snackbar.show();
                }
            }
        });

        name_wrapper.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Vibrator v2 = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                v2.vibrate(100);
                // The common name is never reformatted by labelTextViews, so it is split on ';'
                // here rather than on newlines.
                String[] names = plant_name.split(";");
                googleThis(names);
                return true;
            }
        });

        other_names_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selection_enabled == false) {
                    Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.hold_to_google), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null);
                    View snackbarView = snackbar.getView();
                    ViewGroup.LayoutParams params = snackbarView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    snackbar.show();
                }
            }
        });

        other_names_wrapper.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Vibrator v2 = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                v2.vibrate(100);

                // Null becomes "", which split turns into one empty entry, so googleThis falls
                // back to its Snackbar.
                String[] names = (other_names != null ? other_names : "").split("\n");

                for (int i = 0; i < names.length; i++) {
                    names[i] = names[i].trim();
                }

                googleThis(names);
                return true;
            }
        });

        scientific_names_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selection_enabled == false) {
                    Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.hold_to_google), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null);
                    View snackbarView = snackbar.getView();
                    ViewGroup.LayoutParams params = snackbarView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    snackbar.show();
                }
            }
        });

        scientific_names_wrapper.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Vibrator v2 = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                v2.vibrate(100);
                // Splits on the newlines that labelTextViews inserted and trims each name before
                // it becomes a dialog row.
                String[] names = scientific_names.split("\n");

                for (int i = 0; i < names.length; i++) {
                    names[i] = names[i].trim();
                }

                googleThis(names);
                return true;
            }
        });

        plant_description_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selection_enabled == false){
                    Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.no_options_available), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null);
                    View snackbarView = snackbar.getView();
                    ViewGroup.LayoutParams params = snackbarView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    snackbar.show();
                }
            }
        });

        plant_description_wrapper.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long-press, so it is not also handled as a tap.
                return true;
            }
        });

        statistics_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(selection_enabled == false){
                    Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.no_options_available), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null);
                    View snackbarView = snackbar.getView();
                    ViewGroup.LayoutParams params = snackbarView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    snackbar.show();
                }
            }
        });

        statistics_wrapper.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        plant_drug_interactions_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selection_enabled == false){
                    Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.hold_to_google), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null);
                    View snackbarView = snackbar.getView();
                    ViewGroup.LayoutParams params = snackbarView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    snackbar.show();
                }
            }
        });

        plant_drug_interactions_wrapper.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Vibrator v2 = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                v2.vibrate(100);

                // Null becomes a single empty entry, which leads googleThis to show the
                // section-empty Snackbar.
                String[] names = (plant_drug_interactions != null ? plant_drug_interactions : "").split("\n");
                for (int i = 0; i < names.length; i++) {
                    names[i] = names[i].trim();
                }
                googleThis(names);
                return true;
            }
        });

        plant_warnings_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selection_enabled == false){
                    Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.hold_to_google), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null);
                    View snackbarView = snackbar.getView();
                    ViewGroup.LayoutParams params = snackbarView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    snackbar.show();
                }
            }
        });

        plant_warnings_wrapper.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Vibrator v2 = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                v2.vibrate(100);

                // Same null handling as the interactions row; each warning line becomes one search
                // choice.
                String[] names = (plant_warnings != null ? plant_warnings : "").split("\n");
                for (int i = 0; i < names.length; i++) {
                    names[i] = names[i].trim();
                }
                googleThis(names);
                return true;
            }
        });

        description_references_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selection_enabled == false) {
                    Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.hold_to_google), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null);
                    View snackbarView = snackbar.getView();
                    ViewGroup.LayoutParams params = snackbarView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    snackbar.show();
                }
            }
        });

        description_references_wrapper.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Vibrator v2 = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                v2.vibrate(100);

                // References are separated by blank lines, so splitting on single newlines yields
                // empty strings between them; those are removed below.
                String[] titles = (description_references != null ? description_references : "").split("\n");
                for (int i = 0; i < titles.length; i++) {
                    // Lines of one character or less, including empty ones, are left untouched.
                    if (titles[i].length() > 1) {
                        String notTrimmedTitle = titles[i].trim();
                        // Keeps the text after the first ')'. For example, "Author (Year) Title"
                        // gives "Title". With no ')', indexOf returns -1, the start becomes 0, and
                        // the whole line is kept. A newline is then appended to each processed
                        // title.
                        String trimmedTitle = notTrimmedTitle.substring(notTrimmedTitle.indexOf(")") + 1, notTrimmedTitle.length()).trim();
                        titles[i] = trimmedTitle + "\n";
                    }
                }

                // Removes only entries that are exactly null or empty, so no blank rows reach the
                // dialog.
                List<String> list = new ArrayList<String>(Arrays.asList(titles));
                list.removeAll(Collections.singleton(null));
                list.removeAll(Collections.singleton(""));
                String[] newtitles = list.toArray(new String[list.size()]);

                googleThis(newtitles);
                return true;
            }
        });

        articles_info_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selection_enabled == false){
                    Snackbar snackbar = Snackbar.make(v, getResources().getString(R.string.no_options_available), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null);
                    View snackbarView = snackbar.getView();
                    ViewGroup.LayoutParams params = snackbarView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    snackbar.show();
                }
            }
        });

        articles_info_wrapper.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // Same action as the show-articles menu item.
        view_all_papers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showArticles();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Entering selection mode swaps the papers button for the share button.
     */
    public void showAllCheckboxes() {
        setupShareFAB();
        hidePapersFAB();
        name_checkbox.setVisibility(View.VISIBLE);
        other_names_checkbox.setVisibility(View.VISIBLE);
        scientific_names_checkbox.setVisibility(View.VISIBLE);
        plant_description_checkbox.setVisibility(View.VISIBLE);
        statistics_wrapper_checkbox.setVisibility(View.VISIBLE);
        plant_drug_interactions_checkbox.setVisibility(View.VISIBLE);
        plant_warnings_checkbox.setVisibility(View.VISIBLE);
        description_references_checkbox.setVisibility(View.VISIBLE);
        articles_info_checkbox.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps each checkbox's space, so rows do not shift when selection mode toggles; the
     * share button is set to GONE instead.
     */
    public void hideAllCheckboxes() {
        hideShareFAB();
        name_checkbox.setVisibility(View.INVISIBLE);
        other_names_checkbox.setVisibility(View.INVISIBLE);
        scientific_names_checkbox.setVisibility(View.INVISIBLE);
        plant_description_checkbox.setVisibility(View.INVISIBLE);
        statistics_wrapper_checkbox.setVisibility(View.INVISIBLE);
        plant_drug_interactions_checkbox.setVisibility(View.INVISIBLE);
        plant_warnings_checkbox.setVisibility(View.INVISIBLE);
        description_references_checkbox.setVisibility(View.INVISIBLE);
        articles_info_checkbox.setVisibility(View.INVISIBLE);
    }

    /**
     * Called when leaving selection mode, so a new share starts with nothing ticked.
     */
    public void resetCheckboxes() {
        name_checkbox.setChecked(false);
        other_names_checkbox.setChecked(false);
        scientific_names_checkbox.setChecked(false);
        plant_description_checkbox.setChecked(false);
        statistics_wrapper_checkbox.setChecked(false);
        plant_drug_interactions_checkbox.setChecked(false);
        plant_warnings_checkbox.setChecked(false);
        description_references_checkbox.setChecked(false);
        articles_info_checkbox.setChecked(false);
    }

    /**
     * Each call attaches a fresh listener. The text is gathered when the button is tapped, so
     * ticks changed after the button appears are included.
     */
    public void setupShareFAB() {
        FloatingActionButton fab = root.findViewById(R.id.fab_share_result);
        fab.setVisibility(View.VISIBLE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar snackbar = Snackbar.make(parentLayout, "One moment...", Snackbar.LENGTH_SHORT)
                        .setAction("Action", null);
                View snackbarView = snackbar.getView();
                ViewGroup.LayoutParams params = snackbarView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                snackbar.show();

                Intent sendIntent = new Intent();
                String user_text = getSelectedItems();

                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
                sendIntent.putExtra(Intent.EXTRA_TEXT, user_text);

                // The chooser lets the user pick the receiving app on each share.
                startActivity(Intent.createChooser(sendIntent, getString(R.string.share_using)));

            }
        });
    }

    public void hideShareFAB() {
        FloatingActionButton fab = root.findViewById(R.id.fab_share_result);
        fab.setVisibility(View.GONE);
    }

    /**
     * Shows the papers button, which leads to the same list as the menu item; hidePapersFAB hides
     * it again when selection mode starts.
     */
    public void setupPapersFAB() {
        FloatingActionButton fab = root.findViewById(R.id.fab_papers);
        fab.setVisibility(View.VISIBLE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showArticles();
            }
        });
    }

    public void hidePapersFAB() {
        FloatingActionButton fab = root.findViewById(R.id.fab_papers);
        fab.setVisibility(View.INVISIBLE);
    }

    /**
     * Works only after prepareFragment has set fm and fragmentTransaction.
     */
    public void showArticles() {
        new launchPapersFragment().execute();
    }

    /**
     * Builds the share text from the ticked rows in a fixed order. It starts with a sending-from
     * line, and each section is a heading line followed by the field's current text, so the
     * formatted values from labelTextViews are what get shared.
     */
    public String getSelectedItems() {
        user_selected_rows = "";
        user_selected_rows += getResources().getString(R.string.sending_from) + "\n";

        if (name_checkbox.isChecked()) {
            user_selected_rows += "\n" + "Common name: " + "\n" + plant_name + "\n";
        }

        if (other_names_checkbox.isChecked()) {
            if (other_names != null && other_names != "" && other_names != getResources().getString(R.string.not_yet_assigned)) {
                user_selected_rows += "\n" + "Other names: " + "\n" + other_names + "\n";
            }
        }

        if (scientific_names_checkbox.isChecked()) {
            user_selected_rows += "\n" + "Scientific name(s): " + "\n" + scientific_names + "\n";
        }

        // When no name row is ticked, the common name is added anyway, so the shared text always
        // names the plant.
        if(!name_checkbox.isChecked() && !other_names_checkbox.isChecked() && !scientific_names_checkbox.isChecked()){
            user_selected_rows += "\n" + "Common name: " + "\n" + plant_name + "\n";
        }

        // Statistics sends the total count and the newly-added count from the arguments; the
        // unread count is not included.
        if (statistics_wrapper_checkbox.isChecked()) {
            user_selected_rows += "\n" + "Current number of articles: " + "\n" + number_of_all_papers + "\n";
            user_selected_rows += "\n" + "Newly added articles: " + "\n" + newly_added_articles + "\n";
        }

        if (plant_description_checkbox.isChecked()) {
            user_selected_rows += "\n" + "Plants Research App plant description: " +  "\n" + plant_description + "\n";
        }

        if (plant_drug_interactions_checkbox.isChecked()) {
            if (plant_drug_interactions != null && plant_drug_interactions != "") {
                user_selected_rows += "\n" + "Plant-drug interactions: " + "\n" + plant_drug_interactions + "\n";
            }
        }

        if (plant_warnings_checkbox.isChecked() && plant_warnings != null) {
            user_selected_rows += "\n" + "Warnings: " + "\n" + plant_warnings + "\n";
        }

        if (description_references_checkbox.isChecked() && description_references != null) {
            user_selected_rows += "\n" + "References: " + "\n" + description_references + "\n";
        }

        // Reuses the sentence already on screen rather than rebuilding it.
        if (articles_info_checkbox.isChecked()) {
            user_selected_rows += "\n" + "Articles: " + "\n" + articles_list_description_text.getText() + "\n";
        }

        return user_selected_rows;
    }


    public Date getCurrentDateAndTime() {
        Date result = new Date();
        return result;
    }

    public String getCurrentDateAndTimeString() {
        // Day, month and four-digit year separated by slashes, in the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String result = sdf.format(new Date());
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Copies the six text fields from the latest static plant in the background and relabels on
     * the main thread; oneStaticPlantFromViewModel must already be set.
     */
    class updateStaticPlantAsync extends AsyncTask<String,String,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            other_names = oneStaticPlantFromViewModel.getEnglishAlternative();
            scientific_names = oneStaticPlantFromViewModel.getLatinName();
            plant_description = oneStaticPlantFromViewModel.getPlantDescription();
            plant_drug_interactions = oneStaticPlantFromViewModel.getDrugInteractions();
            plant_warnings = oneStaticPlantFromViewModel.getPlantWarnings();
            description_references = oneStaticPlantFromViewModel.getDescriptionReferences();

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            labelTextViews();
        }
    }

    /**
     * Copies the two counters from the latest local plant in the background, then relabels on the
     * main thread; oneLocalPlantFromViewModel must already be set.
     */
    class updateLocalPlantAsync extends AsyncTask<String,String,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            number_of_all_papers = oneLocalPlantFromViewModel.getNumberOfPapers();
            number_of_unread_papers = oneLocalPlantFromViewModel.getNumberOfUnreadPapers();

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            labelTextViews();
        }
    }

    /**
     * Fills the papers fragment's arguments in the background. Then, on the main thread, it
     * commits the pending transaction and starts a new one with the same animations.
     */
    class launchPapersFragment extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown while the arguments are prepared and hidden again after the commit.
            simpleProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {

            filteredBundle.putString("plant_name", plant_name);
            // The papers fragment receives the plant name, request code 1 and -1 for both ids; how
            // it reads them is decided in PapersFragment.
            filteredBundle.putLong("ingredient_ID", -1);
            filteredBundle.putLong("recipe_ID", -1);


            filteredBundle.putInt("papers_request_code", 1);

            filteredPapersFragment.setArguments(filteredBundle);

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Replaces whatever sits in the container and records the step under FRAGMENT_TAG, so
            // Back returns here.
            fragmentTransaction.replace(R.id.frame_fragment_container, filteredPapersFragment, "FilteredPapersFragment");
            fragmentTransaction.addToBackStack(FRAGMENT_TAG);
            fragmentTransaction.commit();
            // A committed transaction cannot be committed again, so a fresh one is prepared for
            // the next showArticles call.
            fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
            simpleProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Creates the first transaction with animations for forward and back navigation; it must
     * finish before showArticles runs.
     */
    class prepareFragment extends AsyncTask<String,String,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            fm = getActivity().getSupportFragmentManager();
            fragmentTransaction = fm.beginTransaction();
            // The four animations are the enter and exit when moving forward, then the enter and
            // exit when popping back.
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }
}
