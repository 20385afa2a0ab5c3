package garvaria.science.plantsresearch.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import garvaria.science.plantsresearch.Ingredient;
import garvaria.science.plantsresearch.R;
import garvaria.science.plantsresearch.Recipe;

/**
 * Renders one recipe as a card built from the chosen sections and shares a PNG screenshot of that
 * card through the system chooser.
 */
public class ShareRecipeFragment extends Fragment {

    private static final String TAG = "share_screen";
    private View parentLayout;
    private Recipe currentRecipe;
    private View root;
    IngredientsViewModel ingredientsViewModel;
    RecipesViewModel recipesViewModel;

    //tracking variables
    List<Ingredient> recipeIngredientsList = new ArrayList<>();
    /**
     * recipe_number_of_links comes only from the arguments and picks the wording of the notes
     * line: none, one reference, or several.
     */
    int recipeType, recipe_number_of_links;
    long recipe_ID;
    /**
     * Indexed in the same order as RECIPE_SECTIONS: 0 name, 1 author, 2 description, 3
     * ingredients, 4 preparation, 5 application. With no arguments it stays all false, and
     * labelSections then still shows the name.
     */
    boolean[] selected_sections = new boolean[6];
    String recipe_category;

    //this is for the recipe items
    String recipeName, recipeAuthor, recipeDescription, recipeIngredients, recipePreparation, recipeApplication;
    String recipeCreatedDate, recipeModifiedDate;
    int recipeCategory;
    int recipe_text_length; // this to check if the recipe is more than 250 or not - if it is over 250 the user is warned

