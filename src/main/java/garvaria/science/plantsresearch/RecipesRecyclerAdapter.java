/*
 * Feeds Recipe objects to a RecyclerView, creating one ViewHolder per inflated row and binding
 * text, a category icon and a trailing indicator in onBindViewHolder. The backing list is held by
 * reference and changed in place by updateRecipes, deleteRecipe and addRecipe, each followed by
 * the matching notify call. Two flags pick the trailing indicator: deleteMode_enabled swaps the
 * arrow for a delete or lock icon, and sessionDeleteMode_enabled chooses the orange variant of
 * that icon. Clicks and long clicks on a row, and clicks on the indicator icon, go to the
 * ClickListener given to setOnItemClickListener, which must be set before rows are touched.
 */
package garvaria.science.plantsresearch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RecipesRecyclerAdapter extends RecyclerView.Adapter<RecipesRecyclerAdapter.ViewHolder> {

    private List<Recipe> listOfRecipes;
    private boolean deleteMode_enabled = false;
    /**
     * Only changes the icon colour variant, and only has an effect while deleteMode_enabled is
     * true.
     */
    private boolean sessionDeleteMode_enabled = false;

    public RecipesRecyclerAdapter(List<Recipe> recipeList) {
        listOfRecipes = recipeList;
    }

	/**
	 * Clears first, so passing the same list object as the one held here would leave it empty.
	 */
	public void updateRecipes(List<Recipe> newrecipes) {
		listOfRecipes.clear();
		listOfRecipes.addAll(newrecipes);
		this.notifyDataSetChanged();
	}
	
	public void disableDeleteMode() {
		deleteMode_enabled = false;
		this.notifyDataSetChanged();
	}

	public void enableDeleteMode() {
		deleteMode_enabled = true;
		this.notifyDataSetChanged();
	}

    public void disableSessionDeleteMode() {
        sessionDeleteMode_enabled = false;
        this.notifyDataSetChanged();
    }

    public void enableSessionDeleteMode() {
        sessionDeleteMode_enabled = true;
        this.notifyDataSetChanged();
    }

    /**
     * Sets the first recipe's category and rebinds only row 0; the list must not be empty.
     */
    public void updateIcon(int whichIcon) {
    	listOfRecipes.get(0).setRecipeCategory(whichIcon);
    	notifyItemChanged(0);
    }

    /**
     * Rows after the removed one shift up, but their click listeners captured the old position
     * when bound. notifyItemRangeChanged rebinds them so the positions passed to the ClickListener
     * match the list again.
     */
    public void deleteRecipe(int whichPosition) {
        listOfRecipes.remove(whichPosition);
        notifyItemRemoved(whichPosition);
        notifyItemRangeChanged(whichPosition, listOfRecipes.size());
    }

    /**
     * Insertion shifts later rows down by one, so they are rebound for the same reason as in
     * deleteRecipe; whichPosition may range from 0 to the current size.
     */
    public void addRecipe(int whichPosition, Recipe newrecipe) {
        listOfRecipes.add(whichPosition, newrecipe);
        notifyItemInserted(whichPosition);
        notifyItemRangeChanged(whichPosition, listOfRecipes.size());
    }
    
    /**
     * Looks up each row's child views once at creation, so binding does not repeat findViewById
     * calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout list_row_recipe;
        public TextView recipe_name;
        public TextView recipe_description;
        public TextView recipe_updated;
        public TextView recipe_author;
        public ImageView icon;
        public ImageView rightArrow;
        public ImageView recipeDeleteIcon;

        ViewHolder(View itemView) {
            super(itemView);
            recipe_name = (TextView) itemView.findViewById(R.id.result_listrow_subjectname_content);
            recipe_description = (TextView) itemView.findViewById(R.id.result_subject_report_content);
            recipe_updated = (TextView) itemView.findViewById(R.id.result_listrow_resultmodified_content);
            recipe_author = (TextView)itemView.findViewById(R.id.result_listrow_improvement_content);
            icon = (ImageView) itemView.findViewById(R.id.list_icon_result);
			rightArrow = (ImageView)itemView.findViewById(R.id.rightarrow);
            recipeDeleteIcon = (ImageView)itemView.findViewById(R.id.recipe_delete_icon);
            list_row_recipe = (RelativeLayout) itemView.findViewById(R.id.list_row_recipe);
            }
        }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take its layout parameters from the
        // RecyclerView while leaving attachment to the RecyclerView itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_recipe, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
    	// The listeners below capture position as final, so it stays valid only until the list
    	// shifts; the add and delete methods rebind the affected rows to refresh it.
    	final Recipe recipe = listOfRecipes.get(position);
        
        if (recipe != null) {
            String recipeAuthorName = recipe.getRecipeAuthorName();
        	String recipeName = recipe.getRecipeName();
            String recipeDescription = recipe.getRecipeDescription();
            String recipeModified = recipe.getRecipeModifiedDate();
            int recipeType = recipe.getRecipeType();
            int recipeCategory = recipe.getRecipeCategory();

            // Types other than 0 and 1 get a delete icon in delete mode, while types 0 and 1 get a
            // lock icon. For example, type 2 with both flags on shows the orange delete-forever
            // icon, and type 0 in the same state shows the orange lock. Outside delete mode, both
            // cases show the arrow and hide the indicator.
            if(recipeType != 0 && recipeType != 1) {
                if(deleteMode_enabled) {
                    if(sessionDeleteMode_enabled) {
                        holder.recipeDeleteIcon.setImageResource(R.drawable.baseline_delete_forever_sessionorange_36dp);
                    } else {
                        holder.recipeDeleteIcon.setImageResource(R.drawable.baseline_delete_forever_36dp);
                    }
                    holder.rightArrow.setVisibility(View.INVISIBLE);
                    holder.recipeDeleteIcon.setVisibility(View.VISIBLE); }
                else {
                    holder.rightArrow.setVisibility(View.VISIBLE);
                    holder.recipeDeleteIcon.setVisibility(View.INVISIBLE); }
            } else {
                if(deleteMode_enabled) {
                    if(sessionDeleteMode_enabled) {
                        holder.recipeDeleteIcon.setImageResource(R.drawable.baseline_lock_sessionorange_36dp);
                    } else {
                        holder.recipeDeleteIcon.setImageResource(R.drawable.baseline_lock_teal700pair_36dp);
                    }
                    holder.rightArrow.setVisibility(View.INVISIBLE);
                    holder.recipeDeleteIcon.setVisibility(View.VISIBLE); }
                else {
                    holder.rightArrow.setVisibility(View.VISIBLE);
                    holder.recipeDeleteIcon.setVisibility(View.INVISIBLE); }
            }

            // Each null field falls back to a string resource, so a recycled row does not keep the
            // previous recipe's text.
            if(recipeName != null) {
                holder.recipe_name.setText(recipeName); }
            else {
                holder.recipe_name.setText(R.string.not_yet_assigned); }

            if(recipeAuthorName != null) {
                holder.recipe_author.setText(recipeAuthorName); }
            else {
                holder.recipe_author.setText(R.string.not_yet_assigned); }

            if(recipeDescription != null) {
                holder.recipe_description.setText(recipeDescription); }
            else {
                holder.recipe_description.setText(R.string.description_not_provided); }

            if(recipeModified != null) {
                holder.recipe_updated.setText(recipeModified); }
            else {
                holder.recipe_updated.setText(R.string.not_yet_assigned); }

            // Runs after the earlier author check and decides the final author text: a null or
            // empty name shows the literal "Not yet assigned." rather than the string resource.
            if(recipeAuthorName == null || recipeAuthorName.isEmpty()) {
                holder.recipe_author.setText("Not yet assigned."); }
            else {
                holder.recipe_author.setText(recipeAuthorName); }

            // Same category mapping as RecipesAdapter except category 4, which uses the compost
            // icon; values outside 0 to 7 get the pending icon.
            if(recipeCategory == 0) {
                holder.icon.setImageResource(R.drawable.baseline_local_hospital_teal700pair_36dp); }
            else if(recipeCategory == 1) {
                holder.icon.setImageResource(R.drawable.baseline_directions_run_teal700pair_36dp); }
            else if(recipeCategory == 2) {
                holder.icon.setImageResource(R.drawable.baseline_psychology_teal700pair_36dp); }
            else if(recipeCategory == 3) {
                holder.icon.setImageResource(R.drawable.baseline_restaurant_menu_teal700pair_36dp); }
            else if(recipeCategory == 4) {
                holder.icon.setImageResource(R.drawable.baseline_compost_teal700pair_36dp); }
            else if(recipeCategory == 5) {
                holder.icon.setImageResource(R.drawable.baseline_local_cafe_teal700pair_36dp); }
            else if(recipeCategory == 6) {
                holder.icon.setImageResource(R.drawable.baseline_local_bar_teal700pair_36dp); }
            else if(recipeCategory == 7) {
                holder.icon.setImageResource(R.drawable.baseline_science_teal700pair_36dp); }
            else {
                holder.icon.setImageResource(R.drawable.baseline_pending_teal700pair_36dp); }

            // The indicator and the whole row report to the same onItemClick, so the listener
            // tells them apart by the View it receives.
            holder.recipeDeleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(v, position);
                }
            });

            holder.list_row_recipe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(v, position);
                }
            });

            holder.list_row_recipe.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    clickListener.onItemLongClick(v, position);
                    // Returning true consumes the long press so a normal click does not also fire;
                    // the listener's own return value is ignored.
                    return true;
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return listOfRecipes.size(); }

    /**
     * Looks up by list index, not by any recipe ID.
     */
    Recipe getRecipe(int id){        
        return listOfRecipes.get(id); }

    private ClickListener clickListener;
    
    /**
     * The type parameter T is not used by either method.
     */
    public interface ClickListener<T> {
        void onItemClick(View v, int position);
        boolean onItemLongClick(View v, int position);
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
    
}
