/*
 * Builds a shareable card for one recipe and sends it as an image. onCreate reads the recipe ID,
 * type, reference count and six section flags from the arguments, starts a background handler
 * thread and creates two ViewModels keyed by that ID and type. onViewCreated attaches observers to
 * both ViewModels and calls populateViews, which fills or hides each card section from the
 * fragment's fields. The share menu item calls shareScreenshot, which draws the scroll content
 * into a PNG file and offers it through a chooser. onDestroy stops the background thread and
 * detaches the observers.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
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

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import garvaria.science.plantsresearch.Ingredient;
import app.papers.IngredientViewModelFactory;
import app.papers.RecipeIngredientViewModel;
import app.papers.RecipeViewModel;
import app.papers.RecipeViewModelFactory;
import garvaria.science.plantsresearch.ui.MainActivity;

/**
 * Lifecycle order matters: onCreate must run before onViewCreated, because the ViewModels it
 * creates are observed there, and onDestroy relies on onCreate having set backgroundHandler.
 */
public class ShareRecipeFragment extends androidx.fragment.app.Fragment  {
    //---a handler that will be tied to a background thread
    public Handler backgroundHandler;
    /**
     * Handler bound to the main looper, created in onCreate; anything posted to it runs on the UI
     * thread, whichever thread posts it.
     */
    public Handler mainHandler;

    /**
     * Set in onAttach only when the host is MainActivity; otherwise it stays null and onResume
     * logs nothing.
     */
    public FirebaseAnalytics analytics;
    /**
     * Mirrors the boolean preference "FirebaseAnalytics", read in onCreate and false when missing.
     * A screen_view event needs both this flag and a non-null analytics.
     */
    public boolean analyticsEnabled = false;

    //---data variable that keeps track of our Recipe ID parameter that we pass to the viewmodels we use in this Fragment
    public long recipeId;
    /**
     * Recipe type from the "recipe_TYPE" argument, passed to both ViewModel factories together
     * with recipeId.
     */
    public int recipeType;

    /**
     * After onCreateView this points at the activity's content view, not the inflated layout, and
     * it anchors every snackbar in shareScreenshot.
     */
    public View view;
    /**
     * The inflated share layout; every findViewById in populateViews and shareScreenshot searches
     * under it.
     */
    public View rootView;

    //---array of plant part names
    public String[] plantParts;

    public List<Ingredient> sectionItems = new ArrayList<>();

    //---viewModels
    public RecipeIngredientViewModel recipeViewModel;

    /**
     * Supplies the Recipe LiveData that onViewCreated observes and onDestroy detaches from.
     */
    public RecipeViewModel detailsViewModel;

    //---our main data variable we use to feed our views here
    public garvaria.science.plantsresearch.Recipe recipe;

    /**
     * Card content read by populateViews. A null or empty author, description, preparation or
     * application falls back to a placeholder string in its own section.
     */
    public String recipeName;
    /**
     * Picks the name icon (0 to 8, with any other value getting the pending icon). When it is 0,
     * the notes text also gets the medicinal warning.
     */
    public int category;
    public String preparation;
    public String description;
    public String application;
    public String shareLink;
    /**
     * Number of references, from "recipe_number_of_links". 0 picks notes text with no count, 1 the
     * singular wording, and any other value the plural.
     */
    public int linkCount;
    public String author;

    /**
     * Both dates are inserted into the notes sentence as given, with no formatting here.
     */
    public String createdDate;
    public String modifiedDate;

    public static final int DEFAULT_VALUE = 0;
    /**
     * Six flags, in the order name, author, description, ingredients, preparation, application.
     * They are all false until onCreate replaces the array with the "selected_sections" argument.
     */
    public boolean[] selectedSections = new boolean[6];

