/*
 * Displays a detail screen for a single plant, with sections for names, description, article
 * counts, drug interactions, warnings and references, plus a share mode, font sizing, web search,
 * translation helpers and an optional native ad. onCreate reads the plant id, name and counter
 * from the arguments, starts a private background HandlerThread and obtains a PlantViewModel keyed
 * by that id. onCreateView inflates and binds the views and applies stored preferences, and
 * onViewCreated observes the view model's plant and localPlant LiveData and wires tap and
 * long-press listeners to each section. populateFields turns the string fields, mostly
 * semicolon-separated lists, into display text and writes to views, so it must run after
 * onCreateView has bound them. The public fields are state shared with the listener, observer and
 * runnable classes, which receive this fragment in their constructors.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;
import android.os.Vibrator;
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
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.internal.ads.f10;
import com.google.android.gms.internal.ads.st;
import com.google.android.gms.internal.ads.w30;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.util.ToastHelper;
import app.util.TextCleaner;
import app.papers.PlantViewModel;
import app.papers.PlantViewModelFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import garvaria.science.plantsresearch.ui.MainActivity;

/**
 * Fields are public so the listener, observer and runnable classes constructed with this fragment
 * can read and update them directly.
 */
public class OnePlantFragment extends androidx.fragment.app.Fragment {
    public ProgressBar progressBar;

    public TextView speciesNameText;
    public TextView otherNamesText;
    public TextView scientificNameText;
    public TextView descriptionText;
    public TextView articlesCountText;
    public TextView newlyAddedText;
    public TextView unreadText;
    public TextView drugInteractionsText;
    public TextView ingredientWarningsText;
    public TextView ingredientReferencesText;
    public TextView researchArticlesMessage;

    public PhotoView plantImage;
    public RelativeLayout adDescriptionWrapper;
    public View rootContent;
    public RelativeLayout plantImageWrapper;
    public RelativeLayout speciesNameWrapper;
    public RelativeLayout otherNamesWrapper;
    public RelativeLayout scientificNameWrapper;
    public RelativeLayout plantDescriptionWrapper;
    public RelativeLayout statisticsWrapper;
    public RelativeLayout drugInteractionsWrapper;
    public RelativeLayout ingredientWarningsWrapper;
    public RelativeLayout ingredientReferencesWrapper;
    public RelativeLayout researchArticlesWrapper;
    public RelativeLayout researchArticlesButtonLayout;
    public RelativeLayout translateCommonNameLayout, translateBriefDescriptionLayout, translateDrugInteractionsLayout, translateWarningsLayout;


    /**
     * Set from the "plant_id" argument in onCreate; it stays null when no arguments were passed
     * and is handed to the view model factory either way.
     */
    public Long plantId;
    public String plantName;
    public String speciesType;
    public String scientificNames;
    public String description;
    public String otherNames;
    /**
     * Holds the integer argument as text, so it reads "0" when arguments exist but lack the key,
     * and null only when there are no arguments at all.
     */
    public String newlyAddedCount;
    public String drugInteractions;
    public String ingredientWarnings;
    public String ingredientReferences;

    public ImageView speciesNameIcon;
    public ImageView otherNamesIcon;
    public ImageView scientificNameIcon;

    /**
     * Static and reloaded from resources on every onCreate; populateFields compares the species
     * type against its first seven entries by position.
     */
    public static String[] speciesTypes;

    public String emptyText = "";
    public Bundle emptyBundle;

    public RadioGroup fontSizeGroup;

    /**
     * True while share-selection mode is on, meaning the share FAB and section checkboxes are
     * visible; the share menu item flips it.
     */
    public boolean shareVisible = false;
    public CheckBox speciesNameCheckBox;
    public CheckBox otherNamesCheckBox;
    public CheckBox latinNamesCheckBox;
    public CheckBox plantDescriptionCheckBox;
    public CheckBox statisticsCheckBox;
    public CheckBox drugInteractionsCheckBox;
    public CheckBox ingredientWarningsCheckBox;
    public CheckBox ingredientReferencesCheckBox;
    public CheckBox researchArticlesCheckBox;

    public View layoutView;
    /**
     * Starts at zero, so showArticles shows only the "no articles yet" toast until something
     * assigns a count.
     */
    public int articlesCount = 0;
    public int unreadCount = 0;

    public androidx.fragment.app.FragmentManager fragmentManager;
    public androidx.fragment.app.FragmentTransaction fragmentTransaction;
    public PapersFragment papersFragment;

    public PlantViewModel viewModel;
    public i3.c_2 nativeAd;
    public boolean analyticsEnabled = false;
    public FirebaseAnalytics analytics;
    /**
     * Posts to the HandlerThread started in onCreate; onDestroy quits that looper, after which
     * posted tasks no longer run.
     */
    public Handler backgroundHandler;

    /**
     * Defaults to true, and onCreateView stores this default in preferences the first time the
     * screen is shown.
     */
    public boolean vibrationEnabled = true;

    /**
     * A weak reference, so the reference held here does not by itself keep the activity from being
     * collected.
     */
    public WeakReference<MainActivity> activityRef;
    public Context context;
    public boolean isPremium = false;
    public SharedPreferences preferences;
    public String plantNameKey = "plant_name";

    // Enable menu options
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the fragment receives neither onCreateOptionsMenu nor
        // onOptionsItemSelected.
        setHasOptionsMenu(true);

        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // MainActivity.
        activityRef = new WeakReference<>((MainActivity) getActivity());

        speciesTypes = getResources().getStringArray(garvaria.science.plantsresearch.R.array.species_types);

