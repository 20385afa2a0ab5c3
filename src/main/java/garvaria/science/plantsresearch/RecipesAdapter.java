/*
 * Binds a list of Recipe objects to rows of an ArrayAdapter-backed list, filling each row with
 * name, description, modified date, a source label and a category icon. The list passed to the
 * constructor is the backing list shared with the ArrayAdapter superclass, so updateRecipes
 * rewrites it in place and then asks the view to redraw. A single checkboxes_enabled flag switches
 * every row between showing a navigation arrow and showing a selection checkbox whose state is
 * written straight into each Recipe.
 */
package garvaria.science.plantsresearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class RecipesAdapter extends ArrayAdapter<Recipe> {

    Context context; 
    int layoutResourceID;     
    /**
     * Same list object handed to super, so clearing and refilling it here changes what the base
     * adapter counts and returns.
     */
    public List<Recipe> listOfRecipes; 
    /**
     * Index order matches the category numbers getView turns into icons: 0 Medicinal through 7
     * Science, with 8 Other falling to the default icon.
     */
    static final String[] categories = new String[]{"Medicinal", "Fitness", "Mental", "Culinary", "Farming", "Drink", "Cocktail", "Science", "Other"};
    
	RelativeLayout list_row_layout;
	/**
	 * Shared by all rows; changed only through enableCheckboxes and disableCheckboxes, which both
	 * force a redraw.
	 */
	boolean checkboxes_enabled = false;
        
    /**
     * Leaves listOfRecipes null, so the methods here that use it need the three-argument
     * constructor.
     */
    public RecipesAdapter(Context context, int textViewResourceId) {
    	super(context, textViewResourceId);
    }
    
    public RecipesAdapter(Context context, int layoutResourceID, List<Recipe> recipeList) {
    	super(context, layoutResourceID, recipeList);
        this.context = context;
        this.layoutResourceID = layoutResourceID;
        this.listOfRecipes = recipeList;
    }

	/**
	 * Clears before adding, so passing the backing list itself would leave it empty; the argument
	 * must be a separate list.
	 */
	public void updateRecipes(List<Recipe> newrecipes) {
		listOfRecipes.clear();
		listOfRecipes.addAll(newrecipes);
		this.notifyDataSetChanged();
	}
	
	public void disableCheckboxes() {
		checkboxes_enabled = false;
		this.notifyDataSetChanged();
	}

	public void enableCheckboxes() {
		checkboxes_enabled = true;
		this.notifyDataSetChanged();
	}

    /**
     * Changes only the category of the first recipe, then redraws so its icon updates; the list
     * must not be empty.
     */
    public void updateIcon(int whichIcon) {
    	listOfRecipes.get(0).setRecipeCategory(whichIcon);
    	this.notifyDataSetChanged();
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	
    	// Rows are recycled: a reused convertView keeps its old content, so every field below is
    	// set on each call rather than only when inflating.
    	if (convertView == null) { convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.list_row_recipe, null); }
        
		ImageView iconView;
		CheckBox recipe_checkbox;
		ImageView arrowView;
		
        list_row_layout = (RelativeLayout)convertView.findViewById(R.id.list_row_recipe);
    	final Recipe oneRecipe = listOfRecipes.get(position);
        String recipeAuthorName = oneRecipe.getRecipeAuthorName();

        if(oneRecipe != null) {
            TextView recipeNameView = (TextView)convertView.findViewById(R.id.result_listrow_subjectname_content);
            TextView recipeDescriptionView = (TextView)convertView.findViewById(R.id.result_subject_report_content);
            TextView recipeModifiedView = (TextView)convertView.findViewById(R.id.result_listrow_resultmodified_content);
            TextView recipeTypeView = (TextView)convertView.findViewById(R.id.result_listrow_improvement_content);
            iconView = (ImageView)convertView.findViewById(R.id.list_icon_result);
			arrowView = (ImageView)convertView.findViewById(R.id.rightarrow);
			// Clears the previous icon before one of the category branches below sets a resource.
			iconView.setImageIcon(null);
			recipe_checkbox = (CheckBox)convertView.findViewById(R.id.checkbox_result);
    		
            String recipeName = oneRecipe.getRecipeName();
            String recipeDescription = oneRecipe.getRecipeDescription();
            String recipeModified = oneRecipe.getRecipeModifiedDate();
            int recipeType = oneRecipe.getRecipeType();
            int recipeCategory = oneRecipe.getRecipeCategory();

            recipeNameView.setText(recipeName);
            recipeDescriptionView.setText(recipeDescription);
            recipeModifiedView.setText(recipeModified);

            // Types 0 and 1 show fixed labels; type 2 shows the author name, or "App User" when
            // that name is null or empty.
            if(recipeType == 0) {
                recipeTypeView.setText("App Team"); }
            else if(recipeType == 1) {
                recipeTypeView.setText("Literature"); }
            else if(recipeType == 2) {
                if(recipeAuthorName == null || recipeAuthorName.isEmpty()) {
                    recipeTypeView.setText("App User"); }
                else
                recipeTypeView.setText(recipeAuthorName); }

            // Category numbers 0 to 7 each pick a fixed icon; any other value, including
            // negatives, gets the default pending icon. For example, category 5 shows the cafe
            // icon.
            if(recipeCategory == 0) {
                iconView.setImageResource(R.drawable.baseline_local_hospital_teal700pair_36dp); }
            else if(recipeCategory == 1) {
                iconView.setImageResource(R.drawable.baseline_directions_run_teal700pair_36dp); }
            else if(recipeCategory == 2) {
                iconView.setImageResource(R.drawable.baseline_psychology_teal700pair_36dp); }
            else if(recipeCategory == 3) {
                iconView.setImageResource(R.drawable.baseline_restaurant_menu_teal700pair_36dp); }
            else if(recipeCategory == 4) {
                iconView.setImageResource(R.drawable.baseline_agriculture_teal700pair_36dp); }
            else if(recipeCategory == 5) {
                iconView.setImageResource(R.drawable.baseline_local_cafe_teal700pair_36dp); }
            else if(recipeCategory == 6) {
                iconView.setImageResource(R.drawable.baseline_local_bar_teal700pair_36dp); }
            else if(recipeCategory == 7) {
                iconView.setImageResource(R.drawable.baseline_science_teal700pair_36dp); }
            else {
                iconView.setImageResource(R.drawable.baseline_pending_teal700pair_36dp); }
            
            // A new listener is attached on every bind so it writes to the recipe now shown in
            // this recycled row, copying the checkbox state into that recipe's selected flag.
            recipe_checkbox.setOnClickListener(new View.OnClickListener() {
          		public void onClick(View v) {
          			if (recipe_checkbox.isChecked()) {
          				oneRecipe.setRecipeSelected(true);
          			} else {
          				oneRecipe.setRecipeSelected(false);
          			}
          		}
      		});
            
            // With checkboxes on, the arrow is hidden and the box is restored from the recipe's
            // flag, since a recycled box may hold another row's state. With them off, the box is
            // hidden and unchecked, but the recipes' selected flags are left as they were.
            if (checkboxes_enabled) {
            	arrowView.setVisibility(View.INVISIBLE);
            	recipe_checkbox.setVisibility(View.VISIBLE);
        		if (oneRecipe.isRecipeSelected()) {
        			recipe_checkbox.setChecked(true);
        		} else {
        			recipe_checkbox.setChecked(false);
        		}
        	} else {
        		arrowView.setVisibility(View.VISIBLE);
        		recipe_checkbox.setVisibility(View.INVISIBLE);
        		recipe_checkbox.setChecked(false);
        	}
            
        }

        return convertView;
    }
}
