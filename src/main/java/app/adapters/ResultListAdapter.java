/*
 * Fills list_row_result rows for an ArrayAdapter from RecipeResult items, reusing convertView when
 * one is offered. Selection state lives on each RecipeResult: ResultCheckListener writes it on
 * click and getView reads it back, so check marks follow the items rather than the recycled views.
 * selectionMode is read on every getView call and decides whether the checkbox or the arrow is
 * shown.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import garvaria.science.plantsresearch.RecipeResult;

import java.util.List;
import java.util.TreeMap;

import garvaria.science.plantsresearch.R;

/**
 * ArrayAdapter over RecipeResult rows. items is the same list handed to the superclass.
 */
public final class ResultListAdapter extends ArrayAdapter<RecipeResult> {
   public boolean selectionMode = false;
   public final List<RecipeResult> items;

   public ResultListAdapter(FragmentActivity activity, List items) {
      super(activity, R.layout.list_row_result, items);
      new TreeMap<>();
      this.items = items;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      View view = convertView;
      // A layout is inflated only when no recycled view is offered. Otherwise the old row's views
      // are rebound below.
      if(convertView == null) {
         view = LayoutInflater.from(this.getContext()).inflate(R.layout.list_row_result, (ViewGroup)null);
      }

      RelativeLayout rowLayout = (RelativeLayout)view.findViewById(R.id.list_row_result);
      RecipeResult item = this.items.get(position);
      // A null item returns the row without binding it.
      if(item != null) {
         TextView subjectNameView = (TextView)view.findViewById(R.id.result_listrow_subjectname_content);
         TextView modifiedView = (TextView)view.findViewById(R.id.result_listrow_resultmodified_content);
         TextView reportView = (TextView)view.findViewById(R.id.result_subject_report_content);
         TextView improvementView = (TextView)view.findViewById(R.id.result_listrow_improvement_content);
         ImageView iconView = (ImageView)view.findViewById(R.id.list_icon_result);
         ImageView arrowIcon = (ImageView)view.findViewById(R.id.rightarrow);
         CheckBox checkBox = (CheckBox)view.findViewById(R.id.checkbox_recipe);
         String subjectName = item.getSubjectName();
         String modified = item.getDateResultModified();
         String report = item.getSubjectResultsNotes();
         // Null or empty notes fall back to not_yet_assigned.
         if(report == null || report.length() < 1) {
            report = view.getResources().getString(R.string.not_yet_assigned);
         }

         int improvement = item.getSubjectResultRating();
         // 93 is shown as "N/A".
         String improvementText;
         if(improvement != 93) {
            improvementText = Integer.toString(improvement);
         } else {
            improvementText = "N/A";
         }

         if(subjectName != null && subjectName.length() >= 1) {
            subjectNameView.setText(subjectName);
         } else {
            subjectNameView.setText(R.string.not_yet_assigned);
         }

         // The modified date is set directly, and a null value shows as empty text.
         modifiedView.setText(modified);
         reportView.setText(report);
         improvementView.setText(improvementText);
         // The listener is set before setChecked. setChecked does not fire click listeners, so
         // restoring the mark never writes back to the item.
         checkBox.setOnClickListener(new ResultCheckListener(checkBox, item));
         if(this.selectionMode) {
            arrowIcon.setVisibility(View.INVISIBLE);
            checkBox.setVisibility(View.VISIBLE);
            // A selected item returns right after it is checked. Every other path reaches
            // setChecked(false), which clears any mark left by the view's previous item.
            if(item.isResultSelected()) {
               checkBox.setChecked(true);
               return view;
            }
         } else {
            arrowIcon.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.INVISIBLE);
         }

         checkBox.setChecked(false);
      }

      return view;
   }
}
