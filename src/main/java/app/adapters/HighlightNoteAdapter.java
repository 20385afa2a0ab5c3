/*
 * Shows PaperNote rows that all carry the same identifier text, the highlight string given at
 * construction. Each row shows the note's title, date and content, and collapses the content to
 * three lines when truncated is true. A checkbox writes its state back into the note. The public
 * selectionMode and truncated flags are read on each getView, so a change shows only after the
 * list redraws.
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
import java.util.TreeMap;

import garvaria.science.plantsresearch.PaperNote;
import garvaria.science.plantsresearch.R;

public final class HighlightNoteAdapter extends ArrayAdapter<PaperNote>  {

    /**
     * This list is shared with the superclass, and getView reads the note at each position from
     * it.
     */
    public final List<PaperNote> notes;
    public boolean selectionMode =  false;
    public boolean truncated = false;
    public final String  highlight;
    private final TreeMap<Long, Long> checkedIds = new TreeMap<>();

    public HighlightNoteAdapter(FragmentActivity activity, List<PaperNote> list, String highlight, boolean truncated) {
        super(activity, R.layout.list_row_lists, list);
        this.notes = list;
        this.highlight = highlight;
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
        TextView titleView=view.findViewById(R.id.note_title),
                dateView= view.findViewById(R.id.note_date_updated_content),
                contentView =  view.findViewById(R.id.note_content),
                note_paper_identifier_text = view.findViewById(R.id.note_paper_identifier_text);
        ImageView noteImageView = view.findViewById(R.id.list_image_icon);

        final CheckBox checkBox = view.findViewById(R.id.checkbox_paper_note);
        final String title = item.getNoteTitle(),
                dateUpdated = item.getDateOfAdding(),
                content = item.getPaperNote();
        String paperId = String.valueOf(item.getPaperID()),
                paperIdentifier = "";

        // The identifier is the same highlight text for every row, whatever the note's paper id.
        paperIdentifier = this.highlight;

        note_paper_identifier_text.setText(paperIdentifier);
        titleView.setText(title);
        dateView.setText(dateUpdated);
        // show no more than 3 lines only in collapsed view
        if(truncated)
        {
            // Collapsed view: at most three lines, with the cut marked by an ellipsis at the end.
            contentView.setMaxLines(3);
            contentView.setEllipsize(TextUtils.TruncateAt.END);
        }
        else {
            // Expanded view allows up to fifty lines and clears any ellipsis left on a recycled
            // collapsed row.
            contentView.setMaxLines(50);
            contentView.setEllipsize(null);
        }
        contentView.setText(content);
        // store the checkbox state in the item
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                item.setNoteSelection(checkBox.isChecked());
            }
        });
        // if in selection mode, make checkbox visible
        if(selectionMode)
        {
            // In selection mode the box is restored from the note's stored flag, so scrolling away
            // and back keeps the choice.
            checkBox.setVisibility(View.VISIBLE);
            if(item.isNoteSelected())
                checkBox.setChecked(true);
            else
                checkBox.setChecked(false);
        }
        else{
            // Outside selection mode the box is hidden but still takes its space, since it is
            // INVISIBLE rather than GONE, and it is shown unchecked. The note's stored flag is
            // left as it was.
            checkBox.setVisibility(View.INVISIBLE);
            checkBox.setChecked(false);
        }
        return  view;
    }
}
