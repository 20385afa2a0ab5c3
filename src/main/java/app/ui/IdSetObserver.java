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

        if (me.selectedIds == null) {

            me.selectedIds = new ArrayList();

        }

        /* COLLECT THE DISTINCT LINKED IDS */
        HashSet noLiveIds = new HashSet();

        for (IngredientPaperLink link : (List<IngredientPaperLink>) idSet) {
            noLiveIds.add(link.getPaperID());
        }

        // selectedIds is replaced outright, so the list created above only stands until here.
        me.selectedIds = new ArrayList(noLiveIds);

    }

}