        Bundle bundle = getArguments();
        // Without arguments, plantId, plantName and newlyAddedCount all stay null; getInt returns
        // 0 for a missing counter, giving "0".
        if (bundle != null) {
            plantId = bundle.getLong("plant_id");
            plantName = bundle.getString("plant_name");
            newlyAddedCount = String.valueOf(bundle.getInt("newly_added_counter"));
        }

        papersFragment = new PapersFragment();
        emptyBundle = new Bundle();

        // Each onCreate starts a new named thread; its looper is the one quit in onDestroy, so the
        // two calls must stay paired.
        HandlerThread thread = new HandlerThread("BackgroundThread");
        thread.start();
        backgroundHandler = new Handler(thread.getLooper());

        // The factory receives plantId so the view model is built for this plant;
        // ViewModelProvider returns the existing instance from this fragment's store when there is
        // one, so the factory runs only on first creation.
        PlantViewModelFactory factory = new PlantViewModelFactory(getActivity().getApplication(), plantId);
        viewModel = new androidx.lifecycle.ViewModelProvider(getViewModelStore(), factory).get(PlantViewModel.class);

        // requireContext throws IllegalStateException when the fragment is not attached; during
        // onCreate it is attached, so context is non-null afterwards.
        context = requireContext();
        preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(getContext());

    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Clears items already in the menu so only the entries from one_plant_menu are shown for
        // this screen.
        menu.clear();
        menuInflater.inflate(garvaria.science.plantsresearch.R.menu.one_plant_menu, menu);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final View onCreateView(LayoutInflater inflater,
                        ViewGroup container,
                        Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        layoutView = inflater.inflate(garvaria.science.plantsresearch.R.layout.fragment_one_plant, container, false);

        progressBar = layoutView.findViewById(garvaria.science.plantsresearch.R.id.papersSpinnerBar);

        // The activity's root content view, used later as the anchor for Snackbars in
        // showSnackbar.
        rootContent = getActivity().findViewById(android.R.id.content);

        // Identify items
        translateCommonNameLayout = layoutView.findViewById(garvaria.science.plantsresearch.R.id.request_translation_common_name);
        translateBriefDescriptionLayout = layoutView.findViewById(garvaria.science.plantsresearch.R.id.request_translation_brief_description);
        translateDrugInteractionsLayout = layoutView.findViewById(garvaria.science.plantsresearch.R.id.request_translation_drug_interactions);
        translateWarningsLayout = layoutView.findViewById(garvaria.science.plantsresearch.R.id.request_translation_warnings);
        plantImage = layoutView.findViewById(garvaria.science.plantsresearch.R.id.plant_image_field);
        speciesNameIcon = layoutView.findViewById(garvaria.science.plantsresearch.R.id.species_name_icon);
        otherNamesIcon = layoutView.findViewById(garvaria.science.plantsresearch.R.id.other_names_icon);
        scientificNameIcon = layoutView.findViewById(garvaria.science.plantsresearch.R.id.scientific_name_icon);
        speciesNameText = layoutView.findViewById(garvaria.science.plantsresearch.R.id.species_name_content);
        otherNamesText = layoutView.findViewById(garvaria.science.plantsresearch.R.id.other_names_content);
        scientificNameText = layoutView.findViewById(garvaria.science.plantsresearch.R.id.scientific_name_content);
        descriptionText = layoutView.findViewById(garvaria.science.plantsresearch.R.id.plant_description_content);
        articlesCountText = layoutView.findViewById(garvaria.science.plantsresearch.R.id.articles_content);
        researchArticlesMessage = layoutView.findViewById(garvaria.science.plantsresearch.R.id.research_articles_content_message);
        newlyAddedText = layoutView.findViewById(garvaria.science.plantsresearch.R.id.newly_added_content);
        unreadText = layoutView.findViewById(garvaria.science.plantsresearch.R.id.unread_content);
        drugInteractionsText = layoutView.findViewById(garvaria.science.plantsresearch.R.id.plant_drug_interactions_content);
        ingredientWarningsText = layoutView.findViewById(garvaria.science.plantsresearch.R.id.ingredient_warnings_content);
        ingredientReferencesText = layoutView.findViewById(garvaria.science.plantsresearch.R.id.ingredient_references_content);


        // Ad views
        adDescriptionWrapper = layoutView.findViewById(garvaria.science.plantsresearch.R.id.ad_description_wrapper);
        TextView adTextView_Headline = layoutView.findViewById(garvaria.science.plantsresearch.R.id.onePlant_nativeAd1_TextView_Headline);
        TextView adTextView_CallToAction_Message = layoutView.findViewById(garvaria.science.plantsresearch.R.id.onePlant_nativeAd1_TextView_CallToAction_Message);
        TextView adTextView_CallToActionButton_text = layoutView.findViewById(garvaria.science.plantsresearch.R.id.onePlant_nativeAd1_TextView_CallToActionButton_text);
        TextView adTextView_Advertiser = layoutView.findViewById(garvaria.science.plantsresearch.R.id.onePlant_nativeAd1_TextView_Advertiser);
        ImageView adImageView_AdIcon = layoutView.findViewById(garvaria.science.plantsresearch.R.id.onePlant_nativeAd1_ImageView_AdIcon);

        // Identify only wrappers for options menu
        plantImageWrapper = layoutView.findViewById(garvaria.science.plantsresearch.R.id.plant_image_wrapper);
        speciesNameWrapper = layoutView.findViewById(garvaria.science.plantsresearch.R.id.species_name_wrapper);
        speciesNameCheckBox = layoutView.findViewById(garvaria.science.plantsresearch.R.id.checkbox_species_name);
        otherNamesWrapper = layoutView.findViewById(garvaria.science.plantsresearch.R.id.other_names_wrapper);
        otherNamesCheckBox = layoutView.findViewById(garvaria.science.plantsresearch.R.id.checkbox_other_names);
        scientificNameWrapper = layoutView.findViewById(garvaria.science.plantsresearch.R.id.scientific_name_wrapper);
        latinNamesCheckBox = layoutView.findViewById(garvaria.science.plantsresearch.R.id.checkbox_latinnames);
        plantDescriptionWrapper = layoutView.findViewById(garvaria.science.plantsresearch.R.id.plant_description_wrapper);
        plantDescriptionCheckBox = layoutView.findViewById(garvaria.science.plantsresearch.R.id.checkbox_plant_description);
        statisticsWrapper = layoutView.findViewById(garvaria.science.plantsresearch.R.id.statistics_wrapper);
        statisticsCheckBox = layoutView.findViewById(garvaria.science.plantsresearch.R.id.checkbox_statistics);
        drugInteractionsWrapper = layoutView.findViewById(garvaria.science.plantsresearch.R.id.plant_drug_interactions_wrapper);
        drugInteractionsCheckBox = layoutView.findViewById(garvaria.science.plantsresearch.R.id.checkbox_plantdruginteractions);
        ingredientWarningsWrapper = layoutView.findViewById(garvaria.science.plantsresearch.R.id.recipe_warnings_wrapper);
        ingredientWarningsCheckBox = layoutView.findViewById(garvaria.science.plantsresearch.R.id.checkbox_ingredient_warnings);
        ingredientReferencesWrapper = layoutView.findViewById(garvaria.science.plantsresearch.R.id.ingredient_references_wrapper);
        ingredientReferencesCheckBox = layoutView.findViewById(garvaria.science.plantsresearch.R.id.checkbox_ingredient_references);
        researchArticlesWrapper = layoutView.findViewById(garvaria.science.plantsresearch.R.id.research_articles_wrapper);
        researchArticlesCheckBox = layoutView.findViewById(garvaria.science.plantsresearch.R.id.checkbox_research_articles_content_message);
        researchArticlesButtonLayout = layoutView.findViewById(garvaria.science.plantsresearch.R.id.research_articles_button_layout);

        // Translation request buttons appear only when the "RequestTranslationButton" preference
        // is true; a missing preference means they stay hidden.
        boolean shouldShowTranslationButton = preferences.getBoolean("RequestTranslationButton", false);

        if (shouldShowTranslationButton) {
            translateCommonNameLayout.setVisibility(View.VISIBLE);
            translateBriefDescriptionLayout.setVisibility(View.VISIBLE);
            translateDrugInteractionsLayout.setVisibility(View.VISIBLE);
            translateWarningsLayout.setVisibility(View.VISIBLE);
        } else {
            // Hide the specific translation elements
            translateCommonNameLayout.setVisibility(View.GONE);
            translateBriefDescriptionLayout.setVisibility(View.GONE);
            translateDrugInteractionsLayout.setVisibility(View.GONE);
            translateWarningsLayout.setVisibility(View.GONE);
        }

        // Load font size, storing the default on first use
        String fontSize;
        // The first visit stores "2.0", so the font dialog later preselects the second radio
        // button and text starts 2sp above its base size.
        if (!preferences.contains("fontSizeOnePlant")) {
            fontSize = "2.0";
            preferences.edit().putString("fontSizeOnePlant", "2.0").apply();
        } else {
            // Stored as a string; Float.parseFloat below throws NumberFormatException if the
            // stored value is not numeric.
            fontSize = preferences.getString("fontSizeOnePlant", "0.0");
        }
        // With offset 2.0, tagged section labels become 15 + 2 = 17sp and tagged contents 14 + 2 =
        // 16sp.
        applyFontSize((ViewGroup) layoutView, Float.parseFloat(fontSize));

        // Load vibration settings
        if (!preferences.contains("vibration_feedback")) {// Save to shared preferences
            // Persists the current default (true) so later visits read a stored value instead of
            // writing again.
            preferences.edit().putBoolean("vibration_feedback", vibrationEnabled).apply();
        } else {
            vibrationEnabled = preferences.getBoolean("vibration_feedback", true);
        }

        analyticsEnabled = preferences.getBoolean("FirebaseAnalytics",false);
        isPremium = preferences.getBoolean("is_Premium", false);
        boolean show_ads = preferences.getBoolean("show_ads", false);


        // The ad section is hidden only for premium users who have not turned ads on; every other
        // combination of the two preferences builds and loads an ad.
        if(isPremium && !show_ads) {

            adDescriptionWrapper.setVisibility(View.GONE);

        } else {

            // Build the native ad loader
            Context adContext = this.context;
            // context was assigned in onCreate through requireContext, so this check matters only
            // if this code runs without onCreate having run first.
            if (adContext == null) {
                throw new NullPointerException("context cannot be null");
            }
            b3.m_2 clientApi = b3.o_2.f.b;
            f10 adapterCreator = new f10();
            b3.f0_2 adLoaderBuilder = (b3.f0_2) new b3.i_2(clientApi, adContext, "ca-app-pub-0000000000000000/0000000000", adapterCreator).d(adContext, false);

            // Native ad listener
            NativeAdLoadedHandler nativeAdHandler = new NativeAdLoadedHandler(this);
            // Each configuration step has its own try block, so a RemoteException in one step is
            // logged and the remaining steps still run.
            try {
                adLoaderBuilder.j1(new w30(nativeAdHandler));
            } catch (RemoteException e) {
                android.util.Log.w("Ads", "Failed to add google native ad listener", e);
            }

            // Ad listener
            HideOnCompleteCallback adListener = new HideOnCompleteCallback(this);
            try {
                adLoaderBuilder.h2(new b3.o3_2(adListener));
            } catch (RemoteException e) {
                android.util.Log.w("Ads", "Failed to set AdListener.", e);
            }

            // Native ad options
            try {
                adLoaderBuilder.Q0(new st(4, false, -1, false, 1, null, false, 0));
            } catch (RemoteException e) {
                android.util.Log.w("Ads", "Failed to specify native ad options", e);
            }

            // Build
            u2.d_2 adLoader;
            try {
                // If building throws, a loader is still constructed from alternative objects, so
                // the load call below always has a non-null loader to call.
                adLoader = new u2.d_2(adContext, adLoaderBuilder.c());
            } catch (RemoteException e) {
                android.util.Log.e("Ads", "Failed to build AdLoader.", e);
                adLoader = new u2.d_2(adContext, new b3.x2_2(new b3.y2_2()));
            }

            // Load the ad
            adLoader.a(new u2.e_2(new u2.e_2.a_2()));

        }

        return layoutView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        // Set its title
        androidx.appcompat.app.ActionBar actionBar = ((androidx.appcompat.app.AppCompatActivity)getActivity()).getSupportActionBar();
        // The title is the plant name followed by a localized suffix, set only when the activity
        // has a support action bar.
        if (actionBar != null) {// Set its title
            actionBar.setTitle(plantName + " "+  getResources().getString(garvaria.science.plantsresearch.R.string.string_Info));
        }

        // Observe the plant data
        if (viewModel.plant == null) {
            viewModel.plant = new androidx.lifecycle.MutableLiveData<>();
        }
        viewModel.loadPlant();
        // Observers are bound to the view lifecycle owner, so they detach when the view is
        // destroyed and a recreated view does not stack duplicates.
        viewModel.plant.observe(getViewLifecycleOwner(), new PlantDataObserver(this));
        if (viewModel.localPlant == null) {
            viewModel.localPlant = new androidx.lifecycle.MutableLiveData<>();
        }
        viewModel.loadLocalPlant();
        viewModel.localPlant.observe(getViewLifecycleOwner(), new FragmentDataObserver(this));

        // Language code of the first configured locale, for example "de", becomes the translation
        // target passed to every translate listener.
        String language = requireContext().getResources().getConfiguration().getLocales().get(0).getLanguage();
        translateCommonNameLayout.setOnClickListener(new TranslatePlantClickListener(this, language));
        translateBriefDescriptionLayout.setOnClickListener(new TranslateDescriptionClickListener(this, language));
        translateDrugInteractionsLayout.setOnClickListener(new TranslateInteractionsClickListener(this, language));
        translateWarningsLayout.setOnClickListener(new WarningsClickListener(this, language));

        // Every section wrapper receives both a tap listener and a long-press listener, each built
        // with this fragment so they can reach its fields.
        plantImageWrapper.setOnClickListener(new HoldHintClickListener4(this));
        plantImageWrapper.setOnLongClickListener(new OptionsLongClickListener5(this));

        speciesNameWrapper.setOnClickListener(new GoogleHintClickListener(this));
        speciesNameWrapper.setOnLongClickListener(new OptionsLongClickListener6(this));

        otherNamesWrapper.setOnClickListener(new HoldHintClickListener(this));
        otherNamesWrapper.setOnLongClickListener(new OptionsLongClickListener(this));

        scientificNameWrapper.setOnClickListener(new HoldToGoogleClickListener(this));
        scientificNameWrapper.setOnLongClickListener(new OptionsLongClickListener2(this));

        plantDescriptionWrapper.setOnClickListener(new NoOptionsClickListener(this));
        plantDescriptionWrapper.setOnLongClickListener(new ConsumeLongClickListener());

        statisticsWrapper.setOnClickListener(new NoOptionsClickListener2(this));
        statisticsWrapper.setOnLongClickListener(new ConsumeLongClickListener2());

        drugInteractionsWrapper.setOnClickListener(new HoldHintClickListener2(this));
        drugInteractionsWrapper.setOnLongClickListener(new OptionsLongClickListener3(this));

        ingredientWarningsWrapper.setOnClickListener(new HoldHintClickListener3(this));
        ingredientWarningsWrapper.setOnLongClickListener(new OptionsLongClickListener4(this));

        ingredientReferencesWrapper.setOnClickListener(new HoldToGoogleClickListener2(this));
        ingredientReferencesWrapper.setOnLongClickListener(new CopyOptionsLongClickListener(this));

        researchArticlesWrapper.setOnClickListener(new NoOptionsClickListener3(this));
        researchArticlesWrapper.setOnLongClickListener(new ConsumeLongClickListener5());

        researchArticlesButtonLayout.setOnClickListener(new ActionClickListener(this));
        // The research-articles button and the papers FAB each get their own instance of the same
        // listener type, so both trigger the same action.
        layoutView.findViewById(garvaria.science.plantsresearch.R.id.fab_papers).setOnClickListener(new ActionClickListener(this));

        // Call to populate fields
        populateFields();

        // populateFields has just run with whatever the fields hold now; LiveData delivers to
        // observers only once the view lifecycle is started, so view-model data arrives after this
        // method. The share FAB and checkboxes then start hidden, matching shareVisible being
        // false.
        hideShareButtons();

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        switch (itemId) {
            // Each case compares the selected item id against a menu resource id from
            // one_plant_menu.
            case garvaria.science.plantsresearch.R.id.show_articles:
                showArticles();
                break;
            case garvaria.science.plantsresearch.R.id.share:
                // The first tap enters share mode; a second tap leaves it and unchecks every box
                // so the next share starts with nothing selected.
                if(!shareVisible){
                    shareVisible = true;
                    // Hide Papers FAB
                    ((FloatingActionButton) layoutView.findViewById(garvaria.science.plantsresearch.R.id.fab_papers)).setVisibility(View.INVISIBLE);
                    // Show And Init share button
                    FloatingActionButton fabShare = layoutView.findViewById(garvaria.science.plantsresearch.R.id.fab_share_result);
                    fabShare.setVisibility(View.VISIBLE);
                    // Share All Button
                    fabShare.setOnClickListener(new ShareClickListener3(this));

                    // Show checkboxes
                    speciesNameCheckBox.setVisibility(View.VISIBLE);
                    otherNamesCheckBox.setVisibility(View.VISIBLE);
                    latinNamesCheckBox.setVisibility(View.VISIBLE);
                    plantDescriptionCheckBox.setVisibility(View.VISIBLE);
                    statisticsCheckBox.setVisibility(View.VISIBLE);
                    drugInteractionsCheckBox.setVisibility(View.VISIBLE);
                    ingredientWarningsCheckBox.setVisibility(View.VISIBLE);
                    ingredientReferencesCheckBox.setVisibility(View.VISIBLE);
                    researchArticlesCheckBox.setVisibility(View.VISIBLE);

                }else{
                    // Hide share button and checkboxes
                    hideShareButtons();
                    // Uncheck checkboxes
                    speciesNameCheckBox.setChecked(false);
                    otherNamesCheckBox.setChecked(false);
                    latinNamesCheckBox.setChecked(false);
                    plantDescriptionCheckBox.setChecked(false);
                    statisticsCheckBox.setChecked(false);
                    drugInteractionsCheckBox.setChecked(false);
                    ingredientWarningsCheckBox.setChecked(false);
                    ingredientReferencesCheckBox.setChecked(false);
                    researchArticlesCheckBox.setChecked(false);
                    shareVisible = false;
                }
                // Vibrates both when entering and when leaving share mode.
                vibrateIfEnabled();

                break;

            case garvaria.science.plantsresearch.R.id.font_size:


                // Falls back to "0.0" only if the key is missing, but onCreateView has already
                // stored "2.0" on first use.
                String fontSize = preferences.getString("fontSizeOnePlant", "0.0"); // Default value

                // Inflate dialog layout
                LayoutInflater initInflater = getLayoutInflater();
                View dialogView = initInflater.inflate(garvaria.science.plantsresearch.R.layout.dialog_custom_font_size, null);

                ViewGroup rootLayout = (ViewGroup) layoutView;
                fontSizeGroup = dialogView.findViewById(garvaria.science.plantsresearch.R.id.radioGroup);

                // Set initial selection based on SharedPreferences
                if (fontSize.equals("0.0")) {
                    fontSizeGroup.check(garvaria.science.plantsresearch.R.id.radioButton1);
                } else if (fontSize.equals("2.0")) {
                    fontSizeGroup.check(garvaria.science.plantsresearch.R.id.radioButton2);
                } else if (fontSize.equals("4.0")) {
                    fontSizeGroup.check(garvaria.science.plantsresearch.R.id.radioButton3);
                } else if (fontSize.equals("6.0")) {
                    fontSizeGroup.check(garvaria.science.plantsresearch.R.id.radioButton4);
                }

                // Handle radio group selection change
                fontSizeGroup.setOnCheckedChangeListener(new FontSizeChangeListener(this, dialogView, rootLayout));

                // Build dialog
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);
                builder.setView(dialogView);

                builder.setPositiveButton(garvaria.science.plantsresearch.R.string.dialog_close,new  DismissDialogListener32());
                // Create and show dialog
                androidx.appcompat.app.AlertDialog dialog = builder.create();
                dialog.show();


                break;
        }

