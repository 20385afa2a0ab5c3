package app.ui;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.internal.ads.xf;
import com.google.android.material.snackbar.Snackbar;

import app.data.LocalDatabase;
import app.model.ResultItem;
import garvaria.science.plantsresearch.R;

/**
 * Asks for confirmation, then creates a result row for the current recipe and goes straight on to
 * naming its subject.
 */
public final class AddResultClickListener implements View.OnClickListener {
    public final ResultsFragment owner;

    public AddResultClickListener(ResultsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.h(), R.style.RoundedAlertDialogTheme);
        builder.j(R.string.add_result_title);
        builder.c(R.string.add_result_text);
        builder.g(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // The repository is opened before any read or write below.
                owner.repository.open();

                LocalDatabase repository = owner.repository;
                long recipeId = owner.recipeId;
                String stamp = owner.currentDate();
                repository.getClass();
                ContentValues values = new ContentValues();
                // Only the recipe id and the two dates are set here; the added and modified dates
                // start equal for a new result.
                values.put("RESULT_RECIPE_ID", recipeId);
                values.put("DATE_RESULT_ADDED", stamp);
                values.put("DATE_RESULT_MODIFIED", stamp);
                // On failure insert returns -1, and then the query below finds no row.
                long insert = repository.database.insert("RECIPE_RESULTS", null, values);

                // Read back the freshly inserted row
                Cursor cursor = repository.database.query("RECIPE_RESULTS", repository.resultColumns, xf.b("ID = ", insert), null, null, null, null);
                cursor.moveToFirst();
                ResultItem result = new ResultItem();
                // Column indexes follow the order of repository.resultColumns, so reordering that
                // array shifts every read below.
                result.id = cursor.getLong(0);
                result.recipeId = cursor.getLong(1);
                result.name = cursor.getString(2);
                result.dateAdded = cursor.getString(3);
                result.dateModified = cursor.getString(4);
                result.rating = cursor.getInt(5);
                result.notes = cursor.getString(6);
                result.species = cursor.getString(7);
                result.description = cursor.getString(8);
                result.plantParts = cursor.getString(9);
                result.preparation = cursor.getString(10);
                result.status = cursor.getInt(11);
                cursor.getString(12);
                cursor.close();

                // Kept on the fragment, because the follow-up dialog listeners receive only the
                // fragment and the input field.
                owner.reportId = result.id;
                Snackbar snackbar = Snackbar.h(owner.h().findViewById(android.R.id.content), owner.o().getString(R.string.report_created), 0);
                snackbar.i();
                // Width -1 is MATCH_PARENT, so the snackbar spans the full width.
                snackbar.c.getLayoutParams().width = -1;
                snackbar.j();
                // Reloading makes the new result appear in the list.
                owner.viewModel.reload();

                owner.repository.open();
                AlertDialog.Builder subBuilder = new AlertDialog.Builder(owner.h(), R.style.RoundedAlertDialogTheme);
                String subTitle = owner.o().getString(R.string.edit_subject_name);
                AlertController.AlertParams subParams = subBuilder.a;
                subParams.d = subTitle;
                subParams.f = owner.o().getString(R.string.add_subject_name_message);
                LayoutInflater inflater = LayoutInflater.from(owner.l());
                // The layout is inflated without attaching it to the parent, because the dialog
                // hosts the view.
                View subView = inflater.inflate(R.layout.edit_subject_name, (ViewGroup) owner.T, false);
                EditText subName = (EditText) subView.findViewById(R.id.input);
                subParams.s = subView;
                subBuilder.h(owner.o().getString(R.string.save_and_next), new SaveEditTextListener(owner, subName));
                subBuilder.e(R.string.skip, new DialogCancelRefreshListener(owner));
                subBuilder.k();
            }
        });
        // Cancel adds no action of its own, so no result row is created on this path.
        builder.e(R.string.dialog_cancel, new NoOpClickListener());
        AlertDialog alert = builder.a();
        alert.show();
    }
}
