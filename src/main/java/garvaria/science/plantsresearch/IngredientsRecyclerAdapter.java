/*
 * Binds a list of Ingredient objects to ingredient rows in a RecyclerView. For each row it picks
 * an icon from the ingredient's type, builds a subtitle from its quantity and plant parts, and
 * shows either a navigation arrow or an action icon. The adapter keeps the caller's list and edits
 * it in place: the update, add and delete methods change that list and then send the matching
 * notify call so the view rebinds. Two flags set by the enable/disable methods, together with the
 * recipe type, decide whether the action icon is a delete or a lock icon and which color variant
 * it uses. Row and icon taps go to a single ClickListener, which receives the adapter position
 * captured at bind time.
 */
package garvaria.science.plantsresearch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class IngredientsRecyclerAdapter extends RecyclerView.Adapter<IngredientsRecyclerAdapter.ViewHolder> {

    /**
     * The CLASS values are the ones onBindViewHolder compares with Ingredient.getType() to choose
     * the row icon, and 0 also selects the quantity-from-plant-parts subtitle.
     */
    private static final int PLANT_CLASS = 0;
    private static final int PLANT_TYPE = 0;
    private static final int HONEY_CLASS = 1;
    private static final int HONEY_TYPE = 2;
    private static final int OILS_CLASS = 2;
    private static final int OILS_TYPE = 2;
    private static final int SUGARS_CLASS = 3;
    private static final int SUGARS_TYPE = 3;
    private static final int SALTS_CLASS = 4;
    private static final int SALTS_TYPE = 5;
    private static final int ALCOHOLS_CLASS = 5;
    private static final int ALCOHOLS_TYPE = 1;
    private static final int PROTEINS_CLASS = 6;
    private static final int PROTEINS_TYPE = 3;
    private static final int MILK_CLASS = 7;
    private static final int MILK_TYPE = 1;
    private static final int WATERS_CLASS = 8;
    private static final int WATERS_TYPE = 1;
    private static final int MISC_CLASS = 9;
    private static final int MISC_TYPE = 4;

    private static final int GRAIN_TYPE = 5;
    private static final int SOLID_TYPE = 4;
    private static final int FROZEN_TYPE = 6;

    /**
     * An index stored in an ingredient's plant-parts string picks the name at that position here,
     * so reordering or inserting entries changes how already stored strings are shown.
     */
    static final String[] PLANT_PARTS = {
            "Flower", "Leaf", "Root", "Fruit", "Bud", "Bark", "Wood", "Node", "Seed", "Shell", "Peel", "Bulb", "Stalk",
            "Other"
    };

    /**
     * Held by reference, not copied: update, add and delete edit the caller's list directly.
     */
    private List<Ingredient> listOfIngredients;

    /**
     * When true, each row hides the arrow and shows the action icon; sessionDeleteMode_enabled
     * only switches that icon to its orange variant.
     */
    private boolean deleteMode_enabled = false;
    /**
     * Values 0 and 1 make the action icon a lock; any other value makes it a delete icon.
     */
    private int recipeType;
    private boolean sessionDeleteMode_enabled = false;


    /**
     * Looks up the row's child views once per inflated row, so binding only has to set their
     * contents.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView ingredient_name;
        public TextView ingredient_description;
        public TextView ingredient_subtitle;

        public ImageView icon;
        public ImageView rightArrow;
        public CheckBox ingredient_checkbox;
        public ImageView ingredientDeleteIcon;
        RelativeLayout list_row_ingredient;

        ViewHolder(View itemView) {
            super(itemView);
            ingredient_name = (TextView) itemView.findViewById(R.id.ingredient_name);
            ingredient_description = (TextView) itemView.findViewById(R.id.ingredient_description);
            ingredient_subtitle = (TextView) itemView.findViewById(R.id.ingredient_subtitle);
            icon = (ImageView) itemView.findViewById(R.id.list_image_ingredient); // different icons for the different types of ingredients
            rightArrow = (ImageView) itemView.findViewById(R.id.rightarrow);
            ingredient_checkbox = (CheckBox) itemView.findViewById(R.id.checkbox_ingredient);
            // ingredientDeleteIcon is used to just show the ingredient deletion icon
            ingredientDeleteIcon = (ImageView) itemView.findViewById(R.id.ingredient_delete_icon);
            list_row_ingredient = (RelativeLayout) itemView.findViewById(R.id.list_row_ingredient);
        }

    }

    /**
     * Keeps both arguments as given; the list must be mutable because later updates clear it, add
     * to it and remove from it.
     */
    public IngredientsRecyclerAdapter(List<Ingredient> ingredientList, int recipe_type) {
        this.listOfIngredients = ingredientList;
        this.recipeType = recipe_type;
    }

    /**
     * Clears and refills the shared list instead of swapping references, so anything else holding
     * the constructor's list sees the new contents; all rows are then rebound.
     */
    public void updateIngredients(List<Ingredient> newIngredients) {
        listOfIngredients.clear();
        listOfIngredients.addAll(newIngredients);
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row because the recipe type decides the action icon of each one.
     */
    public void updateRecipeType(int recipe_type) {
        this.recipeType = recipe_type;
        notifyDataSetChanged();
    }

    /**
     * Each mode switch rebinds all rows, since the icon choice is made in onBindViewHolder from
     * these flags.
     */
    public void disableDeleteMode() {
        deleteMode_enabled = false;
        notifyDataSetChanged();
    }

    public void enableDeleteMode() {
        deleteMode_enabled = true;
        notifyDataSetChanged();
    }

    public void disableSessionDeleteMode() {
        sessionDeleteMode_enabled = false;
        notifyDataSetChanged();
    }

    public void enableSessionDeleteMode() {
        sessionDeleteMode_enabled = true;
        notifyDataSetChanged();
    }

    /**
     * Acts only on the first ingredient and refreshes row 0, so the list must not be empty; the
     * new value picks that row's icon on rebind.
     */
    public void updateIcon(int which) {
        listOfIngredients.get(0).setType(which);
        notifyItemChanged(0);
    }

    /**
     * Like updateIcon, this touches only position 0; an empty name is shown as the
     * not-yet-assigned text.
     */
    public void updateIngredientName(String ingredientname) {
        listOfIngredients.get(0).setIngredientName(ingredientname);
        notifyItemChanged(0);
    }

    /**
     * Removing shifts later items down by one. notifyItemRangeChanged rebinds them so their click
     * listeners capture the new positions; without it, a tap would report the old index. Example:
     * deleting position 1 from five items rebinds from position 1 on.
     */
    public void deleteIngredient(int position) {
        listOfIngredients.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, listOfIngredients.size());
    }

    /**
     * Inserting shifts later items up, and the range change rebinds them so their click listeners
     * report the new positions; position may range from 0 to the current size.
     */
    public void addIngredient(int position, Ingredient newingredient) {
        listOfIngredients.add(position, newingredient);
        notifyItemInserted(position);
        notifyItemRangeChanged(position, listOfIngredients.size());
    }

    // method to bind clicklistener to recyclers
    private ClickListener clickListener;
    /**
     * Must be set before any row is tapped, because the row listeners call the stored listener
     * directly.
     */
    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener<T> {
        public void onItemClick(View v, int position);
        public boolean onItemLongClick(View v, int position);
    }

    /**
     * Inflates with the parent so its layout parameters apply, but does not attach, because the
     * RecyclerView adds the view itself.
     */
    @Override
    public IngredientsRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.list_row_ingredient, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Fills one recycled row. It picks the arrow or the action icon from the mode flags and recipe
     * type, falls back to placeholder text for empty fields, builds the subtitle, sets the icon
     * from the type, then wires the click listeners to this position.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Ingredient ingredient = listOfIngredients.get(position);
        // A null entry returns before any view is touched.
        if (ingredient == null) {
            return;
        }
        String ingredientName = ingredient.getIngredientName();
        String ingredientDescription = ingredient.getIngredientDescription();
        String ingredientQuantity = ingredient.getIngredientQuantity();
        String ingredientPlantParts = ingredient.getIngredientPlantParts();
        int type = ingredient.getType();

        // Both visibilities are set in every branch because the holder may come from a row that
        // was bound in the other mode.
        if (recipeType != 0 && recipeType != 1) {
            if (deleteMode_enabled == true) {
                if (sessionDeleteMode_enabled) {
                    holder.ingredientDeleteIcon.setImageResource(R.drawable.baseline_delete_forever_sessionorange_36dp);
                } else {
                    holder.ingredientDeleteIcon.setImageResource(R.drawable.baseline_delete_forever_36dp);
                }

                holder.rightArrow.setVisibility(View.INVISIBLE);
                holder.ingredientDeleteIcon.setVisibility(View.VISIBLE);
            } else {
                holder.rightArrow.setVisibility(View.VISIBLE);
                holder.ingredientDeleteIcon.setVisibility(View.INVISIBLE);
            }
        }
        else {
            if (deleteMode_enabled == true) {

                if (sessionDeleteMode_enabled) {
                    holder.ingredientDeleteIcon.setImageResource(R.drawable.baseline_lock_sessionorange_36dp);
                } else {
                    holder.ingredientDeleteIcon.setImageResource(R.drawable.baseline_lock_teal700pair_36dp);
                }

                holder.rightArrow.setVisibility(View.INVISIBLE);
                holder.ingredientDeleteIcon.setVisibility(View.VISIBLE);
            } else {
                holder.rightArrow.setVisibility(View.VISIBLE);
                holder.ingredientDeleteIcon.setVisibility(View.INVISIBLE);
            }
        }

        // Null and empty strings both fall back to the not-yet-assigned string resource.
        if (ingredientName != null && ingredientName.length()>0) {
            holder.ingredient_name.setText(ingredientName);
        } else {
            holder.ingredient_name.setText(R.string.not_yet_assigned);
        }
        if (ingredientDescription != null && ingredientDescription.length()>0) {
            holder.ingredient_description.setText(ingredientDescription);
        } else {
            holder.ingredient_description.setText(R.string.not_yet_assigned);
        }
        // Quantity defaults to a fixed English phrase rather than a string resource.
        if (ingredientQuantity == null || ingredientQuantity.length()<1) {
            ingredientQuantity = "Unspecified quantity";
        }
        if (ingredientPlantParts == null || ingredientPlantParts.length() == 0) {
            ingredientPlantParts = "unspecified parts";
        } else {
            // here we build a plant part entry from the semicolon-delimited String
            String[] semicolonDelimited = ingredientPlantParts.split(";");
            String topPlantParts = "";
            // Integer.parseInt throws NumberFormatException if a piece is not an integer, so the
            // stored string must hold only integers. Example "0;3;8": i=0 adds "Flower, ", i=1 is
            // second to last (3-1=2) and adds "Fruit and ", and i=2 adds "Seed, ".
            for (int i=0;i<semicolonDelimited.length;i++) {
                Integer number = Integer.parseInt(semicolonDelimited[i]);
                // Indices outside 0 to 13 are skipped without adding anything.
                if (number<PLANT_PARTS.length && number > -1) {
                    if (semicolonDelimited.length > 1 && semicolonDelimited.length - i == 2) {
                        topPlantParts += PLANT_PARTS[number] + " and ";
                    } else {
                        topPlantParts += PLANT_PARTS[number] + ", ";
                    }
                }
            }
            // Removes the two-character separator after the last part, so "Flower, Fruit and Seed,
            // " becomes "Flower, Fruit and Seed"; if no index was in range, the raw semicolon
            // string is kept.
            if (topPlantParts.length() != 0) {
                ingredientPlantParts = topPlantParts.substring(0, topPlantParts.length() - 2);
            }
        }

        // Only type 0 gets the parts appended; for example "5 g" and "Flower and Leaf" give "5 g
        // from Flower and Leaf".
        if (type == 0) {
            ingredientQuantity = ingredientQuantity + " from " + ingredientPlantParts;
        }
        // Each type from 0 to 9 sets its own icon plus the same subtitle, and several types share
        // the florist icon.
        if (type == PLANT_CLASS) {
            holder.icon.setImageResource(R.drawable.baseline_local_florist_36dp);
            holder.ingredient_subtitle.setText(ingredientQuantity);
        } else if (type == HONEY_CLASS) {
            holder.icon.setImageResource(R.drawable.baseline_local_drink_36dp);
            holder.ingredient_subtitle.setText(ingredientQuantity);
        } else if (type == OILS_CLASS) {
            holder.icon.setImageResource(R.drawable.baseline_water_drop_36dp);
            holder.ingredient_subtitle.setText(ingredientQuantity);
        } else if (type == SUGARS_CLASS) {
            holder.icon.setImageResource(R.drawable.baseline_landscape_36dp);
            holder.ingredient_subtitle.setText(ingredientQuantity);
        } else if (type == SALTS_CLASS) {
            holder.icon.setImageResource(R.drawable.baseline_change_history_36dp);
            holder.ingredient_subtitle.setText(ingredientQuantity);
        } else if (type == ALCOHOLS_CLASS) {
            holder.icon.setImageResource(R.drawable.baseline_grain_36dp);
            holder.ingredient_subtitle.setText(ingredientQuantity);
        } else if (type == PROTEINS_CLASS) {
            holder.icon.setImageResource(R.drawable.baseline_ac_unit_36dp);
            holder.ingredient_subtitle.setText(ingredientQuantity);
        } else if (type == MILK_CLASS) {
            holder.icon.setImageResource(R.drawable.baseline_local_florist_36dp);
            holder.ingredient_subtitle.setText(ingredientQuantity);
        } else if (type == WATERS_CLASS) {
            holder.icon.setImageResource(R.drawable.baseline_local_florist_36dp);
            holder.ingredient_subtitle.setText(ingredientQuantity);
        } else if (type == MISC_CLASS) {
            holder.icon.setImageResource(R.drawable.baseline_local_florist_36dp);
            holder.ingredient_subtitle.setText(ingredientQuantity);
        }

        // Both listeners capture the position at bind time, which is why add and delete rebind the
        // rows after the change point.
        holder.ingredientDeleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(v, position);
            }
        });

        holder.list_row_ingredient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(v, position);
            }
        });

        // the ingredient rows have to support a longClick feature
        holder.list_row_ingredient.setOnLongClickListener(new View.OnLongClickListener() {
            // Returning true consumes the long press, so the ordinary click listener does not also
            // fire.
            @Override
            public boolean onLongClick(View v) {
                clickListener.onItemLongClick(v, position);
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return listOfIngredients.size();
    }


    /**
     * Package-visible lookup by adapter position; a position outside the list throws
     * IndexOutOfBoundsException.
     */
    Ingredient getIngredient(int id) {
        return listOfIngredients.get(id);
    }

}