    static final String[] RECIPE_SECTIONS = {"Recipe name", "Author", "Description", "Ingredients", "Preparation", "Application"};
    /**
     * Ingredient plant parts are saved as numbers that index this array, so reordering or
     * inserting entries changes how parts already saved are shown.
     */
    static final String[] PLANT_PARTS = { "Flower", "Leaf", "Root", "Fruit", "Bud", "Bark", "Wood", "Node", "Seed", "Shell", "Peel", "Bulb", "Stalk", "Other"};
    //ingredient type and class numbers
    private static final int PLANT_TYPE = 0, HONEY_TYPE = 2,
            ALCOHOLS_TYPE = 1, WATERS_TYPE = 1, SUGARS_TYPE = 3, SOLIDS_TYPE = 4, SALTS_TYPE = 5, PROTEINS_TYPE = 3,
            PLANT_CLASS = 0, HONEY_CLASS = 1, ALCOHOLS_CLASS = 5, WATERS_CLASS = 8, SUGARS_CLASS = 3, SALTS_CLASS = 4, PROTEINS_CLASS = 6,
            MILK_TYPE = 1, MILK_CLASS = 7, FROZEN_TYPE = 6;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //tell the fragment that it does have an options menu
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items added by the activity or other fragments, so only the share
        // menu is shown.
        menu.clear();
        inflater.inflate(R.menu.share_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            //check if the recipe isn't too long - if it is the user gets a warning
            if (recipe_text_length > 250) {
                AlertDialog.Builder long_warning_builder = new AlertDialog.Builder(getActivity());
                long_warning_builder.setTitle(getResources().getString(R.string.long_recipe_title));
                long_warning_builder.setMessage(getResources().getString(R.string.long_recipe_message));
                long_warning_builder.setPositiveButton(getResources().getString(R.string.proceed), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        shareAction();
                    }
                });
                long_warning_builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                long_warning_builder.show();
            }
            //for any recipe not over 250 characters go straight to sharing...
            else {
                shareAction();
            }
        }
        // Returning false lets the activity and other fragments also handle the selected item.
        return false;
    }

    //lifecycle callback to set up the app UI back into view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // labelSections runs below before any data has arrived, so the card first shows
        // placeholder texts, which are replaced when the observers fire.
        root = inflater.inflate(R.layout.share_screen_one_recipe, container, false);
        //extract data from bundle
        extractBundle();
        //first, we work out which VMs we need
        //Use the view models factory to create an instance of the Ingredients ViewModel...
        ingredientsViewModel =
                new ViewModelProvider(this, new IngredientsViewModelFactory(
                        getActivity().getApplication(), -1L, -1L, recipe_ID, -1L, recipeType)).get(IngredientsViewModel.class);
        //Use the view models factory to create an instance of the Recipes ViewModel...
        recipesViewModel =
                new ViewModelProvider(this, new RecipesViewModelFactory(
                        getActivity().getApplication(), recipeType, recipe_ID)).get(RecipesViewModel.class);
        //we need to listen for any updates in database - first the ingredients...
        ingredientsViewModel.getIngredientsByRecipeID().observe(getViewLifecycleOwner(), new Observer<List<Ingredient>>() {
            @Override
            public void onChanged(final List<Ingredient> recipeINGs) {
                if (currentRecipe == null) {
                    recipeIngredientsList = recipeINGs;
                }

                recipeIngredientsList = recipeINGs;

                //if there is a change to the ingredients the entire list gets updated!
                new ingredientsUpdateAsync().execute();
            }
        });
        //now observe the recipe item's data
        recipesViewModel.getRecipeByThisID().observe(getViewLifecycleOwner(), new Observer<Recipe>() {
            @Override
            public void onChanged(final Recipe updatedRecipe) {
                if (currentRecipe == null) {
                    currentRecipe = updatedRecipe;
                }

                currentRecipe = updatedRecipe;
                //tell the software to refresh the current list item
                new recipeUpdateAsync().execute();
            }
        });

        labelSections();
        //parentLayout is this...
        parentLayout = getActivity().findViewById(android.R.id.content);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * When arguments are present they must hold a six-element "selected_sections" array. If the
     * key is missing, getBooleanArray returns null and labelSections fails when it indexes the
     * array.
     */
    public void extractBundle() {
        //check if the bundle is null or not - if it isn't you need to retrieve its arguments - the recipe ID, type and number of links
        if (getArguments() != null) {
            recipe_ID = getArguments().getLong("recipe_ID");
            recipeType = getArguments().getInt("recipe_TYPE");
            recipe_number_of_links = getArguments().getInt("recipe_number_of_links");
            selected_sections = getArguments().getBooleanArray("selected_sections"); //this is the array of booleans telling you what to show
        }
    }

    //this takes the list of ingredients and adds them in individually
    public void buildIngredientsLayout() {
        //this gets the array list of ingredients and displays it
        int i;
        String plant_parts_string, quantity, name, ingredient_parts;
        String[] splited_array;
        ImageView ingredient_icon;
        TextView ingredient_details;

        LinearLayout ingredients_layout = root.findViewById(R.id.ingredients_table);
        ingredients_layout.removeAllViews();

        for (Ingredient item: recipeIngredientsList){
            final View child = View.inflate(getActivity(), R.layout.one_ingredient_share_layout, null);
            ingredients_layout.addView(child);

            ingredient_icon = child.findViewById(R.id.ingredient_share_icon);
            ingredient_details = child.findViewById(R.id.ingredient_share_name);

            name = item.getIngredientName();
            quantity = item.getIngredientQuantity();
            ingredient_parts = item.getIngredientPlantParts();
            int iType = item.getType();

            //take the plant parts list string
            if (ingredient_parts != null && ingredient_parts.length() != 0){
                // Each entry must be a decimal integer, because Integer.parseInt throws
                // NumberFormatException on anything else.
                splited_array = ingredient_parts.split(";"); //all plant parts entered as a string that needs to be split

                plant_parts_string = "";
                for (i=0; i < splited_array.length; i++) {
                    int this_part_number = Integer.parseInt(splited_array[i]);
                    if ((this_part_number < PLANT_PARTS.length + 1) && ( this_part_number > -1)) {
                        //the following is to see if it is the second last item in the list - if so, it inserts ' and '
                        if (splited_array.length > 1 && (splited_array.length - i == 2)) {
                            plant_parts_string = plant_parts_string + PLANT_PARTS[this_part_number] + " and ";
                        } else {
                            plant_parts_string = plant_parts_string + PLANT_PARTS[this_part_number] + ", ";
                        }
                    }
                }
                if (plant_parts_string.length() != 0) {
                    //remove last two character - " , "
                    plant_parts_string = plant_parts_string.substring(0, plant_parts_string.length() - 2);
                }
                else {
                    //no known part numbers - keep the raw string
                    plant_parts_string = ingredient_parts;
                }
            }
            else{
                plant_parts_string = "unspecified parts";
            }

            //the conditional to set the image resource depending on ingredient type...
            if(iType  == PLANT_TYPE){
                ingredient_icon.setImageResource(R.drawable.baseline_local_florist_white_18dp);
            }
            else if(iType == MILK_TYPE || iType == ALCOHOLS_TYPE || iType == WATERS_TYPE){
                ingredient_icon.setImageResource(R.drawable.baseline_local_drink_white_18dp);
            }
            else if(iType == HONEY_TYPE){
                ingredient_icon.setImageResource(R.drawable.baseline_water_drop_white_18dp);
            }
            //for sugars and proteins both type are identical
            else if(iType == SUGARS_TYPE || iType == PROTEINS_TYPE){
                ingredient_icon.setImageResource(R.drawable.baseline_landscape_white_18dp);
            }
            else if(iType == SOLIDS_TYPE){
                ingredient_icon.setImageResource(R.drawable.baseline_change_history_white_18dp);
            }
            else if(iType == SALTS_TYPE){
                ingredient_icon.setImageResource(R.drawable.baseline_grain_white_18dp);
            }
            else if(iType == FROZEN_TYPE){
                ingredient_icon.setImageResource(R.drawable.baseline_ac_unit_white_18dp);
            }

            //depending on the ingredient type, display the ingredient name and (quantity plus plant parts if applicable)...
            //if plant display plant and the information...
            if(iType == PLANT_TYPE) {
                //display the ingredient quantity if specified
                if (quantity != null && quantity.length() > 0 ) {
                    ingredient_details.setText(name + ", " + quantity + " from " +plant_parts_string);
                }
                else {
                    ingredient_details.setText(name + ", unspecified quantity from " +plant_parts_string);
                }
            }
            else {
                if (quantity != null && quantity.length() > 0 ) {
                    ingredient_details.setText(name + ", " + quantity);
                }
                else {
                    ingredient_details.setText(name + ", unspecified quantity");
                }
            }
        }

        // With no ingredients a single placeholder row is added, so the ingredients section is
        // never left blank.
        if (recipeIngredientsList.size() == 0){
            final View child = View.inflate(getActivity(), R.layout.one_ingredient_share_layout, null);
            ingredients_layout.addView(child);

            ingredient_icon = child.findViewById(R.id.ingredient_share_icon);
            ingredient_details = child.findViewById(R.id.ingredient_share_name);

            ingredient_icon.setImageResource(R.drawable.baseline_pending_white_18dp);
            ingredient_details.setText(getResources().getString(R.string.no_ingredients_sharetext));
        }

    }

    /**
     * The snackbar is only a notice. The capture runs straight away on the same thread rather than
     * waiting for the snackbar.
     */
    public void shareAction(){
        //this takes a screenshot and then shares the screenshot as a png to other apps
        Snackbar snackbar = Snackbar
                .make(parentLayout, "One moment...", Snackbar.LENGTH_SHORT)
                .setAction("Action", null);
        View snackbarView = snackbar.getView();
        ViewGroup.LayoutParams params = snackbarView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.show();
        // threading is false here, so only the image is shared from this screen, with no
        // EXTRA_TEXT.
        takeScreenShotAndShare(getContext(), false, "");
    }

    /**
     * Can be called many times, at first with null fields and then after each update. It only sets
     * visibility and text, so repeated calls leave the same result.
     */
    public void labelSections(){
        //this is the name
        RelativeLayout section_wrapper =  root.findViewById(R.id.recipe_name_wrapper);
        TextView section_text = root.findViewById(R.id.recipe_name_content);
        ImageView recipe_category_share_icon = root.findViewById(R.id.recipe_category_share_icon);
        if (selected_sections[0]) {
            section_wrapper.setVisibility(View.VISIBLE);
            section_text.setText(recipeName);
            //here also need to display the appropriate category symbol
            if (recipeCategory == 0) {
                recipe_category_share_icon.setImageResource(R.drawable.baseline_local_hospital_white_24dp);
            }
            else if (recipeCategory == 1) {
                recipe_category_share_icon.setImageResource(R.drawable.baseline_directions_run_white_24dp);
            }
            else if (recipeCategory == 2) {
                recipe_category_share_icon.setImageResource(R.drawable.baseline_psychology_white_24dp);
            }
            else if (recipeCategory == 3) {
                recipe_category_share_icon.setImageResource(R.drawable.baseline_local_dining_white_24dp);
            }
            else if (recipeCategory == 4) {
                recipe_category_share_icon.setImageResource(R.drawable.baseline_compost_white_24dp);
            }
            else if (recipeCategory == 5) {
                recipe_category_share_icon.setImageResource(R.drawable.baseline_local_cafe_white_24dp);
            }
            else if (recipeCategory == 6) {
                recipe_category_share_icon.setImageResource(R.drawable.baseline_local_bar_white_24dp);
            }
            else if (recipeCategory == 7) {
                recipe_category_share_icon.setImageResource(R.drawable.baseline_science_white_24dp);
            }
            else {
                recipe_category_share_icon.setImageResource(R.drawable.baseline_pending_white_24dp);
            }
        }
        else {
            section_wrapper.setVisibility(View.GONE);
        }
        //now do author
        section_text =  root.findViewById(R.id.recipe_author_content);
        section_wrapper =  root.findViewById(R.id.recipe_author_wrapper);
        if (selected_sections[1]) {
            section_wrapper.setVisibility(View.VISIBLE);
            if (recipeAuthor != null && recipeAuthor.length() > 0) {
                section_text.setText(recipeAuthor);
            }
            else {
                section_text.setText(getResources().getString(R.string.not_yet_assigned));
            }
        }
        else {
            section_wrapper.setVisibility(View.GONE);
        }
        //now do description
        section_text =  root.findViewById(R.id.recipe_description_content);
        section_wrapper =  root.findViewById(R.id.recipe_description_wrapper);
        if (selected_sections[2]) {
            section_text.setVisibility(View.VISIBLE);
            section_wrapper.setVisibility(View.VISIBLE);
            if (recipeDescription != null && recipeDescription.length() > 0) {
                section_text.setText(recipeDescription);
            }
            else {
                section_text.setText(getResources().getString(R.string.not_yet_assigned));
            }
        }
        else {
            section_wrapper.setVisibility(View.GONE);
        }
        //now ingredients - this just tells what to do with the wrapper - only need to display, as the ingredients are added
        section_wrapper =  root.findViewById(R.id.recipe_ingredients_wrapper);
        if (selected_sections[3]) {
            section_wrapper.setVisibility(View.VISIBLE);
        }
        else {
            section_wrapper.setVisibility(View.GONE);
        }
        //now preparation
        section_text =  root.findViewById(R.id.recipe_preparation_content);
        section_wrapper =  root.findViewById(R.id.recipe_preparation_wrapper);
        if (selected_sections[4]) {
            section_wrapper.setVisibility(View.VISIBLE);
            if (recipePreparation != null && recipePreparation.length() > 0) {
                section_text.setText(recipePreparation.trim());
            }
            else {
                section_text.setText(getResources().getString(R.string.no_preparation_sharetext));
            }
        }
        else {
            section_wrapper.setVisibility(View.GONE);
        }
        //now application
        section_text =  root.findViewById(R.id.recipe_application_content);
        section_wrapper =  root.findViewById(R.id.recipe_application_wrapper);
        if (selected_sections[5]) {
            section_wrapper.setVisibility(View.VISIBLE);
            if (recipeApplication != null && recipeApplication.length() > 0) {
                section_text.setText(recipeApplication);
            }
            else {
                section_text.setText(getResources().getString(R.string.no_application_sharetext));
            }
        }
        else {
            section_wrapper.setVisibility(View.GONE);
        }
        //there is no option to not show the notes - it just needs to be updated depending on if this is a medicinal or non-medicinal recipe
        section_text =  root.findViewById(R.id.recipe_notes_content);
        //depending on the data you either show the text with a line about authors and make a line for going to the doctor...
        if (recipe_number_of_links != 0) {
            if (recipeCategory == 0 ) {
                if (recipe_number_of_links == 1) {
                    section_text.setText("This recipe was created on " + recipeCreatedDate + " and was last modified on " + recipeModifiedDate + " by " + recipeAuthor + ". It has " + recipe_number_of_links + " scientific reference - contact the author for details. This is tagged as a medicinal recipe so you should consult with a doctor before using it.");
                }
                else {
                    section_text.setText("This recipe was created on " + recipeCreatedDate + " and was last modified on " + recipeModifiedDate + " by " + recipeAuthor + ". It has " + recipe_number_of_links + " scientific references - contact the author for details. This is tagged as a medicinal recipe so you should consult with a doctor before using it.");
                }
            }
            else {
                if (recipe_number_of_links == 1) {
                    section_text.setText("This recipe was created on " + recipeCreatedDate + " and was last modified on " + recipeModifiedDate + " by " + recipeAuthor + ". It has " + recipe_number_of_links + " scientific reference - contact the author for details.");
                }
                else {
                    section_text.setText("This recipe was created on " + recipeCreatedDate + " and was last modified on " + recipeModifiedDate + " by " + recipeAuthor + ". It has " + recipe_number_of_links + " scientific references - contact the author for details.");
                }

            }
        }
        else {
            if (recipeCategory == 0 ) {
                section_text.setText("This recipe was created on " + recipeCreatedDate + " and was last modified on " + recipeModifiedDate + " by " + recipeAuthor + ". For more details please contact the author. This is tagged as a medicinal recipe so you should consult with a doctor before using it.");
            }
            else {
                section_text.setText("This recipe was created on " + recipeCreatedDate + " and was last modified on " + recipeModifiedDate + " by " + recipeAuthor + ". For more details please contact the author.");
            }

        }
        //check whether any section was selected at all
        boolean empty_sections_array = true;
        for (boolean postion_item: selected_sections){
            if (postion_item) {
                empty_sections_array = false;
            }
        }
        // If no section was selected, the name and category icon are forced visible so the card
        // holds more than the notes line.
        if (empty_sections_array) {
            //this is to make sure you at least have the title
            //this is the name
            section_wrapper =  root.findViewById(R.id.recipe_name_wrapper);
            section_text = root.findViewById(R.id.recipe_name_content);
            recipe_category_share_icon = root.findViewById(R.id.recipe_category_share_icon);
            section_wrapper.setVisibility(View.VISIBLE);
            section_text.setText(recipeName);
            //here also need to display the appropriate category symbol
            if (recipeCategory == 0) {
                recipe_category_share_icon.setImageResource(R.drawable.baseline_local_hospital_white_24dp);
            }
            else if (recipeCategory == 1) {
                recipe_category_share_icon.setImageResource(R.drawable.baseline_directions_run_white_24dp);
            }
            else if (recipeCategory == 2) {
                recipe_category_share_icon.setImageResource(R.drawable.baseline_psychology_white_24dp);
            }
            else if (recipeCategory == 3) {
                recipe_category_share_icon.setImageResource(R.drawable.baseline_local_dining_white_24dp);
            }
            else if (recipeCategory == 4) {
                recipe_category_share_icon.setImageResource(R.drawable.baseline_compost_white_24dp);
            }
            else if (recipeCategory == 5) {
                recipe_category_share_icon.setImageResource(R.drawable.baseline_local_cafe_white_24dp);
            }
            else if (recipeCategory == 6) {
                recipe_category_share_icon.setImageResource(R.drawable.baseline_local_bar_white_24dp);
            }
            else if (recipeCategory == 7) {
                recipe_category_share_icon.setImageResource(R.drawable.baseline_science_white_24dp);
            }
            else {
                recipe_category_share_icon.setImageResource(R.drawable.baseline_pending_white_24dp);
            }
        }
    }

    public void takeScreenShotAndShare(final Context context, final boolean threading, final String shareText) {
        try {
            File screenshots_directory;
            Uri screenshot_URI;

            String full_photo_file_path;
            Bitmap bimap;
            FileOutputStream fos;
            Intent file_share_intent;

            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            //- the scrollview not the linear layout...
            ScrollView single_recipe_root = root.findViewById(R.id.scroll_view);
            //the image file the screenshot is saved to
            screenshots_directory = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Plants_Research_Share_Image.png" );
            //path to the screenshot on device
            full_photo_file_path = screenshots_directory.getAbsolutePath();
            single_recipe_root.setDrawingCacheEnabled(true);
            // The height and width come from the scroll view's first child, not the scroll view
            // itself, so the whole content is drawn and not just the visible part. At ARGB_8888 (4
            // bytes per pixel), content of 1080 x 5000 pixels needs about 21.6 MB.
            bimap = getBitmapFromView(single_recipe_root, single_recipe_root.getChildAt(0).getHeight(), single_recipe_root.getChildAt(0).getWidth());
            single_recipe_root.setDrawingCacheEnabled(false);
            //write the file and save it
            fos = new FileOutputStream(new File(full_photo_file_path));
            try {
                // PNG ignores the quality value of 100, since it is always lossless.
                bimap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            file_share_intent = new Intent(Intent.ACTION_SEND);
            // The authority must match a FileProvider declared for this app whose paths cover this
            // file. Otherwise getUriForFile throws IllegalArgumentException, which the catch below
            // turns into the error snackbar.
            screenshot_URI = FileProvider.getUriForFile(getContext(), "garvaria.science.plantsresearch.provider", screenshots_directory);
            //the file share intent published here.
            file_share_intent.setType("image/*");
            //the intent with both the image and the text, or just the image

            if(threading) {
                file_share_intent.putExtra(Intent.EXTRA_TEXT, shareText);
            }
            file_share_intent.putExtra(Intent.EXTRA_STREAM, screenshot_URI);
            //let the receiving app read the shared file
            file_share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //now the chooser intent
            this.startActivity(Intent.createChooser(file_share_intent, "Share image using"));
        } catch (Throwable e) {
            Log.d(TAG, "Couldn't save screenshot", e);
            Snackbar snackbar = Snackbar
                    .make(parentLayout, "Error - couldn't save screenshot", Snackbar.LENGTH_SHORT)
                    .setAction("Action", null);
            View snackbarView = snackbar.getView();
            ViewGroup.LayoutParams params = snackbarView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            snackbar.show();
        }
    }

    //draws the view onto a bitmap of the given size - used with the scroll view's first child dimensions so the whole content is captured
    private Bitmap getBitmapFromView(View v, int height, int width) {
        Bitmap b = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Drawable bgDrawable = v.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(c);
        } else {
            // Without a background the canvas is filled black, so transparent parts of the card
            // appear opaque black in the PNG and not see-through.
            c.drawColor(Color.BLACK);
        }
        v.draw(c);
        return b;
    }

    //the AsyncTask class to load the list of ingredient recipes...
    class ingredientsUpdateAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            //we need to retrieve and/or update the data on this recipe...
            Collections.reverse(recipeIngredientsList);
            recipeIngredients = "";
            for (Ingredient item : recipeIngredientsList) {
                String ingredient_plant_parts, quantity;
                String[] splited_array;
                //now add quantity and plant parts to the relevant data containers
                quantity = item.getIngredientQuantity();
                int iType = item.getType();
                if (quantity == null || quantity.length() < 1) {
                    quantity = "Unspecified quantity";
                }
                ingredient_plant_parts = item.getIngredientPlantParts();

                //take the plant parts list string
                //handle honeys without plant parts...
                if (ingredient_plant_parts != null && ingredient_plant_parts.length() != 0){
                    splited_array = ingredient_plant_parts.split(";"); //all plant parts entered as a string that needs to be split

                    ingredient_plant_parts = "";
                    for (int i = 0; i < splited_array.length; i++) {
                        int this_part_number = Integer.parseInt(splited_array[i]);
                        // Only part numbers 0 to 9 (Flower to Shell) appear in this text. Higher
                        // numbers are silently left out.
                        if ((this_part_number < 10) && ( this_part_number > -1)) {
                            //the following is to see if it is the second last item in the list - if so, it inserts ' and '
                            if (splited_array.length > 1 && (splited_array.length - i == 2)) {
                                ingredient_plant_parts = ingredient_plant_parts + PLANT_PARTS[this_part_number] + " and ";

                            } else {
                                ingredient_plant_parts = ingredient_plant_parts + PLANT_PARTS[this_part_number] + ", ";

                            }
                        }
                    }
                    if (ingredient_plant_parts.length() > 1) {
                        //remove last two character - " , "
                        ingredient_plant_parts = ingredient_plant_parts.substring(0, ingredient_plant_parts.length() - 2);
                    }
                }
                else{
                    ingredient_plant_parts = "unspecified parts";
                }
                if (iType == 0){
                    // Each line reads "<quantity> of <name> from <parts>" for plants, for example
                    // "2 cups of Mint from Leaf and Flower". Other types get "<quantity> of
                    // <name>". An empty quantity becomes "Unspecified quantity".
                    recipeIngredients = recipeIngredients + quantity + " of " + item.getIngredientName() + " from " + ingredient_plant_parts + "\n";
                }
                else{
                    recipeIngredients = recipeIngredients + quantity + " of " + item.getIngredientName() + "\n";
                }
            }
            //trim off the last line break
            if (recipeIngredients.length() > 2) {
                recipeIngredients = recipeIngredients.substring(0, recipeIngredients.length() - 1);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            //only build the ingredients list when that section is shown
            if (selected_sections[3]) {
                buildIngredientsLayout();
            }
            labelSections();
        }
    }

    /**
     * Copies the observed recipe's fields into the tracking fields, trimming every text that is
     * not null, then relabels the card on the main thread.
     */
    class recipeUpdateAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            //we need to retrieve and/or update the data on this recipe...

            recipeName = currentRecipe.getRecipeName();
            if (recipeName != null) {
                recipeName = recipeName.trim(); //without any spaces at start or end...
            }

            //get recipe author
            recipeAuthor = currentRecipe.getRecipeAuthorName();
            if (recipeAuthor != null) {
                recipeAuthor = recipeAuthor.trim(); //without any spaces at start or end...
            }

            //get recipe description
            recipeDescription = currentRecipe.getRecipeDescription();
            if (recipeDescription != null) {
                recipeDescription = recipeDescription.trim();
            }

            //get recipe preparation
            recipePreparation = currentRecipe.getRecipePreparation();
            if (recipePreparation != null) {
                recipePreparation = recipePreparation.trim();
            }

            // Only the category values 0 to 7 have their own icon in labelSections.
            recipeCategory = currentRecipe.getRecipeCategory();

            recipeApplication = currentRecipe.getRecipeApplication();
            if (recipeApplication != null) {
                recipeApplication = recipeApplication.trim();
            }

            recipeCreatedDate = currentRecipe.getRecipeCreatedDate();
            if (recipeCreatedDate != null) {
                recipeCreatedDate = recipeCreatedDate.trim();
            }

            recipeModifiedDate = currentRecipe.getRecipeModifiedDate();
            if (recipeModifiedDate != null) {
                recipeModifiedDate = recipeModifiedDate.trim();
            }
            //get recipe type
            recipeType = currentRecipe.getRecipeType();

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            //we need to reset the layout of the recipe - all but the array container...
            super.onPostExecute(s);
            labelSections();
        }
    }
}
