/*
 * Binds a list of Ingredient objects to RecyclerView rows. Each row shows the name and description
 * (or a not-assigned text), an icon chosen by ingredient type, and a subtitle of the quantity
 * plus, for type 0, the plant parts used. The mode field chooses between a delete icon and a lock
 * icon, while editing and highlighted decide whether that icon replaces the arrow and in which
 * color. Each bind attaches fresh click listeners that hold this adapter and the row position.
 * They call back through the public listener field, which the host must set to an
 * IngredientSelectListener before any row is clicked.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

import garvaria.science.plantsresearch.Ingredient;
import garvaria.science.plantsresearch.R;

public final class IngredientAdapter extends RecyclerView.Adapter<IngredientAdapter.IngredientViewHolder> {

    /**
     * Supplies the plant-part names and the connector strings read during each bind.
     */
    public final Context context;
    /**
     * Read by the row and icon click listeners at click time, which cast it to
     * IngredientSelectListener.
     */
    public ItemActionListener listener;
    public final List<Ingredient> ingredients;
    /**
     * Fixed at construction. Modes 0 and 1 show a lock icon while editing; any other value shows a
     * delete icon.
     */
    public final int mode;
    /**
     * These public flags are read on every bind, so after changing them the host must notify the
     * adapter for visible rows to update.
     */
    public boolean editing = false, highlighted = false;
    /**
     * Refilled from resources on every bind. Each index in an ingredient's parts string selects a
     * name from this array.
     */
    public String [] plantParts;

    public IngredientAdapter(final int mode, final Context context, final List<Ingredient> list)
    {
        this.context = context;
        this.ingredients = list;
        this.mode = mode;
    }

    @Override
    public IngredientViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_row_ingredient, parent, false);
        return new IngredientViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(final IngredientViewHolder holder, final int position) {
        // The bound position is taken from the holder, and the same value is given to the click
        // listeners.
        final int id = holder.getAdapterPosition();
        final Ingredient ingredient = ingredients.get(id);
        this.plantParts = this.context.getResources().getStringArray(R.array.plant_parts);
        if(ingredient != null)
        {
            String name = ingredient.getIngredientName(),
                description = ingredient.getIngredientDescription(),
                quantity = ingredient.getIngredientQuantity(), parts = ingredient.getIngredientPlantParts();
            int type = ingredient.getType();
            // display of the remove icon
            if(this.mode != 0 && this.mode != 1) {
                if (!this.editing) {
                    holder.arrowView.setVisibility(View.VISIBLE);
                    holder.deleteView.setVisibility(View.INVISIBLE);
                }
                else {
                    // change selected icon color
                    if (this.highlighted)
                        holder.deleteView.setImageResource(R.drawable.baseline_delete_forever_sessionorange_36dp);
                    else
                        holder.deleteView.setImageResource(R.drawable.baseline_delete_forever_36dp);
                    holder.arrowView.setVisibility(View.INVISIBLE);
                    holder.deleteView.setVisibility(View.VISIBLE);
                }
            }
            // a lock icon instead of a remove icon
            else {
                if (!this.editing) {
                    holder.arrowView.setVisibility(View.VISIBLE);
                    holder.deleteView.setVisibility(View.INVISIBLE);
                }
                else {
                    // change selected icon color
                    if (this.highlighted) {
                        holder.deleteView.setImageResource(R.drawable.baseline_lock_sessionorange_36dp);
                    }
                    else {
                        holder.deleteView.setImageResource(R.drawable.baseline_lock_teal700pair_36dp);
                    }
                    holder.arrowView.setVisibility(View.INVISIBLE);
                    holder.deleteView.setVisibility(View.VISIBLE);
                }
            }
            // add text
            if(name != null && name.length() > 0)
                holder.nameView.setText(name);
            else
                holder.nameView.setText(R.string.not_yet_assigned);

            // Null and empty values both fall back to the not-yet-assigned text, here and for the
            // name above.
            if(description != null && description.length() > 0)
                holder.descriptionView.setText(description);
            else
                holder.descriptionView.setText(R.string.not_yet_assigned);

            final String subtitle, formattedListOfUsedParts;
            // Any non-empty quantity is used as given; otherwise the unspecified-quantity string
            // is used.
            if(quantity != null && quantity.length() >= 1)
                subtitle = quantity;
            else
                subtitle = this.context.getResources().getString(R.string.unspecified_quantity);

            // parts holds semicolon-separated indexes into plantParts.
            if(parts != null && parts.length() != 0) {
                //====================================== generate a list of used parts
                String listOfUsedParts = parts;
                // Example with parts "0;2;5". Index 0 gets its name, the comma connector and a
                // space. Index 2 is second to last (b - i == 2), so it gets its name, a space, the
                // and connector and a space. Index 5 gets its name, the comma connector and a
                // space. A non-numeric entry makes parseInt throw NumberFormatException.
                String [] usedParts = parts.split(";");
                // join the names of the used parts
                final StringBuilder stringQuilder = new StringBuilder();

                for (int i = 0; i < usedParts.length; i++) {
                    int a = Integer.parseInt(usedParts[i]);
                    int b = usedParts.length;
                    // Indexes below zero or past the end of plantParts are skipped without any
                    // message.
                    if (a < this.plantParts.length && a > -1) {
                        if (b > 1 && (b - i == 2)) {
                            stringQuilder.append(this.plantParts[a]).append(" ")
                                    .append(this.context.getResources().getString(R.string._and_connector)).append(" ");
                        } else {
                            stringQuilder.append(this.plantParts[a])
                                    .append(this.context.getResources().getString(R.string._comma_connector)).append(" ");
                        }
                    }
                }
                // If no index was in range, the builder is empty and the raw parts string is shown
                // unchanged.
                if (stringQuilder.length() != 0)
                {
                    // Drops the last two characters appended to the joined text.
                    listOfUsedParts = new StringBuilder(stringQuilder.substring(0, stringQuilder.length() - 2)).toString();
                }
                formattedListOfUsedParts = listOfUsedParts;
            }
            else {
                formattedListOfUsedParts = this.context.getResources().getString(R.string.unspecified_parts);
            }

            // Only type 0 gets the parts suffix. A quantity "2 g" gives "2 g from " followed by
            // the joined list; other types show the quantity alone.
            final String formatedSubtitle = type == 0 ? subtitle + " from " + formattedListOfUsedParts : subtitle;
            // icon for each ingredient type
            HashMap<Integer, Integer> iconMap = new HashMap<>();
            // Types 2 and 3 share one icon, and the map is rebuilt on each bind.
            iconMap.put(0, R.drawable.baseline_local_florist_nonlisticon_36dp);
            iconMap.put(1, R.drawable.filled_water_36dp);
            iconMap.put(2, R.drawable.baseline_water_drop_36dp);
            iconMap.put(3, R.drawable.baseline_water_drop_36dp);
            iconMap.put(4, R.drawable.baseline_landscape_36dp);
            iconMap.put(5, R.drawable.baseline_change_history_36dp);
            iconMap.put(6, R.drawable.baseline_grain_36dp);
            iconMap.put(7, R.drawable.baseline_ac_unit_36dp);
            iconMap.put(8, R.drawable.outline_park_thick_nonlisticon_36dp);
            iconMap.put(9, R.drawable.outline_nature_thick_nonlisticon_36dp);
            iconMap.put(10, R.drawable.filled_growing_plant_nonlisticon_36dp);
            iconMap.put(11, R.drawable.outline_grass_thick_nonlisticon_36dp);
            iconMap.put(12, R.drawable.filled_mushroom_nonlisticon_36dp);
            iconMap.put(13, R.drawable.outline_bacteria_rods_nonlisticon_36dp);
            iconMap.put(14, R.drawable.filled_hive_36dp);

            // Types outside 0 to 14 leave the icon and subtitle untouched, so a recycled holder
            // keeps the previous ingredient's values.
            if(iconMap.containsKey(type)) {
                int icon = iconMap.get(type);

                holder.imageView.setImageResource(icon);
                holder.subtitleView.setText(formatedSubtitle);
            }
            // Icon clicks and row clicks both reach selectIngredient with this position. The
            // long-click listener only consumes the press.
            holder.deleteView.setOnClickListener(new ActionClickListener(this, id));
            final RowClickListener rowClick = new RowClickListener(this, id);
            final RowLongClickListener rowLongClick = new RowLongClickListener(this, id);
            holder.rowView.setOnClickListener(rowClick);
            holder.rowView.setOnLongClickListener(rowLongClick);
        }
    }

    @Override
    public final int getItemCount() {
        // The row count comes straight from the shared list, so changes to that list must be
        // matched by notify calls.
        return ingredients.size();
    }

    /**
     * The click listeners cast listener to IngredientSelectListener.
     */
    public interface ItemActionListener<T> {
        /**
         * Receives the adapter position of the clicked row.
         */
        void selectIngredient(int id);
    }

    public final class IngredientViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * These views are looked up once per inflated row and reused on every later bind.
         */
        public final TextView nameView, descriptionView, subtitleView;
        public final ImageView imageView, arrowView,  deleteView;
        public final RelativeLayout rowView;

        public IngredientViewHolder(final View view) {
            super(view);
            this.nameView = view.findViewById(R.id.ingredient_name);
            this.descriptionView =  view.findViewById(R.id.ingredient_description);
            this.subtitleView = view.findViewById(R.id.ingredient_subtitle);
            this.imageView = view.findViewById(R.id.list_image_ingredient);
            this.arrowView = view.findViewById(R.id.rightarrow);
            final CheckBox checkBox = view.findViewById(R.id.checkbox_ingredient);
            this.deleteView = view.findViewById(R.id.ingredient_delete_icon);
            this.rowView = view.findViewById(R.id.list_row_ingredient);
        }
    }
}
