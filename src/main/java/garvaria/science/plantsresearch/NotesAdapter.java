/*
 * Supplies list rows for PaperNote objects, each showing the note's title, date and text along
 * with the single paper title given to the constructor. Each row has a checkbox that is shown only
 * after enableCheckboxes. Ticking it writes the choice into the note itself, so selections live in
 * the note objects and not in the recycled views. updateNotes refills the constructor's list in
 * place and redraws.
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

public class NotesAdapter extends ArrayAdapter<PaperNote> {

    Context context;
    int layoutResourceID;
    public List<PaperNote> listOfSavedNotes;
    /**
     * Overwritten on each getView call, so it refers to the row most recently drawn.
     */
    RelativeLayout list_row_layout;
    boolean checkboxes_enabled = false;

    /**
     * The same title is shown on every row.
     */
    String paperTitle;

    Map<String, Integer> local_papers_newly_added_counter_dictionary = new TreeMap<>();


    /**
     * Leaves listOfSavedNotes unset, so getView and updateNotes need the four-argument
     * constructor.
     */
    public NotesAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    public NotesAdapter(Context context, int resource, List<PaperNote> simpleList, String paper_title) {
        super(context, resource, simpleList);
        this.context = context;
        layoutResourceID = resource;
        listOfSavedNotes = simpleList;
        paperTitle = paper_title;
    }

    /**
     * Refills the list shared with the ArrayAdapter superclass in place, so its count follows the
     * new notes.
     */
    public void updateNotes(List<PaperNote> newNotes) {
        listOfSavedNotes.clear();
        listOfSavedNotes.addAll(newNotes);
        notifyDataSetChanged();
    }

    public void disableCheckboxes() {
        checkboxes_enabled = false;
        notifyDataSetChanged();
    }

    public void enableCheckboxes() {
        checkboxes_enabled = true;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)  {

        if (convertView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.list_row_note, null);
        }

        list_row_layout = (RelativeLayout) convertView.findViewById(R.id.list_row_note);

        PaperNote s = listOfSavedNotes.get(position);

        long id = s.getId();

        if (s != null) {

            TextView title = (TextView) convertView.findViewById(R.id.note_title);
            TextView date_note_updated = (TextView) convertView.findViewById(R.id.note_date_updated_content);
            TextView content = (TextView) convertView.findViewById(R.id.note_content);
            TextView paperIdentifier = (TextView) convertView.findViewById(R.id.note_paper_identifier_text);
            ImageView icon = (ImageView) convertView.findViewById(R.id.list_image_icon);
            final CheckBox noteCheckbox = (CheckBox) convertView.findViewById(R.id.checkbox_paper_note);
            final PaperNote oneNote = s;

            String noteTitle = s.getNoteTitle();
            String dateOfAdding = s.getDateOfAdding();
            String paperNote = s.getPaperNote();
            String parent_paper_ID = String.valueOf(s.getPaperID());

            title.setText(noteTitle);
            date_note_updated.setText(dateOfAdding);
            content.setText(paperNote);
            paperIdentifier.setText(paperTitle);

            // The listener is replaced on each call, so a recycled checkbox updates the note it
            // now shows and not an earlier one. setChecked below does not fire this click
            // listener, so restoring the state leaves the selection unchanged.
            noteCheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (noteCheckbox.isChecked() == true) {
                        oneNote.setNoteSelection(true);
                    } else {
                        oneNote.setNoteSelection(false);
                    }
                }
            });

            // When enabled, the box mirrors the note's stored selection; when disabled, it is
            // hidden and unchecked, while the note's own selection flag stays as it was.
            if (checkboxes_enabled == true) {
                noteCheckbox.setVisibility(View.VISIBLE);
                if (oneNote.isNoteSelected() == true) {
                    noteCheckbox.setChecked(true);
                } else {
                    noteCheckbox.setChecked(false);
                }
            } else {
                noteCheckbox.setVisibility(View.INVISIBLE);
                noteCheckbox.setChecked(false);
            }

        }
        return convertView;
    }

}
