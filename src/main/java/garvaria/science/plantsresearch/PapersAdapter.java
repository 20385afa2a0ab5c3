/*
 * Binds Paper objects to rows of an Android list and styles each row from three collections the
 * adapter holds: the papers themselves, locally stored read states and the user's favorites.
 * getView reuses or inflates a row. For the paper at that position it shortens the author list,
 * marks the paper read or unread, shows a favorite star and picks an icon by paper type. It also
 * flags non-external papers whose added date is less than 39 days from now as new, and syncs a
 * selection checkbox. The update and enable/disable methods change that shared state in place and
 * call notifyDataSetChanged so the list redraws the visible rows. Checkbox clicks write back into
 * the Paper, which is how a selection survives row recycling.
 */
package garvaria.science.plantsresearch;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PapersAdapter extends ArrayAdapter<Paper> {
    Context context;
    int layoutResourceID;
    boolean checkboxes_enabled;
    /**
     * Threshold in whole days: a paper counts as new while the truncated day difference between
     * now and its added date is below this, so 38 days shows the icon and 39 hides it.
     */
    int number_of_days_articles_considered_newly_added = 39;
    private List<Paper> listOfPapers;
    private List<LocalPaper> local_papers;
    private List<ListAssociation> favorites_list;
    RelativeLayout list_row_layout;

    /**
     * Leaves the paper, local-paper and favorites lists unset, so getView and the update methods
     * need an adapter built with the other constructor.
     */
    public PapersAdapter(Context context, int textViewResourceId) {
        super(context,textViewResourceId);
    }

    public PapersAdapter(Context context, int layoutResourceId, List<Paper> papersList, List<LocalPaper> incoming_local_papers,boolean auxiliary_bool,List<ListAssociation> user_favorites) {
        // The same papers list goes to ArrayAdapter and into listOfPapers, so clearing and
        // refilling it in the update methods also changes what the base adapter counts and
        // returns.
        super(context, layoutResourceId, papersList);
        this.context=context;
        this.layoutResourceID=layoutResourceId;
        this.listOfPapers = papersList;
        this.local_papers = incoming_local_papers;
        this.checkboxes_enabled=auxiliary_bool;
        this.favorites_list=user_favorites;

    }

    //This method replaces the displayed papers and refreshes the list.

    public void updatePapers(List<Paper> updated_papers_list){

        // Clear runs before addAll, so passing the adapter's own list would leave it empty; the
        // stored list must also be mutable.
        listOfPapers.clear();
        listOfPapers.addAll(updated_papers_list);
        notifyDataSetChanged();
    }

    public void updateSpecificPapers(List<Paper> updated_papers_list){

        listOfPapers.clear();
        listOfPapers.addAll(updated_papers_list);
        notifyDataSetChanged();

    }

    /**
     * getView matches read states to papers by id, so replacing them here changes which rows
     * render as read after the redraw.
     */
    public void updateLocalPapers(List<LocalPaper> updated_local_papers) {
        local_papers.clear();
        local_papers.addAll(updated_local_papers);
        notifyDataSetChanged();
    }

    /**
     * At the next redraw every row hides its checkbox and shows the arrow; each paper's stored
     * selection value is left as it was.
     */
    public void disableCheckboxes(){
        this.checkboxes_enabled=false;
        notifyDataSetChanged();
    }

    public void enableCheckboxes(){
        this.checkboxes_enabled=true;
        notifyDataSetChanged();
    }

    public void updateFavorites(List<ListAssociation> updated_favorites_list) {
        this.favorites_list.clear();
        this.favorites_list.addAll(updated_favorites_list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        View row = convertView;

        // A new row is inflated only when the list offers no recycled one. A recycled row keeps
        // its old icons, fonts and checkbox state, so the branches below set each view both ways.
        if(row == null){
            LayoutInflater inflater = LayoutInflater.from(getContext());
            row = inflater.inflate(R.layout.list_row_paper, null);

        }

        list_row_layout = row.findViewById(R.id.inner_wrapper_list_row_paper);

        final Paper paper = listOfPapers.get(position);
        // Both start as the current time; if the added date later fails to parse, paper_added_date
        // keeps this value and the paper counts as 0 days old.
        Date current_date = getCurrentDateAndTime();
        Date paper_added_date = getCurrentDateAndTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        if (paper != null) {
            TextView title = row.findViewById(R.id.paper_title);
            TextView authors_container = row.findViewById(R.id.paper_authors);
            TextView paper_yr_published = row.findViewById(R.id.paper_year_published_number);
            ImageView unread_icon = (ImageView) row.findViewById(R.id.read_unread_icon);
            ImageView new_paper_icon = (ImageView) row.findViewById(R.id.new_paper_icon);
            final CheckBox paper_checkbox = (CheckBox) row.findViewById(R.id.checkbox_paper);
            final ImageView rightarrow = row.findViewById(R.id.rightarrow);
            final ImageView list_image_paper = row.findViewById(R.id.list_image_paper);
            ImageView fav_icon = row.findViewById(R.id.fav_icon);
            final String paper_title = paper.getPaperTitle();
            final String paper_authors = paper.getPaperAuthors();
            final long paper_id = paper.getId();
            int paper_yr_published_int = paper.getPublicationYear();
            // Authors are separated by ';': "A; B; C" gives 3 parts and shows "A et al.", "A;B"
            // shows "A & B", and a single author shows the original string untouched.
            String[] authors_array = paper_authors.split(";");
            int number_of_authors = authors_array.length;
            String final_authors_to_display = paper_authors;

            if(number_of_authors > 2){ //in case of more than two authors
                final_authors_to_display = authors_array[0].trim() + " et al.";
            } else if(number_of_authors == 2){ //in case of two authors
                final_authors_to_display = authors_array[0].trim() + " & " + authors_array[1].trim();
            }

            //This section of code determines whether adapter should display 'unread icon'
            int global_paper_id = (int) paper.getId();
            // Defaults to unseen. The loop does not stop at a match, so if several local records
            // share the id the last one decides; the id was cast from long to int for this
            // comparison.
            int paper_seen_value = 0;
            for(LocalPaper local_paper : local_papers){
                if(local_paper.getPaperID() == global_paper_id){
                    paper_seen_value = local_paper.getSeenValue();
                }
            }


            // Only a seen value of exactly 1 renders as read; 0 or any other value gets the unread
            // icon, bold text and the unread background.
            if(paper_seen_value == 1){
                unread_icon.setVisibility(View.GONE);
                this.list_row_layout.setBackgroundResource(R.drawable.list_selector_paperread);
                title.setTypeface(null, Typeface.NORMAL);
                paper_yr_published.setTypeface(null, Typeface.NORMAL);
                paper_yr_published.setTypeface(null, Typeface.NORMAL);
            } else {
                unread_icon.setVisibility(View.VISIBLE);
                this.list_row_layout.setBackgroundResource(R.drawable.list_selector_paper);
                title.setTypeface(null, Typeface.BOLD);
                paper_yr_published.setTypeface(null, Typeface.BOLD);
                paper_yr_published.setTypeface(null, Typeface.BOLD);
            }

            // The star starts hidden and turns visible at the first favorite whose paper id
            // matches, so an empty favorites list shows no star.
            if(this.favorites_list != null){
                fav_icon.setVisibility(View.GONE);
                for(ListAssociation single_favorite : this.favorites_list){
                    if(single_favorite.getPaperID() == paper_id){
                        fav_icon.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        fav_icon.setVisibility(View.GONE);
                    }
                }
            }
            //This section of code is responsible for determining which icon will be used to represent paper:
            //a topic icon for a review paper, an http icon for an external paper, and an article icon otherwise
            String paper_type = paper.getPaperType();

            // Type comparisons ignore case, so "REVIEW" and "Review article" both get the topic
            // icon; paper_type must be non-null here.
            if(paper_type.equalsIgnoreCase("review") || paper_type.equalsIgnoreCase("reviewarticle") || paper_type.equalsIgnoreCase("Review article")
                    || paper_type.equalsIgnoreCase("Reviews")){
                list_image_paper.setImageResource(R.drawable.baseline_topic_36dp);
            }
            else if (paper_type.equalsIgnoreCase("external")){
                list_image_paper.setImageResource(R.drawable.baseline_http_36dp);
            }
            else{
                list_image_paper.setImageResource(R.drawable.outline_article_36dp);
            }

            //The 'new' icon is only determined for papers that are not external
            if(!paper_type.equalsIgnoreCase("external")){
                String date_paper_added = paper.getDatePaperAddedToPR();
                try {
                    // Date strings are read as day/month/year separated by slashes; a string that
                    // does not parse leaves the current time in paper_added_date.
                    paper_added_date = sdf.parse(date_paper_added);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The difference is absolute, so a future date is also counted as days apart.
                // toDays truncates, so 38 days and 23 hours counts as 38 and shows the icon.
                long time_difference = Math.abs(current_date.getTime() - paper_added_date.getTime());
                long difference_in_days = TimeUnit.MILLISECONDS.toDays(time_difference);

                if(difference_in_days < number_of_days_articles_considered_newly_added){
                    new_paper_icon.setVisibility(View.VISIBLE);
                } else {
                    new_paper_icon.setVisibility(View.GONE);
                }
            } else {
                new_paper_icon.setVisibility(View.GONE);
            }

            //This section of code records on the paper whether the user selected it with the checkbox
            paper_checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (paper_checkbox.isChecked()) {
                        paper.setSelectedByUser(1);
                    } else {
                        paper.setSelectedByUser(0);
                    }
                }
            });

            if(checkboxes_enabled){
                rightarrow.setVisibility(View.INVISIBLE);
                paper_checkbox.setVisibility(View.VISIBLE);

                // Any nonzero stored value shows as checked.
                if(paper.getSelectedByUser() == 0){
                    paper_checkbox.setChecked(false);
                } else {
                    paper_checkbox.setChecked(true);
                }

            } else {
                rightarrow.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the checkbox's space, so the row layout does
                // not shift when selection mode toggles.
                paper_checkbox.setVisibility(View.INVISIBLE);
                paper_checkbox.setChecked(false);
            }

            //This section of code is responsible for controlling labels in UI

            title.setText(paper_title);
            authors_container.setText(final_authors_to_display);
            // A publication year of 0 is shown as N/A.
            if(paper_yr_published_int != 0){
                paper_yr_published.setText(Integer.toString(paper_yr_published_int));
            } else {
                paper_yr_published.setText("N/A");
            }
        }

        return row;
    }

    /**
     * Returns a fresh Date on each call, so current_date and paper_added_date in getView start as
     * separate objects.
     */
    public Date getCurrentDateAndTime() {
        Date currentDate = new Date();
        return currentDate;
    }
}
