/*
 * Supplies plant rows to a RecyclerView, showing each plant's names, paper totals, unread count,
 * top tags and new-paper count. Row views are inflated in onCreateViewHolder and their children
 * cached in ViewHolder. onBindViewHolder fills them from the plant list, the local plant records
 * matched by English name, and the map of newly added paper counts keyed by that name. Taps and
 * long presses pass the row's bound position to the ClickListener registered with
 * setOnItemClickListener, which must be set before the first tap. The insert and delete methods
 * change the list and send fine-grained change notices so the positions passed to that listener
 * stay current.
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
import java.util.Map;
import java.util.TreeMap;

public class PlantsRecyclerAdapter extends RecyclerView.Adapter<PlantsRecyclerAdapter.ViewHolder> {

    private List<Plant> listOfPlants;
    private List<LocalPlant> localPlants;

    private ClickListener clickListener;
    /**
     * Replaced by the constructor's map; onBindViewHolder looks up every bound plant's English
     * name in it.
     */
    Map<String, Integer> local_papers_newly_added_counter_dictionary = new TreeMap<String, Integer>();

    public PlantsRecyclerAdapter(List<Plant> plants_list, List<LocalPlant> incoming_local_plants, Map<String, Integer> local_papers_newly_added_counter_dictionary_incoming) {
        this.listOfPlants = plants_list;
        this.localPlants = incoming_local_plants;
        this.local_papers_newly_added_counter_dictionary = local_papers_newly_added_counter_dictionary_incoming;
    }

    public void updatePlants(List<Plant> updated_plants_list) {
        listOfPlants.clear();
        listOfPlants.addAll(updated_plants_list);
        notifyDataSetChanged();
    }

    public void updateLocalPlants(List<LocalPlant> updated_local_plants) {
        this.localPlants.clear();
        this.localPlants.addAll(updated_local_plants);
        notifyDataSetChanged();
    }

    /**
     * After the removal, the range change rebinds rows from position onward, because each row's
     * click listeners captured their position at bind time. Deleting index 2 of 5 leaves 4 plants
     * and rebinds the rows now at 2 and 3.
     */
    public void deletePlant(int position) {
        listOfPlants.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, listOfPlants.size());
    }

    /**
     * Inserting shifts later rows down by one; rebinding from position onward refreshes the
     * positions their click listeners report.
     */
    public void addPlant(int position, Plant plant) {
        listOfPlants.add(position, plant);
        notifyItemInserted(position);
        notifyItemRangeChanged(position, listOfPlants.size());
    }

    /**
     * Inflates list_row with the parent, so the layout's parameters apply, but with attachToRoot
     * false because RecyclerView attaches item views itself; the ViewHolder then finds the child
     * views once.
     */
    @Override
    public PlantsRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //This determines what is shown on each row of the browsing table
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row, parent, false);
        return new ViewHolder(itemView);
    }

    /*
    This method is called by RecyclerView to display the data at the specified position
     */
    @Override
    public void onBindViewHolder(final PlantsRecyclerAdapter.ViewHolder holder, final int position) {
        Plant plant = listOfPlants.get(position);
        if (plant != null) {

            String english_name_text = plant.getEnglishName();
            String latin_name_text = plant.getLatinName();
            int number_papers_int = 0;
            int number_unread_papers_int = 0;
            String top_tags_string = "";

            // A null English name shows the not_yet_assigned string resource instead.
            if (english_name_text != null) {
                holder.englishName.setText(english_name_text);
            } else {
                holder.englishName.setText(R.string.not_yet_assigned);
            }
            String[] latin_name_array = latin_name_text != null ? latin_name_text.split(";") : new String[0];
            String final_latin_name = "";
            for (int i = 0; i < latin_name_array.length; i++) {
                final_latin_name += latin_name_array[i].trim() + ", ";
            }
            if (!final_latin_name.isEmpty()) {
                final_latin_name = final_latin_name.substring(0, final_latin_name.length() - 2);   //to eliminate the comma in the last position
            }

            if (!final_latin_name.isEmpty() && final_latin_name.charAt(final_latin_name.length() - 1) == ';') {    //to remove the ';' in the last section of the final latin name
                final_latin_name = final_latin_name.substring(0, final_latin_name.length() - 1);
            }

            // Tests the raw Latin text, not the formatted one, so an empty string shows as empty
            // while null shows not_yet_assigned.
            if (latin_name_text != null) {
                holder.latinName.setText(final_latin_name);
            } else {
                holder.latinName.setText(R.string.not_yet_assigned);
            }

            // Case-insensitive name match with no break, so the last matching record supplies the
            // counts and tags; unmatched plants keep 0, 0 and empty tags.
            for (LocalPlant localPlant : this.localPlants) {
                if (localPlant.getNameOfPlant().equalsIgnoreCase(english_name_text)) {
                    number_unread_papers_int = localPlant.getNumberOfUnreadPapers();
                    number_papers_int = localPlant.getNumberOfPapers();
                    top_tags_string = localPlant.getTopTags();
                }
            }

            holder.top_tags_container.setText(top_tags_string);
            // Unboxing needs the name to be present in the map; an absent name returns null and
            // throws.
            int number_of_newly_added_papers = local_papers_newly_added_counter_dictionary.get(english_name_text).intValue();
            holder.numberOfNewPapers.setText(String.valueOf(number_of_newly_added_papers));
            holder.numberOfPapers.setText(String.valueOf(number_papers_int));
            holder.numberOfUnreadPapers.setText(String.valueOf(number_unread_papers_int));

            // position is captured when the row is bound, which is why addPlant and deletePlant
            // rebind shifted rows; clickListener must be set before a tap.
            holder.list_row_plant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(v, position);
                }
            });

            holder.list_row_plant.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returns true whatever onItemLongClick returns, so the long press is consumed
                    // and no plain click follows it.
                    clickListener.onItemLongClick(v, position);
                    return true;
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return listOfPlants.size();
    }

    /**
     * Takes a list position, not a plant id.
     */
    Plant getPlant(int id) {
        return listOfPlants.get(id);
    }

    public void setOnItemClickListener(PlantsRecyclerAdapter.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Finds each child view once per inflated row, so binding reuses these references instead of
     * searching the view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView englishName;
        public TextView latinName;
        public TextView numberOfNewPapers;
        public TextView numberOfPapers;
        public TextView numberOfUnreadPapers;
        public TextView top_tags_container;
        RelativeLayout list_row_plant;
        public ImageView plant_icon;

        ViewHolder(final View itemView) {
            super(itemView);
            this.englishName = (TextView) itemView.findViewById(R.id.english_name);
            this.latinName = (TextView) itemView.findViewById(R.id.latin_name);
            this.top_tags_container = (TextView) itemView.findViewById(R.id.top_tags_content);
            this.numberOfPapers = (TextView) itemView.findViewById(R.id.number_of_papers_container);
            this.numberOfNewPapers = (TextView) itemView.findViewById(R.id.new_papers_container);
            this.numberOfUnreadPapers = (TextView) itemView.findViewById(R.id.number_of_unread_papers_container);
            this.list_row_plant = (RelativeLayout) itemView.findViewById(R.id.list_row);
            this.plant_icon = (ImageView) itemView.findViewById(R.id.list_image_plant);
        }
    }

    /**
     * Receives the bound position of a tapped or long-pressed row, which getPlant can turn back
     * into a Plant.
     */
    public interface ClickListener<T> {
        void onItemClick(View v, int position);
        boolean onItemLongClick(View v, int position);
    }
}
