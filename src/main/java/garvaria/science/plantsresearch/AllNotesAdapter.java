/*
 * Binds a list of paper notes to list rows, filling each row's title, date, body text and the
 * title of the note's paper, found by matching the note's paper ID against a second list of
 * papers. Both lists are the caller's own objects, held by reference and refilled in place by the
 * update methods, which then trigger a redraw. A shared flag switches every row between plain
 * display and a selection mode, where a checkbox shows each note's stored selection and clicks
 * write back to the note.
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

public class AllNotesAdapter extends ArrayAdapter<PaperNote>{
    Context context;
    int layoutResourceID;
    public List<PaperNote> listOfSavedNotes;
    RelativeLayout list_row_layout;
    /**
     * Applies to all rows at once and is read on every bind, so a change needs the redraw that the
     * enable and disable methods trigger.
     */
    boolean checkboxes_enabled = false;
    List<Paper> notedPapers;


    /**
     * Leaves the note and paper lists null, so getView and the update methods need the
     * four-argument constructor instead.
     */
    public AllNotesAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    public AllNotesAdapter(Context context, int layoutResourceID, List<PaperNote> simpleList, List<Paper> associated_papers) {
        super(context,layoutResourceID, simpleList);
        this.context=context;
        this.layoutResourceID = layoutResourceID;
        // Same list object as the one handed to the superclass, so clearing and refilling it
        // changes what the adapter counts and shows.
        this.listOfSavedNotes = simpleList;
        notedPapers = associated_papers;
    }

    public void updateNotes(List<PaperNote> newNotes)
    {
        // Clearing first means newNotes must be a different list object; passing this adapter's
        // own list empties it and adds nothing.
        listOfSavedNotes.clear();
        listOfSavedNotes.addAll(newNotes);
        notifyDataSetChanged();
    }

    public void disableCheckboxes()
    {
        checkboxes_enabled=false;
        notifyDataSetChanged();
    }

    public void enableCheckboxes()
    {
        checkboxes_enabled=true;
        notifyDataSetChanged();
    }

    public void updateAssociatedPapers(List<Paper> assocpapers)
    {
        notedPapers.clear();
        notedPapers.addAll(assocpapers);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row arrives holding the previous note's texts and checkbox state, so every
        // field below is set again.
        View view = convertView;
        if (view==null)
        {
            LayoutInflater listInflater = LayoutInflater.from(getContext());
            view=listInflater.inflate(R.layout.list_row_note,null);
        }

        list_row_layout = (RelativeLayout) view.findViewById(R.id.list_row_note);

        final PaperNote oneNote = listOfSavedNotes.get(position);

        if (oneNote !=null) {
            TextView noteTitle = (TextView) view.findViewById(R.id.note_title);
            TextView noteDate = (TextView) view.findViewById(R.id.note_date_updated_content);
            TextView noteContent = (TextView) view.findViewById(R.id.note_content);
            TextView paperTitle = (TextView) view.findViewById(R.id.note_paper_identifier_text);
            ImageView icon_paper = (ImageView) view.findViewById(R.id.list_image_icon);
            final CheckBox noteCheckbox = (CheckBox) view.findViewById(R.id.checkbox_paper_note);


            String note_title = oneNote.getNoteTitle();
            String note_date = oneNote.getDateOfAdding();
            String note_content = oneNote.getPaperNote();

            noteTitle.setText(note_title);
            noteDate.setText(note_date);
            noteContent.setText(note_content);

            String paper_title="";
            // Linear scan with no break, so when paper IDs repeat the last match wins; with no
            // match the paper title stays empty.
            for (Paper pt : notedPapers)
            {
                if (pt.getId()==oneNote.getPaperID())
                    paper_title = pt.getPaperTitle();
            }

            paperTitle.setText(paper_title);


            // Set again on every bind so a recycled checkbox reports to the note now in this row;
            // the selection lives on the note, not on the view.
            noteCheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (noteCheckbox.isChecked()) {
                        oneNote.setNoteSelection(true);
                    } else {
                        oneNote.setNoteSelection(false);
                    }
                }
            });

            if (checkboxes_enabled) {
                noteCheckbox.setVisibility(View.VISIBLE);

                if (oneNote.isNoteSelected())
                    noteCheckbox.setChecked(true);
                else
                    noteCheckbox.setChecked(false);
            } else {
                // Unchecks only the widget; the note keeps its selection flag, which shows again
                // once checkboxes are enabled.
                noteCheckbox.setVisibility(View.INVISIBLE);
                noteCheckbox.setChecked(false);
            }

        }

        return view;
    }


}
