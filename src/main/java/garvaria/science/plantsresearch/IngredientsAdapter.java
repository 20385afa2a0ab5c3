/*
 * Binds a list of recipe ingredients to list rows. Each row gets the name, the description or a
 * fallback text, a subtitle built from the quantity (with plant parts decoded from stored indexes
 * for type 0), and an icon chosen by the type code. The list is the caller's own object, refilled
 * in place, and each change triggers a redraw. A shared flag swaps each row's arrow for a checkbox
 * whose clicks write the selection onto the ingredient, so selections survive view recycling and
 * are reapplied on each bind.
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

public class IngredientsAdapter extends ArrayAdapter<Ingredient>{
    Context context;
    int layoutResourceID;
    public List<Ingredient> listOfIngredients;
    RelativeLayout list_row_layout;
    ImageView icon;
    boolean checkboxes_enabled = false;

    /**
     * Lookup table for the stored plant-parts string: token 0 gives Flower, 2 gives Root, 13 gives
     * Other; tokens outside 0 to 13 are skipped.
     */
    static final String[] PLANT_PARTS =
            new String[] {"Flower","Leaf","Root","Fruit","Bud","Bark","Wood","Node","Seed","Shell","Peel","Bulb","Stalk","Other"};

    /**
     * Paired type and class codes; several share a type value, for instance alcohols, waters and
     * milk all use type 1, so they all take the same icon branch in getView.
     */
    private final static int PLANT_TYPE = 0;
    private final static int PLANT_CLASS = 0;

    private final static int HONEY_TYPE = 2;
    private final static int HONEY_CLASS = 1;

    private final static int ALCOHOLS_TYPE = 1;
    private final static int ALCOHOLS_CLASS = 5;

    private final static int SUGARS_TYPE = 3;
    private final static int SUGARS_CLASS = 3;

    private final static int SALTS_TYPE = 5;
    private final static int SALTS_CLASS = 4;

    private final static int WATERS_TYPE = 1;
    private final static int WATERS_CLASS = 8;

    private final static int MILK_TYPE = 1;
    private final static int MILK_CLASS = 7;

    private final static int PROTEINS_TYPE = 3;
    private final static int PROTEINS_CLASS = 6;


    /**
     * Leaves listOfIngredients null, so getView and the update methods need the three-argument
     * constructor.
     */
    public IngredientsAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    public IngredientsAdapter(Context context, int layoutResourceID, List<Ingredient> simpleList) {
        super(context,layoutResourceID, simpleList);
        this.context=context;
        this.layoutResourceID = layoutResourceID;
        // Same list the superclass displays, so refilling it in place changes what the adapter
        // counts and draws.
        this.listOfIngredients = simpleList;
    }

    /**
     * newIngredients must be a different list object; passing this adapter's own list clears it
     * and adds nothing.
     */
    public void updateIngredients(List<Ingredient> newIngredients)
    {
        listOfIngredients.clear();
        listOfIngredients.addAll(newIngredients);
        notifyDataSetChanged();
    }

    public void disableCheckboxes()
    {
        checkboxes_enabled=false;
        notifyDataSetChanged();
    }

    public void enableCheckboxes()
    {
        checkboxes_enabled=true;
        notifyDataSetChanged();
    }

    /**
     * Changes only the first ingredient's type and redraws; the list must hold at least one item,
     * or get(0) throws IndexOutOfBoundsException.
     */
    public void updateIcon(int ing_type)
    {
        listOfIngredients.get(0).setType(ing_type);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        // A recycled row keeps the previous ingredient's content, so each field below is set
        // again.
        if (view==null)
        {
            LayoutInflater listInflater = LayoutInflater.from(getContext());
            view=listInflater.inflate(R.layout.list_row_ingredient,null);
        }

        list_row_layout = (RelativeLayout) view.findViewById(R.id.list_row_ingredient);

        final Ingredient oneIngredient = listOfIngredients.get(position);

        if (oneIngredient !=null) {
            TextView ingredientName = (TextView) view.findViewById(R.id.ingredient_name);
            TextView ingredientDescription = (TextView) view.findViewById(R.id.ingredient_description);
            TextView ingredientSubtitle = (TextView) view.findViewById(R.id.ingredient_subtitle);

            icon = (ImageView) view.findViewById(R.id.list_image_ingredient);
            ImageView arrow = (ImageView) view.findViewById(R.id.rightarrow);
            final CheckBox ingredient_checkbox = (CheckBox) view.findViewById(R.id.checkbox_ingredient);

            final String name = oneIngredient.getIngredientName();
            final String description = oneIngredient.getIngredientDescription();
            String quantity = oneIngredient.getIngredientQuantity();
            final String plantparts = oneIngredient.getIngredientPlantParts();

            int type = oneIngredient.getType();

            ingredientName.setText(name);

            // Null and empty descriptions both fall back to the string resource.
            if (description==null || description.length()<1)
                ingredientDescription.setText(R.string.description_not_provided);
            else
                ingredientDescription.setText(description);

            if (quantity==null || quantity.length()<1)
                quantity = "Unspecified quantity";

            //plantparts only for plants !
            String fullplantpartsname="";
            // With no stored parts the text becomes "unspecified parts", so a type 0 quantity "2
            // g" shows as "2 g from unspecified parts".
            if (plantparts == null || plantparts.length() == 0 )
                fullplantpartsname = "unspecified parts";
            else {
                // Example: "0;2;3" appends "Flower, ", then "Root and " at the second-to-last
                // token, then "Fruit, "; the trim below leaves "Flower, Root and Fruit".
                String[] plantpartsarray = plantparts.split(";");

                for (int i = 0; i < plantpartsarray.length; i++) {
                    // Throws NumberFormatException on a token that is not an integer, such as
                    // "Leaf" or one padded with a space.
                    int index=Integer.parseInt(plantpartsarray[i]);
                    if (index<PLANT_PARTS.length && index>-1) {
                        if (plantpartsarray.length > 1 && plantpartsarray.length - i == 2)
                            fullplantpartsname = fullplantpartsname + PLANT_PARTS[index] + " and ";
                        else
                            fullplantpartsname = fullplantpartsname + PLANT_PARTS[index] + ", ";
                    }
                }

                // Drops the trailing two-character separator; if no token was in range, the raw
                // stored string is shown instead, so "20" stays "20".
                if (fullplantpartsname.length()!=0)
                    fullplantpartsname = fullplantpartsname.substring(0, fullplantpartsname.length() - 2);
                else
                    fullplantpartsname = plantparts;

            }

            // Only type 0 gets the "from ..." suffix; other types show the quantity alone.
            if (type==0) {
                quantity = quantity + " from " +fullplantpartsname;
            }

            //add the proper icon to the ingredient
            if (type==PLANT_TYPE) {
                icon.setImageResource(R.drawable.baseline_local_florist_36dp);
                ingredientSubtitle.setText(quantity);
            }
            else if (type==ALCOHOLS_TYPE) {
                icon.setImageResource(R.drawable.baseline_local_drink_36dp);
                ingredientSubtitle.setText(quantity);
            }
            else if (type==HONEY_TYPE) {
                icon.setImageResource(R.drawable.baseline_water_drop_36dp);
                ingredientSubtitle.setText(quantity);
            }
            else if (type==3) {
                icon.setImageResource(R.drawable.baseline_landscape_36dp);
                ingredientSubtitle.setText(quantity);
            }
            else if (type==4) {
                icon.setImageResource(R.drawable.baseline_change_history_36dp);
                ingredientSubtitle.setText(quantity);
            }
            else if (type==5) {
                icon.setImageResource(R.drawable.baseline_grain_36dp);
                ingredientSubtitle.setText(quantity);
            }
            else if (type==6) {
                icon.setImageResource(R.drawable.baseline_local_florist_36dp);
                ingredientSubtitle.setText(quantity);
            }
            else if (type==7) {
                icon.setImageResource(R.drawable.baseline_local_florist_36dp);
                ingredientSubtitle.setText(quantity);
            }
            else if (type==8) {
                icon.setImageResource(R.drawable.baseline_local_florist_36dp);
                ingredientSubtitle.setText(quantity);
            }
            else if (type==9) {
                icon.setImageResource(R.drawable.baseline_local_florist_36dp);
                ingredientSubtitle.setText(quantity);
            }



            // Replaced on every bind so a recycled checkbox updates the ingredient now in this row
            // rather than the one it showed before.
            ingredient_checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ingredient_checkbox.isChecked()) {
                        oneIngredient.setIngredientSelected(true);
                    } else {
                        oneIngredient.setIngredientSelected(false);
                    }
                }
            });

            // INVISIBLE hides the arrow but keeps its space in the layout; the checkbox mirrors
            // the ingredient's stored selection.
            if (checkboxes_enabled) {
                arrow.setVisibility(View.INVISIBLE);
                ingredient_checkbox.setVisibility(View.VISIBLE);

                if (oneIngredient.isIngredientSelected())
                    ingredient_checkbox.setChecked(true);
                else
                    ingredient_checkbox.setChecked(false);
            } else {
                // Unchecks only the widget; the ingredient keeps its selection flag, which shows
                // again when checkboxes are re-enabled.
                arrow.setVisibility(View.VISIBLE);
                ingredient_checkbox.setVisibility(View.INVISIBLE);
                ingredient_checkbox.setChecked(false);
            }

        }

        return view;
    }


}
