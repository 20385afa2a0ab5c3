/*
 * Confirm handler for deleting a note: it opens the fragment's notesRepository, deletes
 * currentNote, vibrates for 200 ms when the fragment's vibrationFeedback is on, sets the
 * fragment's initialized flag, calls getPaperNotes on its view model and shows a long note_deleted
 * snackbar.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;

import garvaria.science.plantsresearch.R;

public final class NoteDeleteListener2 implements DialogInterface.OnClickListener
{
	public final NotesFragment fragment;

	public NoteDeleteListener2(NotesFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		fragment.notesRepository.open();
		fragment.notesRepository.deletePaperNote(fragment.currentNote);
		if (fragment.vibrationFeedback)
		{
			((Vibrator) fragment.getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
		}
		fragment.initialized = true;
		fragment.plantsViewModel.getPaperNotes();
		Snackbar snackbar =
			Snackbar.make(fragment.getActivity().findViewById(android.R.id.content),
				fragment.getResources().getString(R.string.note_deleted),
				Snackbar.LENGTH_LONG);
		snackbar.setAction("Action", null);
		View snackbarView = snackbar.getView();
		ViewGroup.LayoutParams params = snackbarView.getLayoutParams();
		// The width is changed on the snackbar view's existing layout params object before show().
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		snackbar.show();
	}
}
