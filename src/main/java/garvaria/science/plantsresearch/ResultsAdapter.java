/*
 * Binds RecipeResult objects to list rows, showing subject name, modified date, notes and rating,
 * with placeholders where text is missing. It follows the same pattern as RecipesAdapter: the
 * constructor's list is the ArrayAdapter's backing list and is refilled in place by updateResults.
 * One checkboxes_enabled flag swaps every row's arrow for a selection checkbox that writes into
 * each result's selected flag.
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
import java.util.Map;
import java.util.TreeMap;

public class ResultsAdapter extends ArrayAdapter<RecipeResult> {

    Context context; 
    int layoutResourceID;     
    /**
     * Same object the superclass holds, so changes here change the adapter's count and items.
     */
    public List<RecipeResult> listOfResults; 

	RelativeLayout list_row_layout;
	boolean checkboxes_enabled = false;

	Map<String, Integer> local_papers_newly_added_counter_dictionary = new TreeMap<String, Integer>();
        
    /**
     * Leaves listOfResults null; getView and updateResults need the three-argument constructor.
     */
    public ResultsAdapter(Context context, int textViewResourceId) {
    	super(context, textViewResourceId);
    }
    
    public ResultsAdapter(Context context, int layoutResourceID, List<RecipeResult> resultList) {
    	super(context, layoutResourceID, resultList);
        this.context = context;
        this.layoutResourceID = layoutResourceID;
        this.listOfResults = resultList;
	}

	/**
	 * Clears before adding, so the argument must be a different list from the backing one.
	 */
	public void updateResults(List<RecipeResult> newresults) {
		listOfResults.clear();
		listOfResults.addAll(newresults);
		this.notifyDataSetChanged();
	}
	
	public void disableCheckboxes() {
		checkboxes_enabled = false;
		this.notifyDataSetChanged();
	}

	public void enableCheckboxes() {
		checkboxes_enabled = true;
		this.notifyDataSetChanged();
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	// A recycled convertView is reused as it is, so every view below is reset on each call.
    	if (convertView == null) { convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.list_row_result, null); }
        
		ImageView iconView;
    	CheckBox result_checkbox;
		ImageView arrowView;
        
        list_row_layout = (RelativeLayout)convertView.findViewById(R.id.list_row_result);
    	final RecipeResult oneResult = listOfResults.get(position);
             
        if(oneResult != null) {
            TextView resultSubjectNameView = (TextView)convertView.findViewById(R.id.result_listrow_subjectname_content);
            TextView resultDateModifiedView = (TextView)convertView.findViewById(R.id.result_listrow_resultmodified_content);
			TextView resultNotesView = (TextView)convertView.findViewById(R.id.result_subject_report_content);
            TextView resultRatingView = (TextView)convertView.findViewById(R.id.result_listrow_improvement_content);
            iconView = (ImageView)convertView.findViewById(R.id.list_icon_result);  
			arrowView = (ImageView)convertView.findViewById(R.id.rightarrow);
			result_checkbox = (CheckBox)convertView.findViewById(R.id.checkbox_result);
    		
            String resultSubjectName = oneResult.getSubjectName();
            String resultDateModified = oneResult.getDateResultModified();
            String resultSubjectNotes = oneResult.getSubjectResultsNotes();

            // Null or empty notes become the not-yet-assigned string resource, read through the
            // row's Resources.
            if(resultSubjectNotes == null || resultSubjectNotes.length() < 1) {
                resultSubjectNotes = convertView.getResources().getString(R.string.not_yet_assigned); }

            int resultSubjectRating = oneResult.getSubjectResultRating();            
            String resultSubjectRatingAsText;

            // A stored rating of 93 is shown as "N/A"; every other value is shown as its number,
            // so 4 becomes "4".
            if(resultSubjectRating == 93) {
                resultSubjectRatingAsText = "N/A"; }
            else {
                resultSubjectRatingAsText = Integer.toString(resultSubjectRating); }

            // An empty name gets the same placeholder as null, so the row never shows a blank
            // name.
            if(resultSubjectName != null && resultSubjectName.length() >= 1) {
				resultSubjectNameView.setText(resultSubjectName); }
            else {
            	resultSubjectNameView.setText(R.string.not_yet_assigned); }

            resultDateModifiedView.setText(resultDateModified);
			resultNotesView.setText(resultSubjectNotes);
            resultRatingView.setText(resultSubjectRatingAsText);

            // Attached on each bind so the listener targets the result now shown in this reused
            // row.
            result_checkbox.setOnClickListener(new View.OnClickListener() {
          		public void onClick(View v) {
          			if (result_checkbox.isChecked()) {
          				oneResult.setResultSelected(true);
          		    } else {
          		    	oneResult.setResultSelected(false);
          			}
          		}
      		});

            // When the boxes are shown, each box takes its state from the result's flag, since a
            // recycled box may carry another row's tick. Hiding the boxes unchecks them but leaves
            // the flags set.
            if (checkboxes_enabled) {
            	arrowView.setVisibility(View.INVISIBLE);
				result_checkbox.setVisibility(View.VISIBLE);
        		if (oneResult.isResultSelected()) {
        			result_checkbox.setChecked(true);
        		} else {
        			result_checkbox.setChecked(false);
        		}
        	} else {
        		arrowView.setVisibility(View.VISIBLE);
				result_checkbox.setVisibility(View.INVISIBLE);
				result_checkbox.setChecked(false);
        	}
            
        }

        return convertView;
    }
}
