/*
 * Observes a list of ingredient-paper links and turns it into the notes fragment's selectedNotes.
 * The paper ID of each link is gathered into a set, so duplicate IDs collapse to one. The set then
 * becomes a new list.
 */
package app.ui;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import garvaria.science.plantsresearch.IngredientPaperLink;

public final class IdSetObserver implements Observer {

    public final NotesFragment plantsFragment;

    public IdSetObserver(NotesFragment notesFragment) {

        this.plantsFragment = notesFragment;

    }

    @Override

    public final void onChanged(Object object) {

        List idSet = (List) object;

        ArrayList allIds = new ArrayList();

        NotesFragment me = this.plantsFragment;

        if (me.selectedNotes == null) {

            me.selectedNotes = new ArrayList();

        }

        /* COLLECT THE DISTINCT LINKED IDS */
        HashSet noLiveIds = new HashSet();

        // An empty list leaves selectedNotes as an empty list.
        for (IngredientPaperLink link : (List<IngredientPaperLink>) idSet) {
            // HashSet order is unspecified, so selectedNotes does not keep the order of the links.
            noLiveIds.add(link.getPaperID());
        }

        // selectedNotes is replaced outright, so the list created above only stands until here.
        me.selectedNotes = new ArrayList(noLiveIds);

    }

}
