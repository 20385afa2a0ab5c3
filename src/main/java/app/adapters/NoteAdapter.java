/*
 * Shows PaperNote rows with the title, date and content, plus an identifier line taken from the
 * matching Paper in labels. Content collapses to three lines with an ellipsis when truncated is
 * true. In selection mode a checkbox mirrors and updates each note's selection flag. Both flags
 * are public and read on every getView, so the list must be redrawn after changing them.
 */
package app.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import garvaria.science.plantsresearch.Paper;
import garvaria.science.plantsresearch.PaperNote;
import garvaria.science.plantsresearch.R;

/**
 * Shows each PaperNote as a note row. The identifier field shows the identifier of the Paper whose
 * id equals the item's paperId.
 */
public final class NoteAdapter extends ArrayAdapter<PaperNote> {
    public final List<PaperNote> notes;
    public boolean selectionMode = false;
    public boolean truncated;
    /**
     * Searched on every bind to label a note, scanning the whole list each time.
     */
    public final List<Paper> labels;

    public NoteAdapter(FragmentActivity activity, List<PaperNote> list,
                       List<Paper> labels, boolean truncated) {
        super(activity, R.layout.list_row_lists, list);
        this.notes = list;
        this.labels = labels;
        this.truncated = truncated;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view=convertView;
        if(view == null)
        {
            // inflate the layout
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.list_row_note, null);
        }

        RelativeLayout layout = view.findViewById(R.id.list_row_note);
        final PaperNote item = notes.get(position);
        // A null item skips all binding, so a recycled row keeps whatever the previous note left
        // in it.
        if(item != null)
        {
            TextView titleView=view.findViewById(R.id.note_title),
                        dateView= view.findViewById(R.id.note_date_updated_content),
                        contentView =  view.findViewById(R.id.note_content),
                        note_paper_identifier_text = view.findViewById(R.id.note_paper_identifier_text);
            ImageView noteImageView = view.findViewById(R.id.list_image_icon);

            final CheckBox checkBox = view.findViewById(R.id.checkbox_paper_note);
            final String title = item.getNoteTitle(),
                    dateUpdated = item.getDateOfAdding(),
                    content = item.getPaperNote();
            // Starts empty, so a note whose paper id matches no Paper shows a blank identifier.
            String paperIdentifier = "";
            // get paper identifier
            for(final Paper label : labels)
            {
                // The shown text is the matched Paper's title. The loop does not stop at a match,
                // so the last match wins: with labels of ids 3, 5 and 3 and a paper id of 3, the
                // third paper's title is shown.
                if (label.getId() == item.getPaperID())
                    paperIdentifier = label.getPaperTitle();
            }
            note_paper_identifier_text.setText(paperIdentifier);
            titleView.setText(title);
            dateView.setText(dateUpdated);
            // show no more than 3 lines only in collapsed view
            if(truncated)
            {
                // Collapsed view: at most three lines, with the cut marked by an ellipsis at the
                // end.
                contentView.setMaxLines(3);
                contentView.setEllipsize(TextUtils.TruncateAt.END);
            }
            else {
                // Expanded view allows up to fifty lines and clears any ellipsis left on a
                // recycled collapsed row.
                contentView.setMaxLines(50);
                contentView.setEllipsize(null);
            }
            contentView.setText(content);
            // store the checkbox state in the item
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // isChecked is read after the click has toggled the box, so the note stores
                    // its new state.
                    item.setNoteSelection(checkBox.isChecked());
                }
            });
            // if in selection mode, make checkbox visible
            if(selectionMode)
            {
                checkBox.setVisibility(View.VISIBLE);
                if(item.isNoteSelected())
                    checkBox.setChecked(true);
                else
                    checkBox.setChecked(false);
            }
            else{
                // Hidden rows are shown unchecked, but the note's stored selection is kept for the
                // next time selection mode is on.
                checkBox.setVisibility(View.INVISIBLE);
                checkBox.setChecked(false);
            }
        }
        return  view;
    }
}
