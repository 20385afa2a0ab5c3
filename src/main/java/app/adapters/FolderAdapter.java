/*
 * Builds each row of a folder list from a UserList. The item's name, last update and paper count
 * become text, its id picks the icon, and its list type together with the system night mode picks
 * the text colors. Rows are recycled through convertView, so every property that varies by row is
 * set again on each call. The text of the tags view and of the last-update label is not set here
 * and stays as inflated.
 */
package app.adapters;

import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import garvaria.science.plantsresearch.UserList;
import garvaria.science.plantsresearch.R;

public final class FolderAdapter extends ArrayAdapter<UserList> {
    /**
     * This is the same list object handed to the superclass, and getView reads rows from it by
     * position.
     */
    public final List<UserList> folders;

    public FolderAdapter(final FragmentActivity activity, final List<UserList> list) {
        super(activity, R.layout.list_row_lists, list);
        this.folders = list;
    }

    /**
     * A null convertView means no recycled row is available, so a fresh row is inflated. Otherwise
     * the old row is reused and its row-specific state is overwritten below.
     */
    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;
        if(view == null)
        {
            // inflate the layout
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.list_row_lists, null);
        }
        // getId picks the icon and getListType picks the color scheme. The name, date and paper
        // count are shown as text, with the count converted by String.valueOf, so 7 becomes "7".
        final UserList item = folders.get(position);
        long id = item.getId();
        int kind = item.getListType();
        TextView nameView = view.findViewById(R.id.setting_name),
                lastUpdateView = view.findViewById(R.id.last_update_container),
                numberOfPapersView = view.findViewById(R.id.number_of_papers_container),
                topTagsView = view.findViewById(R.id.top_tags_label),
                lastUpdateLabel = view.findViewById(R.id.last_update_label);
        ImageView folderIcon = view.findViewById(R.id.list_image_icon);
        String name = item.getUserListName(),
                lastUpdate = item.getLastUpdate(),
                numberOfPapers = String.valueOf(item.getUserListNumberOfPapers());
        // Only the folder with id 1 gets the special folder icon; every other id gets the plain
        // list icon. The icon is set on each call so a recycled row never keeps the wrong one.
        if(id == 1)
            folderIcon.setImageResource(R.drawable.baseline_folder_special_36dp);
        else
            folderIcon.setImageResource(R.drawable.list_icon);

        // use different style in night mode
        switch(this.getContext().getResources().getConfiguration().uiMode&
                Configuration.UI_MODE_NIGHT_MASK){
            // uiMode is masked with UI_MODE_NIGHT_MASK so only the night bits are compared. In
            // each of the three known states, list type 1 paints all five text views one shade,
            // and every other type uses a per-view palette.
            case Configuration.UI_MODE_NIGHT_YES:
            {
                if(kind ==1)
                {
                    String str = "#637064";
                    nameView.setTextColor(Color.parseColor(str));
                    lastUpdateView.setTextColor(Color.parseColor(str));
                    numberOfPapersView.setTextColor(Color.parseColor(str));
                    topTagsView.setTextColor(Color.parseColor(str));
                    lastUpdateLabel.setTextColor(Color.parseColor(str));
                }
                else {
                    nameView.setTextColor(Color.parseColor("#FFE6E3EA"));
                    lastUpdateView.setTextColor(Color.parseColor("#FF87C317"));
                    numberOfPapersView.setTextColor(Color.parseColor("#FF87C317"));
                    topTagsView.setTextColor(Color.parseColor("#FFE6E3EA"));
                    lastUpdateLabel.setTextColor(Color.parseColor("#FFE6E3EA"));
                }
                break;
            }
            case Configuration.UI_MODE_NIGHT_NO: {
                if(kind ==1)
                {
                    String str = "#FFAEC1CC";
                    nameView.setTextColor(Color.parseColor(str));
                    lastUpdateView.setTextColor(Color.parseColor(str));
                    numberOfPapersView.setTextColor(Color.parseColor(str));
                    topTagsView.setTextColor(Color.parseColor(str));
                    lastUpdateLabel.setTextColor(Color.parseColor(str));
                }
                else {
                    nameView.setTextColor(Color.parseColor("#000000"));
                    lastUpdateView.setTextColor(Color.parseColor("#FF006064"));
                    numberOfPapersView.setTextColor(Color.parseColor("#FF006064"));
                    topTagsView.setTextColor(Color.parseColor("#3B444B"));
                    lastUpdateLabel.setTextColor(Color.parseColor("#3B444B"));
                }
                break;
            }
            // The undefined state uses the night shade for type 1. For other types it uses the day
            // palette, differing only in the last-update value color.
            case Configuration.UI_MODE_NIGHT_UNDEFINED: {
                if(kind ==1)
                {
                    String str = "#637064";
                    nameView.setTextColor(Color.parseColor(str));
                    lastUpdateView.setTextColor(Color.parseColor(str));
                    numberOfPapersView.setTextColor(Color.parseColor(str));
                    topTagsView.setTextColor(Color.parseColor(str));
                    lastUpdateLabel.setTextColor(Color.parseColor(str));
                }
                else {
                    nameView.setTextColor(Color.parseColor("#000000"));
                    lastUpdateView.setTextColor(Color.parseColor("#3B444B"));
                    numberOfPapersView.setTextColor(Color.parseColor("#FF006064"));
                    topTagsView.setTextColor(Color.parseColor("#3B444B"));
                    lastUpdateLabel.setTextColor(Color.parseColor("#3B444B"));
                }
                break;
            }
            // This is reached only for a night value outside the three constants. A recycled row
            // then keeps the colors of whatever row it showed before.
            default: {
                // keep the current colors
                break;
            }
        }
        // Text is set after the colors, so every branch, including default, ends with this row's
        // own data.
        nameView.setText(name);
        lastUpdateView.setText(lastUpdate);
        numberOfPapersView.setText(numberOfPapers);
        return  view;
    }
}
