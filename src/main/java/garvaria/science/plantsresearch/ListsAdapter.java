/*
 * Supplies rows for a ListView-style widget from a list of UserList objects, showing each list's
 * name, last-update text and paper count. Row colors depend on whether the list is hidden and on
 * the current night-mode setting. The list with ID 1 gets its own folder icon. updateList refills
 * the list given to the three-argument constructor in place and asks the view to redraw.
 */
package garvaria.science.plantsresearch;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ListsAdapter extends ArrayAdapter<UserList> {

    Context context;
    int layoutResourceID;
    public List<UserList> listOfSavedLists;

    /**
     * Leaves listOfSavedLists unset, so getView and updateList need the three-argument
     * constructor.
     */
    public ListsAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    public ListsAdapter(Context context, int resource, List<UserList> fullList) {
        super(context, resource, fullList);
        this.context = context;
        layoutResourceID = resource;
        listOfSavedLists = fullList;
    }

    /**
     * Clears and refills the shared list in place rather than replacing it, so the ArrayAdapter
     * superclass, which was given the same list, reports the new size.
     */
    public void updateList(List<UserList> newlists) {
        listOfSavedLists.clear();
        listOfSavedLists.addAll(newlists);
        notifyDataSetChanged();
    }

    /**
     * Reuses convertView when the widget passes a recycled row and inflates list_row_lists only
     * otherwise. Every color and text is set on each call, because a recycled row still holds the
     * values of the list it showed before.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)  {

        if (convertView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated without a parent, so root layout attributes that depend on a parent's
            // layout parameters are not applied.
            convertView = inflater.inflate(R.layout.list_row_lists, null);
        }
        UserList s = listOfSavedLists.get(position);

        long id = s.getId();
        int listHiddenStatus = s.getListHiddenStatus();

        if (s != null) {
            TextView list_name_container = (TextView) convertView.findViewById(R.id.list_name);
            TextView last_update_container = (TextView) convertView.findViewById(R.id.last_update_container);
            TextView number_of_papers_container = (TextView) convertView.findViewById(R.id.number_of_papers_container);
            TextView top_tags_text_container = (TextView) convertView.findViewById(R.id.top_tags_label);
            TextView last_update_container_text = (TextView) convertView.findViewById(R.id.last_update_label);

            ImageView icon = (ImageView) convertView.findViewById(R.id.list_image_icon);

            String listName = s.getUserListName();
            String daysWithoutUpdates = s.getLastUpdate();
            String numberOfPapers = String.valueOf(s.getUserListNumberOfPapers());

            // ID 1 is the only list drawn with the special-folder icon.
            if (id == 1) {
                icon.setImageResource(R.drawable.baseline_folder_special_36dp);
            }
            else {
                icon.setImageResource(R.drawable.list_icon);
            }

            // Masking uiMode keeps just the night bits, which are compared with the three
            // UI_MODE_NIGHT constants below; any other value leaves the colors unchanged.
            int nightModeFlags =
                    getContext().getResources().getConfiguration().uiMode &
                            Configuration.UI_MODE_NIGHT_MASK;

            // Hidden status 1 dims all five texts to one color: gray in night mode or when night
            // mode is undefined, and light grayish blue in day mode.
            if (listHiddenStatus == 1) {
                switch (nightModeFlags) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        list_name_container.setTextColor(Color.parseColor("#637064")); // darkish gray
                        last_update_container.setTextColor(Color.parseColor("#637064")); // darkish gray
                        number_of_papers_container.setTextColor(Color.parseColor("#637064")); // darkish gray
                        top_tags_text_container.setTextColor(Color.parseColor("#637064")); // darkish gray
                        last_update_container_text.setTextColor(Color.parseColor("#637064")); // darkish gray
                        break;
                    case Configuration.UI_MODE_NIGHT_NO:
                        list_name_container.setTextColor(Color.parseColor("#FFAEC1CC")); // light grayish blue
                        last_update_container.setTextColor(Color.parseColor("#FFAEC1CC")); // light grayish blue
                        number_of_papers_container.setTextColor(Color.parseColor("#FFAEC1CC")); // light grayish blue
                        top_tags_text_container.setTextColor(Color.parseColor("#FFAEC1CC")); // light grayish blue
                        last_update_container_text.setTextColor(Color.parseColor("#FFAEC1CC")); // light grayish blue
                        break;

                    case Configuration.UI_MODE_NIGHT_UNDEFINED:
                        list_name_container.setTextColor(Color.parseColor("#637064")); // darkish gray
                        last_update_container.setTextColor(Color.parseColor("#637064")); // darkish gray
                        number_of_papers_container.setTextColor(Color.parseColor("#637064")); // darkish gray
                        top_tags_text_container.setTextColor(Color.parseColor("#637064")); // darkish gray
                        last_update_container_text.setTextColor(Color.parseColor("#637064")); // darkish gray
                        break;
                }
            } else {
                // Visible lists use light gray with green date and count in night mode. In day
                // mode they use black and dark gray with a blueish date and count. The undefined
                // case keeps the count blueish but shows the date gray.
                switch (nightModeFlags) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        list_name_container.setTextColor(Color.parseColor("#FFE6E3EA")); // lightish gray
                        last_update_container.setTextColor(Color.parseColor("#FF87C317"));
                        number_of_papers_container.setTextColor(Color.parseColor("#FF87C317"));
                        top_tags_text_container.setTextColor(Color.parseColor("#FFE6E3EA")); // lightish gray
                        last_update_container_text.setTextColor(Color.parseColor("#FFE6E3EA")); // lightish gray
                        break;
                    case Configuration.UI_MODE_NIGHT_NO:
                        list_name_container.setTextColor(Color.parseColor("#000000"));
                        last_update_container.setTextColor(Color.parseColor("#FF006064")); // blueish
                        number_of_papers_container.setTextColor(Color.parseColor("#FF006064")); // blueish
                        top_tags_text_container.setTextColor(Color.parseColor("#3B444B"));
                        last_update_container_text.setTextColor(Color.parseColor("#3B444B"));
                        break;

                    case Configuration.UI_MODE_NIGHT_UNDEFINED:
                        list_name_container.setTextColor(Color.parseColor("#000000"));
                        last_update_container.setTextColor(Color.parseColor("#3B444B")); // grayish
                        number_of_papers_container.setTextColor(Color.parseColor("#FF006064")); // blueish
                        top_tags_text_container.setTextColor(Color.parseColor("#3B444B")); // grayish
                        last_update_container_text.setTextColor(Color.parseColor("#3B444B")); // grayish
                        break;
                }
            }

            // The paper count was turned into text with String.valueOf earlier, because setText
            // with an int would be read as a resource ID.
            list_name_container.setText(listName);
            last_update_container.setText(daysWithoutUpdates);
            number_of_papers_container.setText(numberOfPapers);

        }
        return convertView;
    }

}
