/*
 * Fills rows of an Android list with one Plant each, combining the plant's names with counts and
 * tags from locally stored plant records and a per-name count of newly added papers. getView
 * reuses or inflates a row and formats the Latin names into one comma-separated line. It then
 * finds the local record whose name matches the English name and writes the totals, unread count,
 * top tags and new-paper count into the row's text views. The update methods replace the shared
 * lists in place and call notifyDataSetChanged so visible rows are rebound.
 */
package garvaria.science.plantsresearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PlantsAdapter extends ArrayAdapter<Plant> {
    Context context;
    int layoutResourceID;
    private List<Plant> listOfPlants;
    private List<Paper> listOfPapers;
    private List<LocalPlant> localPlants;
    RelativeLayout list_row_layout;
    /**
     * Keyed by English plant name. The constructor replaces this default map with the caller's,
     * and getView expects every displayed plant's name to be a key.
     */
    Map<String,Integer> local_papers_newly_added_counter_dictionary = new TreeMap<String,Integer>();


    /**
     * Leaves the plant and local-record lists unset, so getView and the update methods need the
     * other constructor.
     */
    public PlantsAdapter(Context context, int textViewResourceId) {
        super(context,textViewResourceId);
    }

    public PlantsAdapter(Context context, int layoutResourceId, List<Plant> plantsList, List<LocalPlant> incoming_local_plants, List<Paper> papersList, Map<String,Integer> local_papers_newly_added_counter_dictionary_incoming) {
        // The plants list is shared with ArrayAdapter, so clearing and refilling it in
        // updatePlants also changes the base adapter's count.
        super(context, layoutResourceId, plantsList);
        this.context=context;
        this.layoutResourceID=layoutResourceId;
        listOfPlants = plantsList;
        this.localPlants = incoming_local_plants;
        this.listOfPapers = papersList;
        this.local_papers_newly_added_counter_dictionary = local_papers_newly_added_counter_dictionary_incoming;
    }

    //This method replaces the displayed plants and refreshes the list.
    public void updatePlants(List<Plant> updated_plants_list){

        // Clear runs before addAll, so passing the adapter's own list would empty it; each update
        // method below follows the same order.
        listOfPlants.clear();
        listOfPlants.addAll(updated_plants_list);
        notifyDataSetChanged();
    }

    public void updateLocalPlants(List<LocalPlant> updated_local_plants){
        localPlants.clear();
        localPlants.addAll(updated_local_plants);
        notifyDataSetChanged();
    }

    public void updatePapers(List<Paper> updated_papers_list){
        listOfPapers.clear();
        listOfPapers.addAll(updated_papers_list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        View row = convertView;

        if(row == null){
            LayoutInflater inflater = LayoutInflater.from(getContext());
            row = inflater.inflate(R.layout.list_row, null);

        }

        list_row_layout = row.findViewById(R.id.list_row);

        final Plant plant = listOfPlants.get(position);

        if (plant != null) {
            TextView englishName = row.findViewById(R.id.english_name);
            TextView latinName = row.findViewById(R.id.latin_name);
            TextView number_papers_container = row.findViewById(R.id.number_of_papers_container);
            TextView number_unread_papers_container = row.findViewById(R.id.number_of_unread_papers_container);
            TextView last_update_container = row.findViewById(R.id.last_update_container);
            TextView top_tags_container = row.findViewById(R.id.top_tags_content);

            String english_name_text = plant.getEnglishName();
            String latin_name_text = plant.getLatinName();
            // Unboxing needs a value: a name missing from the map yields null and throws, so the
            // map must cover every plant shown.
            int number_of_newly_added_papers = local_papers_newly_added_counter_dictionary.get(english_name_text).intValue();
            int number_papers_int = 0;
            int number_unread_papers_int = 0;
            String top_tags_string = "";

            englishName.setText(english_name_text);

            // A null Latin name gives no parts. "A; B;" splits to "A" and " B", because split
            // drops trailing empty parts, and joins as "A, B"; an empty name yields "".
            String[] latin_name_array = latin_name_text != null ? latin_name_text.split(";") : new String[0];
            String final_latin_name = "";
            for(int i=0; i < latin_name_array.length; i++){
                final_latin_name+=latin_name_array[i].trim() + ", ";
            }
            if(!final_latin_name.isEmpty()){
                final_latin_name = final_latin_name.substring(0,final_latin_name.length()-2);
            }
            if(!final_latin_name.isEmpty() && final_latin_name.charAt(final_latin_name.length()-1) == ';'){
                final_latin_name=final_latin_name.substring(0,final_latin_name.length()-1);
            }
            latinName.setText(final_latin_name);

            //Looks up the paper counts and top tags stored locally for this plant
            for(LocalPlant localPlant : this.localPlants){
                if(localPlant.getNameOfPlant().equalsIgnoreCase(english_name_text)){
                    number_unread_papers_int = localPlant.getNumberOfUnreadPapers();
                    number_papers_int = localPlant.getNumberOfPapers();
                    top_tags_string = localPlant.getTopTags();
                }
            }

            top_tags_container.setText(top_tags_string);
            number_unread_papers_container.setText(Integer.toString(number_unread_papers_int));
            number_papers_container.setText(Integer.toString(number_papers_int));
            // The last-update field shows this plant's count of newly added papers, not a date.
            last_update_container.setText(Integer.toString(number_of_newly_added_papers));

        }

        return row;
    }
}