        return false;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // analytics stays null for any other host, which turns off logging in both onResume and
        // logTranslationEvent.
        if (context instanceof MainActivity) {
            analytics = ((MainActivity)context).firebaseAnalytics;
        }
    }

    @Override
    public final void onResume() {
        // Lifecycle flag of the base fragment
        super.onResume();

        // Logging needs both an attached MainActivity and the "FirebaseAnalytics" preference,
        // which onCreateView reads before onResume runs.
        if (analytics != null && analyticsEnabled) {
            try {
                Bundle screenParams = new Bundle();
                screenParams.putString("screen_name", "OnePlantFragment");
                screenParams.putString("screen_class", getClass().getSimpleName());
                // Logs a screen_view and a select_item event carrying the plant name; any
                // exception is printed and the resume continues.
                analytics.logEvent("screen_view", screenParams);

                Bundle itemParams = new Bundle();
                itemParams.putString("plant_name", plantName);
                analytics.logEvent("select_item", itemParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Hides a spinner left visible, for example one shown by showArticles before the user left
        // and returned to this screen.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }


    /**
     * Walks the view tree depth-first; only TextViews tagged "section_labels" (base 15sp) or
     * "section_contents"/"stats_labels" (base 14sp) change, so untagged text keeps its layout
     * size. Offset 4.0 gives 19sp labels and 18sp contents.
     */
    public final void applyFontSize(ViewGroup root, float sizeOffset) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                Object tag = textView.getTag();
                if (tag != null) {
                    switch (tag.toString()) {
                        case "section_labels":
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15 + sizeOffset);
                            break;
                        case "section_contents":
                        case "stats_labels":
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 + sizeOffset);
                            break;
                    }
                }
            } else if (child instanceof ViewGroup) {
                // Nested groups are recursed into so tagged text at any depth under the root is
                // reached.
                applyFontSize((ViewGroup) child, sizeOffset);
            }
        }
    }


    /**
     * Lists every non-empty option in a dialog and starts a web search for the one tapped.
     */
    public final void showSearchDialog(String[] options) {
        // Build dialog
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);
        String googleSearch = getResources().getString(garvaria.science.plantsresearch.R.string.google_search_);
        builder.setTitle(googleSearch);
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and removeAll
        // on it would throw UnsupportedOperationException.
        ArrayList<String> arrayList = new ArrayList<String>(Arrays.asList(options));
        // For example {"Mint", null, "", "Mentha"} shrinks to {"Mint", "Mentha"} after both
        // removals.
        arrayList.removeAll(Collections.singleton(null));
        arrayList.removeAll(Collections.singleton(""));

        if (arrayList.size() > 0) {
            // items is effectively final, so the click listener can index it with the tapped
            // position.
            String[] items = arrayList.toArray(new String[0]);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // ACTION_WEB_SEARCH reads the search text from the "query" extra, the value of
                    // SearchManager.QUERY.
                    Intent intent = new Intent("android.intent.action.WEB_SEARCH");
                    intent.putExtra("query", items[which]);
                    startActivity(intent);
                }
            });

            builder.setPositiveButton(garvaria.science.plantsresearch.R.string.dialog_cancel, new DismissListener());

            androidx.appcompat.app.AlertDialog dialog = builder.create();
            dialog.show();

        } else {
            // Every option was null or empty, so the user gets a short "section empty" toast
            // instead of an empty dialog.
            ToastHelper.show(OnePlantFragment.this, garvaria.science.plantsresearch.R.string.section_empty, "short");
        }
    }

    /**
     * Used both at view creation and when leaving share mode; shareVisible and the check states
     * are left for the caller to reset.
     */
    public final void hideShareButtons() {
        // Hide share button
        ((FloatingActionButton) layoutView.findViewById(garvaria.science.plantsresearch.R.id.fab_share_result)).setVisibility(View.GONE);
        layoutView.findViewById(garvaria.science.plantsresearch.R.id.fab_papers).setVisibility(View.VISIBLE);

        // Hide all checkboxes
        speciesNameCheckBox.setVisibility(View.INVISIBLE);
        otherNamesCheckBox.setVisibility(View.INVISIBLE);
        latinNamesCheckBox.setVisibility(View.INVISIBLE);
        plantDescriptionCheckBox.setVisibility(View.INVISIBLE);
        statisticsCheckBox.setVisibility(View.INVISIBLE);
        drugInteractionsCheckBox.setVisibility(View.INVISIBLE);
        ingredientWarningsCheckBox.setVisibility(View.INVISIBLE);
        ingredientReferencesCheckBox.setVisibility(View.INVISIBLE);
        researchArticlesCheckBox.setVisibility(View.INVISIBLE);

    }

    /**
     * Opens the text in the translation website in a browser, and only while the activity is
     * neither finishing nor destroyed.
     */
    public final void openGoogleTranslate(String text, String targetLanguage) {
        try {


                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    // The regex matches a literal backslash followed by "n", so escaped "\n"
                    // sequences in stored text become a blank line; real newline characters are
                    // left as they are.
                    String sanitizedText = text.replaceAll("\\\\n", "\n\n"); // Keep line breaks for readablity

                    // Create a Google Translate uri
                    Uri.Builder uriBuilder = new Uri.Builder();
                    // Uri.Builder percent-encodes each query parameter, so spaces and line breaks
                    // in the text travel intact; the source language is fixed to English and the
                    // target comes from the caller.
                    uriBuilder.scheme("https")
                            .authority("translate.google.com")
                            .appendQueryParameter("hl", "en") // Interface language
                            .appendQueryParameter("sl", "en") // Source language (assuming it's English)
                            .appendQueryParameter("tl", targetLanguage) // Target language
                            .appendQueryParameter("text", sanitizedText); // Text to translate
                    Uri translateUri = uriBuilder.build();

                    // Create intent to open the URL in a browser
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, translateUri);

                    // Launch the browser
                    startActivity(browserIntent);

                }
            } catch (Exception e) {
                // Any exception, such as no activity able to open the link, shows a short Snackbar
                // and hides the spinner the caller may have shown.
                showSnackbar(getString(garvaria.science.plantsresearch.R.string.error_launching_google_translate), "short");
                progressBar.setVisibility(View.GONE); // Hide progress
                e.printStackTrace();

        }

    }

    // Helper method for logging translation events
    public final void logTranslationEvent(String text, String targetLanguage) {
        // Same gating as onResume; each call starts a new thread so the logging work runs off the
        // calling thread.
        if (analytics != null && analyticsEnabled) {
            Thread loadAds = new Thread(new SearchRunnable(this, text, targetLanguage)); // Pass captured variables
            loadAds.start();
        }
    }



    /**
     * Writes to views bound in onCreateView; a field that is null or shorter than two characters
     * shows a placeholder string instead.
     */
    public final void populateFields() {

        /* Fill work fields */

        // Generate Summary of Articles
        String articles = getResources().getString(garvaria.science.plantsresearch.R.string.our_database_currently_has);
        // For 12 articles about "Sage" the message reads the localized "our database currently
        // has", then " 12 ", "research articles about", " Sage. " and "we will add more".
        articles += " " + articlesCount + " ";
        articles += getResources().getString(garvaria.science.plantsresearch.R.string.research_articles_about);
        articles += " " + plantName + ". ";
        articles += getResources().getString(garvaria.science.plantsresearch.R.string.we_will_add_more);
        researchArticlesMessage.setText(articles);

        // Icon for the species type
        if(speciesType != null){

            // The flower icon is the default, kept when the type matches none of the seven names.
            int icon_id = garvaria.science.plantsresearch.R.drawable.baseline_local_florist_nonlisticon_36dp;

            // Trimmed, case-insensitive comparison, so " tree " matches "Tree"; speciesTypes needs
            // at least seven entries or an unmatched type indexes past its end.
            if (speciesType.trim().equalsIgnoreCase(speciesTypes[0])) {
                icon_id = garvaria.science.plantsresearch.R.drawable.baseline_local_florist_nonlisticon_36dp;
            } else if (speciesType.trim().equalsIgnoreCase(speciesTypes[1])) {
                icon_id = garvaria.science.plantsresearch.R.drawable.outline_park_thick_nonlisticon_36dp;
            } else if (speciesType.trim().equalsIgnoreCase(speciesTypes[2])) {
                icon_id = garvaria.science.plantsresearch.R.drawable.outline_nature_thick_nonlisticon_36dp;
            } else if (speciesType.trim().equalsIgnoreCase(speciesTypes[3])) {
                icon_id = garvaria.science.plantsresearch.R.drawable.filled_growing_plant_nonlisticon_36dp;
            } else if (speciesType.trim().equalsIgnoreCase(speciesTypes[4])) {
                icon_id = garvaria.science.plantsresearch.R.drawable.outline_grass_thick_nonlisticon_36dp;
            } else if (speciesType.trim().equalsIgnoreCase(speciesTypes[5])) {
                icon_id = garvaria.science.plantsresearch.R.drawable.filled_mushroom_nonlisticon_36dp;
            } else if (speciesType.trim().equalsIgnoreCase(speciesTypes[6])) {
                icon_id = garvaria.science.plantsresearch.R.drawable.outline_bacteria_rods_nonlisticon_36dp;
            }
            speciesNameIcon.setImageResource(icon_id);
            otherNamesIcon.setImageResource(icon_id);
            scientificNameIcon.setImageResource(icon_id);
        }

        // Species name
        speciesNameText.setText(plantName);

        // Other common names insert a new line after each name.
        if(otherNames == null || otherNames.length() < 2){
            // Values shorter than two characters count as unknown and show the "not known" text.
            otherNamesText.setText(garvaria.science.plantsresearch.R.string.not_known);
        }else {

            // Splits on semicolons, trims each piece and drops pieces of length 0 or 1; "Mint;
            // Peppermint;Balm" becomes three lines. The field is overwritten with the joined text,
            // so a second call finds no semicolon and keeps it as one trimmed piece.
            String[] tmp = otherNames.split(";");
            otherNames = "";
            for (int a = 0; a < tmp.length; ++a) {
                if (tmp[a] != null && tmp[a].length() > 1) {
                    // A newline is added after every piece except the one at the last array
                    // position.
                    if (tmp.length == (a + 1)) {// no new line for last one !
                        otherNames += tmp[a].trim();
                    } else {
                        otherNames += tmp[a].trim() + "\n";
                    }
                }
            }
            otherNamesText.setText(otherNames);
        }


        // Same splitting, filtering and joining as the other-names section, but with a "not yet
        // assigned" placeholder.
        if(scientificNames == null || scientificNames.length() < 2){
            scientificNameText.setText(garvaria.science.plantsresearch.R.string.not_yet_assigned);
        }else {

                // The field itself is replaced by the line-joined text, as with otherNames.
                String[] namesArray = scientificNames.split(";");

                scientificNames = "";
                for (int a = 0; a < namesArray.length; a++) {

                    if (namesArray[a] != null  && namesArray[a].length() > 1) {
                        if (namesArray.length == (a + 1)) {// no new line for last one !
                            scientificNames += namesArray[a].trim();
                        } else {
                            scientificNames += namesArray[a].trim() + "\n";

                        }
                    }
                }


            scientificNameText.setText(scientificNames);

        }


        // Description of the plant
        if(description != null){
            // Double each line break to separate the paragraphs
            String cleanDescription = TextCleaner.clean(description).replaceAll("\\n", "\n\n");
            descriptionText.setText(cleanDescription.trim());
        }

        // Article count
        articlesCountText.setText(String.valueOf(articlesCount));
        // Both counts start at 0 and are shown as plain numbers.
        unreadText.setText(String.valueOf(unreadCount));
        // The empty-string check covers values set elsewhere; from the arguments the counter text
        // is never empty, only null when no arguments exist.
        if(newlyAddedCount == null || newlyAddedCount.equals("")){
            newlyAddedText.setText(garvaria.science.plantsresearch.R.string.not_available);
        }else {
            newlyAddedText.setText(newlyAddedCount);
        }

        // Drug interactions
        if (drugInteractions == null || drugInteractions.length() < 2) {
            drugInteractionsText.setText(garvaria.science.plantsresearch.R.string.not_known);
        } else {

            // Warnings saved to an array
            String[] warnings = drugInteractions.split(";");

            // Built in a local, so the drugInteractions field keeps its original semicolon form
            // across repeated calls.
            String warningsToShow = "";
            for (int a = 0; a < warnings.length; ++a) {
                if (warnings[a] != null && !warnings[a].equals("\n") && !warnings[a].equals("")) {
                    if (warnings.length == (a + 1)) {// no new line for last one !
                        warningsToShow += warnings[a].trim();
                    } else {
                        warningsToShow += warnings[a].trim() + "\n\n";
                    }
                }
            }
            drugInteractionsText.setText(warningsToShow);
        }

        // Recipe warnings
        if (ingredientWarnings == null || ingredientWarnings.length() < 2) {
            ingredientWarningsText.setText(garvaria.science.plantsresearch.R.string.not_known);
        } else {

            // Warnings saved to an array
            String[] warnings = ingredientWarnings.split(";");

            String warningsToShow = "";
            for (int a = 0; a < warnings.length; ++a) {
                if (warnings[a] != null && warnings[a].length() > 1) {
                    if (warnings.length == (a + 1)) {// no new line for last one !
                        warningsToShow += warnings[a].trim();
                    } else {
                        warningsToShow += warnings[a].trim() + "\n\n";
                    }
                }
            }
            ingredientWarningsText.setText(warningsToShow);
        }

        // Recipe references
        if(ingredientReferences == null || ingredientReferences.length() < 2){
            ingredientReferencesText.setText(garvaria.science.plantsresearch.R.string.not_yet_assigned);
        }else {

             // Like the other-names section but separated by blank lines, and the field itself is
             // overwritten with the formatted text.
             String[] referencesArray = ingredientReferences.split(";");

            ingredientReferences = "";
            for (int a = 0; a < referencesArray.length; a++) {
                if (referencesArray[a] != null && referencesArray[a].length() > 1) {
                    if (referencesArray.length == (a + 1)) {// no new line for last one !
                        ingredientReferences += referencesArray[a].trim();
                    } else {
                        ingredientReferences += referencesArray[a].trim() + "\n\n";

                    }
                }
            }

            ingredientReferencesText.setText(ingredientReferences);
        }

    }

    /** Shows the articles of this plant, if it has any.
     * */
    public final void showArticles(){

        // Zero means there is nothing to open; otherwise the spinner appears and the work is
        // posted to the background HandlerThread, not run on the UI thread.
        if(articlesCount != 0){
            // Plant has articles
            progressBar.setVisibility(View.VISIBLE);
            backgroundHandler.post(new RunnableTask(1, this) );
        }else{
            // No articles, yet !
            ToastHelper.show(this, garvaria.science.plantsresearch.R.string.no_articles_yet, "short");

        }
    }
    /**
     * This method shows a short Snackbar with the given message.
     *
     * @param text The message to display in the Snackbar.
     * @param DEFAULT The requested duration; not used.
     */
    public final void showSnackbar(String text, String DEFAULT) {
        // -1: short duration
        Snackbar snackbar = Snackbar.make(rootContent, text, Snackbar.LENGTH_SHORT);
        // With a null click listener the Material Snackbar hides its action button, so only the
        // message appears.
        snackbar.setAction("Action", null);

        // stretch the Snackbar to full width
        snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

        // and then show the Snackbar
        snackbar.show();
    }

    /**
     * This method displays an alert dialog to inform the user about the Google Translate service and ask them if they want to proceed with the translation.
     *
     * @param text The text to be translated.
     * @param targetLanguage The target language for translation.
     */
    public final void showTranslationWarning(String text, String targetLanguage) {
        // Check if the activity is still valid before showing dialog
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            // Inflate the custom layout
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(garvaria.science.plantsresearch.R.layout.dialog_custom_layout, null);

            // The checkbox state is read only when OK is pressed, so ticking it and then
            // cancelling stores nothing.
            CheckBox checkBox = dialogView.findViewById(garvaria.science.plantsresearch.R.id.checkbox_dont_show_again);
            TextView textView = dialogView.findViewById(garvaria.science.plantsresearch.R.id.main_message);
            String dialogMessage = getString(garvaria.science.plantsresearch.R.string.google_translate_description);
            textView.setText(dialogMessage);

            // Create the dialog with the custom layout
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), garvaria.science.plantsresearch.R.style.RoundedAlertDialogTheme);
            builder.setTitle(garvaria.science.plantsresearch.R.string.google_translate);
            builder.setView(dialogView);

            // OK stores "DontShow_TranslationWarning" as true only when the box is ticked, then
            // opens the translation with the same text and target language.
            builder.setPositiveButton(garvaria.science.plantsresearch.R.string.dialog_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Check checkbox state when OK is clicked
                    if (checkBox.isChecked()) {
                        // Store the preference to not show the dialog again
                        preferences.edit().putBoolean("DontShow_TranslationWarning", true).apply();
                    }
                    // Proceed with Google Translate request
                    openGoogleTranslate(text, targetLanguage);
                }
            }).setNegativeButton(garvaria.science.plantsresearch.R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Cancel hides the spinner the caller may have shown, since no translation
                    // follows.
                    progressBar.setVisibility(View.GONE); // Hide progress
                    // Dismiss the dialog
                    dialog.dismiss();
                }
            });

            // Show the dialog (only if activity is valid)
            if (!getActivity().isFinishing() && !getActivity().isDestroyed()) {
                androidx.appcompat.app.AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    }

    public final void vibrateIfEnabled() {
        if (vibrationEnabled) {
            // Vibrates for 100 ms; getActivity() must be non-null here, which holds while the
            // fragment is attached.
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(100);
        }
    }

    @Override
    public final void onDestroy() {
        // Lifecycle flag of the base fragment
        super.onDestroy();

        // Each LiveData is created if still null before removeObservers is called on it, mirroring
        // the setup in onViewCreated.
        PlantViewModel viewModel = this.viewModel;
        if (viewModel.localPlant == null) {
            viewModel.localPlant = new androidx.lifecycle.MutableLiveData<>();
        }
        viewModel.loadLocalPlant();
        viewModel.localPlant.removeObservers(this);

        PlantViewModel plantViewModel = this.viewModel;
        if (plantViewModel.plant == null) {
            plantViewModel.plant = new androidx.lifecycle.MutableLiveData<>();
        }
        plantViewModel.loadPlant();
        plantViewModel.plant.removeObservers(this);

        if (nativeAd != null) {
            nativeAd.a();
        }

        // quitSafely lets messages already due run and then stops the thread, so tasks posted to
        // backgroundHandler after this are not run.
        backgroundHandler.getLooper().quitSafely();

    }
}
