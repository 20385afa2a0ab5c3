package app.ui;

import java.util.List;

/**
 * Stores the observed list in the fragment and posts a background task.
 */
public class ListUpdateObserver implements androidx.lifecycle.Observer<List> {
        public final OnePaperFragment fragment;

        public ListUpdateObserver(OnePaperFragment fragment) {
                this.fragment = fragment;
        }

        @Override
        public void onChanged(List paperEntitiesFromDb) {
                // A null emission keeps the previous retrievedPairs, but the background task is posted
                // either way.
                if (paperEntitiesFromDb != null) {
                        fragment.retrievedPairs = paperEntitiesFromDb;
                }
                fragment.backgroundHandler.post(new BackgroundTask2(4, fragment));
        }
}
