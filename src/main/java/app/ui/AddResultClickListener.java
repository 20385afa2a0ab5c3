/*
 * Asks for confirmation, then inserts an empty result row for the fragment's recipe, with the
 * added and modified dates set to one shared stamp. The row is read back by its new id into a
 * RecipeResult, and that id is stored on the owning ResultsFragment before a snackbar appears and
 * the results reload. A second dialog then asks for the subject's name; its save and skip buttons
 * go to SaveEditTextListener and DialogCancelRefreshListener, which get the same fragment. The
 * repository, recipe id, view model and report id are all read from or written to that fragment.
 */
package app.ui;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;

import app.data.LocalDatabase;
import garvaria.science.plantsresearch.RecipeResult;
import garvaria.science.plantsresearch.R;

public final class AddResultClickListener implements View.OnClickListener {
    /**
     * Supplies the repository, recipe id, view model and date stamp, and receives the new report
     * id.
     */
    public final ResultsFragment owner;

    public AddResultClickListener(ResultsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity(), R.style.RoundedAlertDialogTheme);
        builder.setTitle(R.string.add_result_title);
        builder.setMessage(R.string.add_result_text);
        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // Only the OK button writes anything; Cancel or closing the dialog leaves the
                // database untouched.
                owner.repository.open();

                LocalDatabase repository = owner.repository;
                long recipeId = owner.recipeId;
                String stamp = owner.currentDate();
                repository.getClass();
                ContentValues values = new ContentValues();
                values.put("RESULT_RECIPE_ID", recipeId);
                values.put("DATE_RESULT_ADDED", stamp);
                values.put("DATE_RESULT_MODIFIED", stamp);
                // SQLiteDatabase.insert returns the new row id, or -1 if the insert failed; the
                // query below selects by exactly that id.
                long insert = repository.database.insert("RECIPE_RESULTS", null, values);

                // Read back the freshly inserted row
                Cursor cursor = repository.database.query("RECIPE_RESULTS", repository.resultColumns, "ID = " + insert, null, null, null, null);
                cursor.moveToFirst();
                RecipeResult result = new RecipeResult();
                // Columns are read by position 0 to 11, so repository.resultColumns must list id,
                // recipe id, both dates and the subject fields in this order.
                result.setId(cursor.getLong(0));
                result.setRecipeID(cursor.getLong(1));
                result.setDateResultAdded(cursor.getString(2));
                result.setDateResultModified(cursor.getString(3));
                result.setSubjectName(cursor.getString(4));
                result.setSubjectAge(cursor.getInt(5));
                result.setSubjectWeightKG(cursor.getString(6));
                result.setSubjectHeightcm(cursor.getString(7));
                result.setSubjectHealthConditionTreated(cursor.getString(8));
                result.setSubjectTakenRecipeDurationDays(cursor.getString(9));
                result.setSubjectResultsNotes(cursor.getString(10));
                result.setSubjectResultRating(cursor.getInt(11));
                cursor.getString(12);
                cursor.close();

                // The new id is kept on the fragment, which is passed to both buttons of the
                // follow-up dialog.
                owner.reportId = result.getId();
                Snackbar snackbar = Snackbar.make(owner.getActivity().findViewById(android.R.id.content), owner.getResources().getString(R.string.report_created), Snackbar.LENGTH_LONG);
                snackbar.setAction("Action", null);
                // The snackbar spans the full width.
                snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                snackbar.show();
                // Reloads through the view model after the insert, so the list can include the new
                // row.
                owner.viewModel.loadResults();

                owner.repository.open();
                AlertDialog.Builder subBuilder = new AlertDialog.Builder(owner.getActivity(), R.style.RoundedAlertDialogTheme);
                String subTitle = owner.getResources().getString(R.string.edit_subject_name);
                subBuilder.setTitle(subTitle);
                subBuilder.setMessage(owner.getResources().getString(R.string.add_subject_name_message));
                LayoutInflater inflater = LayoutInflater.from(owner.getContext());
                // The fragment's view is given as parent only to supply layout parameters;
                // attachToRoot is false because the dialog takes the view.
                View subView = inflater.inflate(R.layout.edit_subject_name, (ViewGroup) owner.getView(), false);
                EditText subName = (EditText) subView.findViewById(R.id.input);
                subBuilder.setView(subView);
                // The save listener gets the EditText itself rather than its text, so it can read
                // whatever is typed when Save is pressed.
                subBuilder.setPositiveButton(owner.getResources().getString(R.string.save_and_next), new SaveEditTextListener(owner, subName));
                subBuilder.setNegativeButton(R.string.skip, new DialogCancelRefreshListener(owner));
                subBuilder.show();
            }
        });
        // The empty listener still lets AlertDialog close the dialog, as its buttons do by
        // default.
        builder.setNegativeButton(R.string.dialog_cancel, new NoOpClickListener());
        AlertDialog alert = builder.create();
        alert.show();
    }
}