    //---inflates the share layout and keeps the activity's content view for snackbars
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is not attached to container (false), because the fragment manager attaches
        // the returned view.
        view = inflater.inflate(garvaria.science.plantsresearch.R.layout.share_screen_one_recipe, container, false);
        // rootView keeps the inflated layout before view is pointed elsewhere below.
        rootView = view;

        // savedView holds the layout to return, because view is then overwritten with the
        // activity's content view, which Snackbar.make uses to find a parent.
        View savedView = view;
        View savedActivityView = getActivity().findViewById(android.R.id.content);
        view = savedActivityView;

        return savedView;
    }

    //---stop observing the viewModels when the view goes away
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // quitSafely lets messages already due run and then stops the looper, ending the thread
        // started in onCreate.
        backgroundHandler.getLooper().quitSafely();
        recipeViewModel.getRecipeIngredients().removeObservers(this);
        detailsViewModel.getRecipe().removeObservers(this);
    }


    //---menu item selection
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the share item is handled; other items pass through untouched.
        if (item.getItemId() == garvaria.science.plantsresearch.R.id.share) {
            shareScreenshot();
        }
        // Returns false even after sharing, so the selection is not reported as consumed.
        return false;
    }


    //---logs the screen view when analytics is enabled
    @Override
    public final void onResume() {
        super.onResume();

        // Nothing is logged unless both the analytics object from onAttach and the stored
        // preference are present.
        if(analytics != null) {
            if(analyticsEnabled) {
                // The bundle carries the screen name "ShareRecipeFragment" plus the runtime
                // class's simple name as the screen class.
                Bundle bundle = app.util.BundleBuilder.create(FirebaseAnalytics.Param.SCREEN_NAME, "ShareRecipeFragment");
                bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this.getClass().getSimpleName());
                analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
            }
        }
    }

    /**
     * Observers are tied to the view lifecycle, so they stop when the view is destroyed while the
     * ViewModels live on. populateViews runs once right away with the current field values, before
     * either observer is necessarily called.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        //---track any changes in the Recipe ingredients and in the Recipe we're observing
        recipeViewModel.getRecipeIngredients().observe(getViewLifecycleOwner(), new ItemListObserver(this));
        detailsViewModel.getRecipe().observe(getViewLifecycleOwner(), new SingleItemObserver(this));
        populateViews();
    }


    /**
     * Fills or hides the card's areas from the fields. Sections 0 to 5 follow selectedSections,
     * the notes line is always set, and a final check forces the name row visible when no flag is
     * true. It looks up views under rootView, so it must run after onCreateView.
     */
    public final void populateViews() {
        //---populate the Recipe name field
        RelativeLayout nameWrapper = (RelativeLayout)rootView.findViewById(garvaria.science.plantsresearch.R.id.recipe_name_wrapper);

        TextView nameView = (TextView) rootView.findViewById(garvaria.science.plantsresearch.R.id.recipe_name_content);
        ImageView recipeCategory = (ImageView) rootView.findViewById(garvaria.science.plantsresearch.R.id.recipe_category_share_icon);

        // Section 0: the name row with its category icon.
        if(selectedSections[0] == true) {
            nameWrapper.setVisibility(View.VISIBLE);
            nameView.setText(recipeName);
            // Categories 0 to 8 each have their own icon, and any other value, negatives included,
            // gets the pending icon. The same switch is repeated in the fallback block below, so
            // the two must change together.
            switch (category) {
                case 0:
                    recipeCategory.setImageResource(garvaria.science.plantsresearch.R.drawable.baseline_local_hospital_white_24dp);
                    break;
                case 1:
                    recipeCategory.setImageResource(garvaria.science.plantsresearch.R.drawable.baseline_directions_run_white_24dp);
                    break;
                case 2:
                    recipeCategory.setImageResource(garvaria.science.plantsresearch.R.drawable.round_fitness_center_white_24dp);
                    break;
                case 3:
                    recipeCategory.setImageResource(garvaria.science.plantsresearch.R.drawable.baseline_psychology_white_24dp);
                    break;
                case 4:
                    recipeCategory.setImageResource(garvaria.science.plantsresearch.R.drawable.baseline_local_dining_white_24dp);
                    break;
                case 5:
                    recipeCategory.setImageResource(garvaria.science.plantsresearch.R.drawable.baseline_compost_white_24dp);
                    break;
                case 6:
                    recipeCategory.setImageResource(garvaria.science.plantsresearch.R.drawable.baseline_local_cafe_white_24dp);
                    break;
                case 7:
                    recipeCategory.setImageResource(garvaria.science.plantsresearch.R.drawable.baseline_local_bar_white_24dp);
                    break;
                case 8:
                    recipeCategory.setImageResource(garvaria.science.plantsresearch.R.drawable.baseline_science_white_24dp);
                    break;
                default:
                    recipeCategory.setImageResource(garvaria.science.plantsresearch.R.drawable.baseline_pending_white_24dp);
            }
        } else {
            // GONE rather than INVISIBLE, so a hidden row takes no space in the captured image.
            nameWrapper.setVisibility(View.GONE);
        }

        //---populate the Recipe author field
        TextView authorTextView = (TextView) rootView.findViewById(garvaria.science.plantsresearch.R.id.recipe_author_content);
        RelativeLayout authorTextViewWrapper = (RelativeLayout)rootView.findViewById(garvaria.science.plantsresearch.R.id.recipe_author_wrapper);

        // Section 1: the author, showing the not_yet_assigned text when the author is null or
        // empty.
        if(selectedSections[1] == true) {
            authorTextViewWrapper.setVisibility(View.VISIBLE);
            if(this.author != null && this.author.length() > 0) {
                authorTextView.setText(this.author);
            } else {
                authorTextView.setText(getResources().getString(garvaria.science.plantsresearch.R.string.not_yet_assigned));
            }
        } else {
            authorTextViewWrapper.setVisibility(View.GONE);
        }

        //---populate the Recipe description field, hide the description section if it is not selected
        TextView descriptionTextView = (TextView) rootView.findViewById(garvaria.science.plantsresearch.R.id.recipe_description_content);
        RelativeLayout descriptionWrapper = (RelativeLayout)rootView.findViewById(garvaria.science.plantsresearch.R.id.recipe_description_wrapper);

        // Section 2: the description.
        if(selectedSections[2] == true) {
            // Both the text view and its wrapper are made visible here, while the else branch
            // hides only the wrapper.
            descriptionTextView.setVisibility(View.VISIBLE);

            descriptionWrapper.setVisibility(View.VISIBLE);

            if(this.description != null && this.description.length() > 0) {
                descriptionTextView.setText(this.description);
            } else {
                descriptionTextView.setText(getResources().getString(garvaria.science.plantsresearch.R.string.not_yet_assigned));
            }
        } else {
            descriptionWrapper.setVisibility(View.GONE);
        }

        //---populate the Recipe ingredients
        RelativeLayout ingredientsWrapper = (RelativeLayout)rootView.findViewById(garvaria.science.plantsresearch.R.id.recipe_ingredients_wrapper);

        // Section 3 only shows or hides the ingredients wrapper; its content is not filled here.
        if(selectedSections[3] == true) {
            ingredientsWrapper.setVisibility(View.VISIBLE);
        } else {
            ingredientsWrapper.setVisibility(View.GONE);
        }

        //---populate the Recipe preparation field, hide the preparation section if it is not selected
        TextView preparationTextView = (TextView) rootView.findViewById(garvaria.science.plantsresearch.R.id.recipe_preparation_content);
        RelativeLayout preparationWrapper = (RelativeLayout) rootView.findViewById(garvaria.science.plantsresearch.R.id.recipe_preparation_wrapper);

        // Section 4: the preparation.
        if (selectedSections[4] == true) {
            preparationWrapper.setVisibility(View.VISIBLE);

            if (this.preparation != null && this.preparation.length() > 0) {
                // Trimmed, so leading or trailing whitespace does not enlarge the card. A
                // preparation made only of spaces passes the length check and shows as empty.
                preparationTextView.setText(this.preparation.trim());
            } else {
                // no preparation yet
                preparationTextView.setText(getResources().getString(garvaria.science.plantsresearch.R.string.no_preparation_sharetext));
            }
        } else {
            preparationWrapper.setVisibility(View.GONE);
        }

        //---populate the Recipe application field
        TextView applicationTextView = (TextView) rootView.findViewById(garvaria.science.plantsresearch.R.id.recipe_application_content);
        RelativeLayout applicationTextViewWrapper = (RelativeLayout) rootView.findViewById(garvaria.science.plantsresearch.R.id.recipe_application_wrapper);

        // Section 5: the application, falling back to no_application_sharetext.
        if (selectedSections[5] == true) {
            applicationTextViewWrapper.setVisibility(View.VISIBLE);

            if (this.application != null && this.application.length() > 0) {
                applicationTextView.setText(this.application);
            } else {
                applicationTextView.setText(getResources().getString(garvaria.science.plantsresearch.R.string.no_application_sharetext));
            }
        } else {
            applicationTextViewWrapper.setVisibility(View.GONE);
        }

        //---populate the Recipe notes field
        TextView notesTextView  = (TextView) rootView.findViewById(garvaria.science.plantsresearch.R.id.recipe_notes_content);

        // The notes line is built whatever selectedSections says, from one of six templates chosen
        // by three tests: linkCount zero or not, category 0 or not, and for nonzero counts
        // singular (1) or plural. For example, linkCount 3 with category 2 gives the plural
        // reference wording and no medicinal warning, while linkCount 0 with category 0 gives the
        // contact-author text plus the warning.
        if(linkCount != 0) {
            // Category 0 appends the medicinal warning after the contact sentence.
            if(category == 0) {
                // A count of exactly 1 takes scientific_reference; any other nonzero count,
                // negatives included, takes scientific_references.
                if(linkCount == 1) {
                    String ReferenceInfo = getString(garvaria.science.plantsresearch.R.string.this_recipe_was_created_on) + " " + this.createdDate + " "
                            + getString(garvaria.science.plantsresearch.R.string.and_was_last_modified_on) + " " + this.modifiedDate + " "
                            + getString(garvaria.science.plantsresearch.R.string.string_by) + " " + this.author + ". "
                            + getString(garvaria.science.plantsresearch.R.string.It_has) + " "  + this.linkCount + " "
                            + getString(garvaria.science.plantsresearch.R.string.scientific_reference) + " - "
                            + getString(garvaria.science.plantsresearch.R.string.contact_the_author_for_details) + ". "
                            + getString(garvaria.science.plantsresearch.R.string.This_is_tagged_as_a_medicinal_recipe_consult_medical_expert_before_use);

                    notesTextView.setText(ReferenceInfo);
                } else {
                    String ReferenceInfo = getString(garvaria.science.plantsresearch.R.string.this_recipe_was_created_on) + " " + this.createdDate + " "
                            + getString(garvaria.science.plantsresearch.R.string.and_was_last_modified_on) + " " + this.modifiedDate + " "
                            + getString(garvaria.science.plantsresearch.R.string.string_by) + " " +  this.author + ". "
                            + getString(garvaria.science.plantsresearch.R.string.It_has) + " " + this.linkCount + " "
                            + getString(garvaria.science.plantsresearch.R.string.scientific_references) + " - "
                            + getString(garvaria.science.plantsresearch.R.string.contact_the_author_for_details) + ". "
                            + getString(garvaria.science.plantsresearch.R.string.This_is_tagged_as_a_medicinal_recipe_consult_medical_expert_before_use);

                    notesTextView.setText(ReferenceInfo);
                }
            } else {
                if(linkCount == 1) {
                    String ReferenceInfo = getString(garvaria.science.plantsresearch.R.string.this_recipe_was_created_on) + " " + this.createdDate + " "
                            + getString(garvaria.science.plantsresearch.R.string.and_was_last_modified_on) + " " + this.modifiedDate + " "
                            + getString(garvaria.science.plantsresearch.R.string.string_by) + " " + this.author + ". "
                            + getString(garvaria.science.plantsresearch.R.string.It_has) + " "  + this.linkCount + " "
                            + getString(garvaria.science.plantsresearch.R.string.scientific_reference) + " - "
                            + getString(garvaria.science.plantsresearch.R.string.contact_the_author_for_details) + ".";

                    notesTextView.setText(ReferenceInfo);
                } else {
                    String ReferenceInfo = getString(garvaria.science.plantsresearch.R.string.this_recipe_was_created_on) + " " + this.createdDate + " "
                            + getString(garvaria.science.plantsresearch.R.string.and_was_last_modified_on) + " " + this.modifiedDate + " "
                            + getString(garvaria.science.plantsresearch.R.string.string_by) + " " +  this.author + ". "
                            + getString(garvaria.science.plantsresearch.R.string.It_has) + " " + this.linkCount + " "
                            + getString(garvaria.science.plantsresearch.R.string.scientific_references) + " - "
                            + getString(garvaria.science.plantsresearch.R.string.contact_the_author_for_details) + ".";

                    notesTextView.setText(ReferenceInfo);
                }
            }
        } else {
            // With no references the count sentence is replaced by
            // For_more_details_contact_author.
            if(category == 0) {
                String ReferenceInfo = getString(garvaria.science.plantsresearch.R.string.this_recipe_was_created_on) + " " + this.createdDate + " "
                        + getString(garvaria.science.plantsresearch.R.string.and_was_last_modified_on) + " " +  this.modifiedDate + " "
                        + getString(garvaria.science.plantsresearch.R.string.string_by) + " " + this.author + ". "
                        + getString(garvaria.science.plantsresearch.R.string.For_more_details_contact_author) + ". "
                        + getString(garvaria.science.plantsresearch.R.string.This_is_tagged_as_a_medicinal_recipe_consult_medical_expert_before_use);

                notesTextView.setText(ReferenceInfo);
            } else {
                String ReferenceInfo = getString(garvaria.science.plantsresearch.R.string.this_recipe_was_created_on) + " " + this.createdDate + " "
                        + getString(garvaria.science.plantsresearch.R.string.and_was_last_modified_on) + " " +  this.modifiedDate + " "
                        + getString(garvaria.science.plantsresearch.R.string.string_by) + " " + this.author + ". "
                        + getString(garvaria.science.plantsresearch.R.string.For_more_details_contact_author) + ".";

                notesTextView.setText(ReferenceInfo);
            }
        }

        // if no section is selected, show the Recipe name section anyway
        boolean flag =true;
        // Scans every flag, and flag stays true only when none is set, for example six false
        // values or an array of length zero.
        boolean[] bools = selectedSections;
        int i, length = bools.length;

        for(i = 0; i < length; i++) {
            if(bools[i]) {
                flag = false;
            }
        }

        // Fallback: with nothing selected the card would show only the notes line, so the name row
        // and icon are shown anyway.
        if(flag == true) {
            nameWrapper.setVisibility(View.VISIBLE);
            nameView.setText(recipeName);

            switch (category) {
                case 0:
                    recipeCategory.setImageResource(garvaria.science.plantsresearch.R.drawable.baseline_local_hospital_white_24dp);
                    break;
                case 1:
                    recipeCategory.setImageResource(garvaria.science.plantsresearch.R.drawable.baseline_directions_run_white_24dp);
                    break;
                case 2:
                    recipeCategory.setImageResource(garvaria.science.plantsresearch.R.drawable.round_fitness_center_white_24dp);
                    break;
                case 3:
                    recipeCategory.setImageResource(garvaria.science.plantsresearch.R.drawable.baseline_psychology_white_24dp);
                    break;
                case 4:
                    recipeCategory.setImageResource(garvaria.science.plantsresearch.R.drawable.baseline_local_dining_white_24dp);
                    break;
                case 5:
                    recipeCategory.setImageResource(garvaria.science.plantsresearch.R.drawable.baseline_compost_white_24dp);
                    break;
                case 6:
                    recipeCategory.setImageResource(garvaria.science.plantsresearch.R.drawable.baseline_local_cafe_white_24dp);
                    break;
                case 7:
                    recipeCategory.setImageResource(garvaria.science.plantsresearch.R.drawable.baseline_local_bar_white_24dp);
                    break;
                case 8:
                    recipeCategory.setImageResource(garvaria.science.plantsresearch.R.drawable.baseline_science_white_24dp);
                    break;
                default:
                    recipeCategory.setImageResource(garvaria.science.plantsresearch.R.drawable.baseline_pending_white_24dp);
            }
        }
    }


    /**
     * Captures the whole scroll content as a PNG in the app's external Pictures directory and
     * opens a share chooser for it. Any Throwable along the way, including a failed bitmap
     * allocation or file write, is logged under "share_screen" and reported with an error snackbar
     * instead of being passed up.
     */
    public final void shareScreenshot() {
        // getContext is null once the fragment is detached; getExternalFilesDir below then throws
        // inside the try and ends in the catch block.
        final Context context = getContext();

        // Shown before the slow work so the user sees a response, with the activity content view
        // as its anchor.
        Snackbar snackbar = Snackbar
                .make(view, getResources().getString(garvaria.science.plantsresearch.R.string.snackbar_one_moment), Snackbar.LENGTH_SHORT);
        // With a null listener the Snackbar shows no action button, so only the message appears.
        snackbar.setAction("Action", null);

        //---change just this snackbar width to allow it to be full width
        View snackbarView = snackbar.getView();
        // Widens only this snackbar's view to the full parent width.
        snackbarView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

        //---display Snackbar with LENGTH_SHORT duration
        snackbar.show();

        try {

            // Installs a VM policy built with no detections, which replaces the active VM policy
            // for the whole process, not just for this call.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            // Get the view and take the screenshot
            final ScrollView scrollView = (ScrollView) rootView.findViewById(garvaria.science.plantsresearch.R.id.scroll_view);
            // The file name is fixed, so each share overwrites the previous image in app-specific
            // external storage.
            File screenshot = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Plants_Research_Share_Image.png");

            // The drawing cache is enabled only around the draw and disabled again right after it.
            scrollView.setDrawingCacheEnabled(true);
            // The bitmap is sized from the scroll view's first child, so the full content height
            // is captured and not only the visible part. For example, a 1080 by 3000 child at
            // ARGB_8888 (4 bytes per pixel) needs 12,960,000 bytes, about 12.4 MiB. A missing
            // child, or one with zero width or height, throws, and the catch below handles it.
            int totalHeight = scrollView.getChildAt(0).getHeight();
            // Create the bitmap
            Bitmap bitmap = Bitmap.createBitmap(scrollView.getChildAt(0).getWidth(),
                    totalHeight, Bitmap.Config.ARGB_8888);
            // Draw the view into the bitmap
            Canvas canvas = new Canvas(bitmap);

            // Draw background
            Drawable bgDrawable = scrollView.getBackground();
            // The background is painted first so that transparent parts of the card are filled in
            // the PNG, with black used when there is no background drawable.
            if (bgDrawable != null)
                bgDrawable.draw(canvas);
            else
                canvas.drawColor(Color.BLACK);
            // Draw the view
            scrollView.draw(canvas);

            scrollView.setDrawingCacheEnabled(false);

            // The stream is closed in finally even when compress or flush throws, and that
            // exception then reaches the outer catch.
            FileOutputStream output = new FileOutputStream(screenshot);
            try {
                // PNG is lossless, so the quality value 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                output.flush();
            } finally {
                output.close();
            }

            Intent intent = new Intent(Intent.ACTION_SEND);
            // The authority must match a FileProvider the app declares. Other apps receive the
            // returned content URI, never the file path.
            Uri uri = FileProvider.getUriForFile(getContext(),
                    "garvaria.science.plantsresearch.provider",
                    screenshot);

            // A wildcard image type lets the chooser offer any app that accepts images.
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Grants the receiving app temporary read access to the content URI; without it the
            // target could not open the file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, getString(garvaria.science.plantsresearch.R.string.share_image_using)));

        } catch (Throwable e) {
            Log.d("share_screen", "Couldn't save screenshot", e);
            // The error snackbar is set up like the first one, with the same anchor, full width
            // and short duration.
            Snackbar snackbar2 = Snackbar
                    .make(view, getString(garvaria.science.plantsresearch.R.string.error_couldnt_save_screenshot), Snackbar.LENGTH_SHORT);
            snackbar2.setAction("Action", null);

            //---change just this snackbar width to allow it to be full width
            View snackbarView2 = snackbar2.getView();
            snackbarView2.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

            //---display Snackbar with LENGTH_SHORT duration
            snackbar2.show();
        }
    }



    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // Only a MainActivity host supplies the analytics instance; any other host leaves
        // analytics null, which turns off screen logging.
        if (context instanceof MainActivity) {
            analytics = ((MainActivity) context).firebaseAnalytics;
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
        BaseBundle args = getArguments();

        // Without arguments, recipeId, recipeType and linkCount stay 0 and all six section flags
        // stay false.
        if(args != null) {
            this.recipeId = args.getLong("recipe_ID");
            this.recipeType = args.getInt("recipe_TYPE");
            this.linkCount = args.getInt("recipe_number_of_links");
            // Replaces the default array entirely, with whatever length the caller passed.
            this.selectedSections = args.getBooleanArray("selected_sections");
        }

        //---set up a background handler thread and a main thread handler
        HandlerThread handlerThread = new HandlerThread("BackgroundThread");
        // The thread must be started before getLooper is called; it is stopped in onDestroy.
        handlerThread.start();
        backgroundHandler = new Handler(handlerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());

        //---load the String arrays used by this class
        String[] recipeSections = getResources().getStringArray(garvaria.science.plantsresearch.R.array.recipe_sections_in_share);

        plantParts = getResources().getStringArray(garvaria.science.plantsresearch.R.array.plant_parts);

        // getContext is non-null here because onCreate runs after onAttach.
        analyticsEnabled = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("FirebaseAnalytics", false);
        //---create the viewModels for this recipe ID and type
        IngredientViewModelFactory recipesFactory = new IngredientViewModelFactory(getActivity().getApplication(), -1, -1,
                recipeId, recipeType);
        // Both factories receive recipeId and recipeType, so the arguments must be read first. The
        // ViewModels are kept in this fragment's own store, so they last as long as the fragment
        // and not the activity.
        recipeViewModel = new ViewModelProvider(getViewModelStore(), recipesFactory).get(RecipeIngredientViewModel.class);

        RecipeViewModelFactory detailsFactory = new RecipeViewModelFactory(getActivity().getApplication(),
                recipeType, recipeId, null, null);
        detailsViewModel = new ViewModelProvider(getViewModelStore(), detailsFactory).get(RecipeViewModel.class);
    }


    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //---(re)inflate the menu options Views
        menu.clear();
        // The menu is cleared before inflating, so items added earlier do not remain next to
        // share_menu.
        inflater.inflate(garvaria.science.plantsresearch.R.menu.share_menu, menu);
    }
}
