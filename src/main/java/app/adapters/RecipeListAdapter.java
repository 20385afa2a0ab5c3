/*
 * Binds Recipe objects to list_row_recipe rows in a RecyclerView. Each bind fills in the name,
 * author, description and modified date, with fallbacks for missing values, and picks a category
 * icon. It also connects the row tap and the delete icon to listeners that report the bound
 * position. The listener must be set to an ItemSelectedCallback before any tap, because both click
 * classes cast it.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import garvaria.science.plantsresearch.Recipe;

import java.util.List;

import garvaria.science.plantsresearch.R;

public final class RecipeListAdapter extends RecyclerView.Adapter {
   public RecipeListAdapter.RecipeListener listener;
   public final List<Recipe> recipes;

   public RecipeListAdapter(List<Recipe> recipes) {
      this.recipes = recipes;
   }

   @Override
   public final int getItemCount() {
      return this.recipes.size();
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
      return new RecipeListAdapter.RecipeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_recipe, parent, false));
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      RecipeListAdapter.RecipeViewHolder recipeHolder = (RecipeListAdapter.RecipeViewHolder)holder;
      int adapterPosition = recipeHolder.getAdapterPosition();
      Recipe recipe = this.recipes.get(adapterPosition);
      // A null recipe leaves the recycled row untouched.
      if(recipe != null) {
         String improvement = recipe.getRecipeAuthorName();
         String name = recipe.getRecipeName();
         String description = recipe.getRecipeDescription();
         String modified = recipe.getRecipeModifiedDate();
         int category = recipe.getRecipeCategory();
         // These are reset at every bind, so a reused row always starts with the arrow shown and
         // the delete icon hidden.
         recipeHolder.arrowIcon.setVisibility(View.VISIBLE);
         ImageView deleteIcon = recipeHolder.deleteIcon;
         deleteIcon.setVisibility(View.INVISIBLE);
         TextView nameView = recipeHolder.nameView;
         // Only null falls back to not_yet_assigned. An empty name is shown as blank.
         if(name != null) {
            nameView.setText(name);
         } else {
            nameView.setText(R.string.not_yet_assigned);
         }

         TextView improvementView = recipeHolder.improvementView;
         if(improvement != null) {
            improvementView.setText(improvement);
         } else {
            improvementView.setText(R.string.not_yet_assigned);
         }

         TextView descriptionView = recipeHolder.descriptionView;
         // description_not_provided is used only for null. An empty description shows blank.
         if(description != null) {
            descriptionView.setText(description);
         } else {
            descriptionView.setText(R.string.description_not_provided);
         }

         TextView modifiedView = recipeHolder.modifiedView;
         if(modified != null) {
            modifiedView.setText(modified);
         } else {
            modifiedView.setText(R.string.not_yet_assigned);
         }

         // This later check decides the final author text. A null or empty value gets the literal
         // "Not yet assigned.", which replaces the resource string set above.
         if(improvement != null && !improvement.isEmpty()) {
            improvementView.setText(improvement);
         } else {
            improvementView.setText("Not yet assigned.");
         }

         int iconRes;
         // Categories 0 to 8 each have their own icon, and any other value, negative included,
         // gets the pending icon. For example, category 4 gives the restaurant menu icon.
         if(category == 0) {
            iconRes = R.drawable.baseline_local_hospital_teal700pair_36dp;
         } else if(category == 1) {
            iconRes = R.drawable.baseline_directions_run_teal700pair_36dp;
         } else if(category == 2) {
            iconRes = R.drawable.round_fitness_center_36dp;
         } else if(category == 3) {
            iconRes = R.drawable.baseline_psychology_teal700pair_36dp;
         } else if(category == 4) {
            iconRes = R.drawable.baseline_restaurant_menu_teal700pair_36dp;
         } else if(category == 5) {
            iconRes = R.drawable.baseline_compost_teal700pair_36dp;
         } else if(category == 6) {
            iconRes = R.drawable.baseline_local_cafe_teal700pair_36dp;
         } else if(category == 7) {
            iconRes = R.drawable.baseline_local_bar_teal700pair_36dp;
         } else if(category == 8) {
            iconRes = R.drawable.baseline_science_teal700pair_36dp;
         } else {
            iconRes = R.drawable.baseline_pending_teal700pair_36dp;
         }

         recipeHolder.listIconView.setImageResource(iconRes);
         // The delete icon and the row report the same position through the same onItemSelected
         // call, so the arguments alone don't show which one was tapped.
         deleteIcon.setOnClickListener(new RecipeClickListener(this, adapterPosition));
         RecipeButtonClickListener rowClickListener = new RecipeButtonClickListener(this, adapterPosition);
         View rowLayout = recipeHolder.rowLayout;
         rowLayout.setOnClickListener(rowClickListener);
         // The long-press listener returns true, so a long press is consumed and no click follows
         // it.
         rowLayout.setOnLongClickListener(new RecipeLongClickListener(this, adapterPosition));
      }

   }

   public final class RecipeViewHolder extends RecyclerView.ViewHolder {
      public final ImageView arrowIcon;
      public final TextView descriptionView;
      public final ImageView deleteIcon;
      public final TextView improvementView;
      public final ImageView listIconView;
      public final TextView modifiedView;
      public final TextView nameView;
      public final RelativeLayout rowLayout;

      public RecipeViewHolder(View view) {
         super(view);
         this.nameView = (TextView)view.findViewById(R.id.result_listrow_subjectname_content);
         this.descriptionView = (TextView)view.findViewById(R.id.result_subject_report_content);
         this.modifiedView = (TextView)view.findViewById(R.id.result_listrow_resultmodified_content);
         this.improvementView = (TextView)view.findViewById(R.id.result_listrow_improvement_content);
         this.listIconView = (ImageView)view.findViewById(R.id.list_icon_result);
         this.arrowIcon = (ImageView)view.findViewById(R.id.rightarrow);
         this.deleteIcon = (ImageView)view.findViewById(R.id.recipe_delete_icon);
         this.rowLayout = (RelativeLayout)view.findViewById(R.id.list_row_recipe);
      }
   }

   /**
    * Callback that both recipe click listeners reach, after casting the listener to
    * ItemSelectedCallback.
    */
   public interface RecipeListener<T> {
      void onItemSelected(int i);
   }
}
