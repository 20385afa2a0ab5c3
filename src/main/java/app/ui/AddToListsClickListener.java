/*
 * Handles the confirm button of a multi-choice dialog that adds the open paper to user lists. The
 * chosen dialog positions are turned into list ids and gathered in the fragment's listIds. Each
 * gathered id is then checked through toolbarHelper: an id already linked to the paper counts as a
 * duplicate, and any other id gets an association row and a paper count raised by one. A final
 * snackbar reports the added and skipped counts with singular or plural wording.
 */
package app.ui;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import app.tasks.DelayedTask;

import garvaria.science.plantsresearch.R;

/**
 * Adds the paper to one or more selected lists.
 */
public final class AddToListsClickListener implements DialogInterface.OnClickListener {
    private final OnePaperFragment fragment;
    /**
     * Dialog positions the user checked; each one must be a valid index into partNames.
     */
    private final ArrayList selectedIndices;
    private final String[] partNames;
    /**
     * Maps a list name to its list id; the values are read as Long.
     */
    private final Map idByName;

    public AddToListsClickListener(OnePaperFragment fragment, ArrayList selectedParts,
                                    String[] partNamesArray, Map partIdMap) {
        this.fragment = fragment;
        this.selectedIndices = selectedParts;
        this.partNames = partNamesArray;
        this.idByName = partIdMap;
    }

    /**
     * Selected dialog indices become names through partNames, then list ids through an exact
     * name match, so lists whose names differ only in case stay apart.
     */
    public final void onClick(DialogInterface dialog, int which) {
        // The two counters are used only to choose the snackbar message at the end.
        int addedCount = 0;
        int duplicateCount = 0;
        for (int i = 0; i < selectedIndices.size(); i++) {
            int listIndex = (int) selectedIndices.get(i);
            String listName = partNames[listIndex];
            // Every map entry is compared, so a name with no matching key adds nothing, and
            // because map keys are unique a name adds at most one id.
            for (Iterator it = idByName.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, Long> entry = (Map.Entry<String, Long>) it.next();
                if (entry.getKey().equals(listName)) {
                    fragment.listIds.add(Long.valueOf(entry.getValue()));
                }
            }
        }

        // This loop walks everything in fragment.listIds, including ids put there before this
        // click, not only the ones added above.
        for (Iterator it = fragment.listIds.iterator(); it.hasNext(); ) {
            long paperID = Long.valueOf((long) it.next());
            // A list that already holds the paper is only counted, so it is not linked twice and
            // its paper count stays as it is.
            if (fragment.toolbarHelper.isPaperInList(fragment.paperId, paperID)) {
                duplicateCount++;
            } else {
                addedCount++;
                fragment.toolbarHelper.insertListAssociation(fragment.paperId, paperID);
                // List 1 is the favorites list
                if (paperID == 1) {
                    fragment.addedToFavorites = true;
                    fragment.backgroundHandler.post(new DelayedTask(4, fragment));
                    fragment.favoriteItem.setIcon(R.drawable.baseline_grade_36dp);
                }
                // The stored count is read and written back plus one with the fragment's current
                // date; for example a list holding 4 papers is stored as 5.
                int numberOfPapers = fragment.toolbarHelper.getListNumberOfPapers(paperID);
                fragment.toolbarHelper.setListNumberOfPapers(numberOfPapers + 1, paperID, fragment.currentDate());
            }
        }

        // The outer branch picks list or lists from addedCount, and the inner one picks duplicate
        // or duplicates from duplicateCount. For example 2 added and 1 skipped builds Added_to, 2,
        // string_lists, then 1 and duplicate_skipped, shown with the long duration. Every message
        // that reports a skipped list uses the long duration.
        if (addedCount > 1) {
            if (duplicateCount > 0) {
                if (duplicateCount > 1) {
                    fragment.showSnackbar(fragment.getString(R.string.Added_to) + " " + addedCount + " "
                            + fragment.getString(R.string.string_lists) + " | " + duplicateCount + " "
                            + fragment.getString(R.string.duplicates_skipped), "long");
                    fragment.vibrateLong();
                } else {
                    fragment.showSnackbar(fragment.getString(R.string.Added_to) + " " + addedCount + " "
                            + fragment.getString(R.string.string_lists) + " | " + duplicateCount + " "
                            + fragment.getString(R.string.duplicate_skipped), "long");
                    fragment.vibrateLong();
                }
            } else {
                fragment.showSnackbar(fragment.getString(R.string.Added_to) + " " + addedCount + " "
                        + fragment.getString(R.string.string_lists), "short");
                fragment.vibrateLong();
            }
        } else if (addedCount == 1) {
            if (duplicateCount > 0) {
                if (duplicateCount > 1) {
                    fragment.showSnackbar(fragment.getString(R.string.Added_to) + " " + addedCount + " "
                            + fragment.getString(R.string.string_list) + " | " + duplicateCount + " "
                            + fragment.getString(R.string.duplicates_skipped), "long");
                    fragment.vibrateLong();
                } else {
                    fragment.showSnackbar(fragment.getString(R.string.Added_to) + " " + addedCount + " "
                            + fragment.getString(R.string.string_list) + " | " + duplicateCount + " "
                            + fragment.getString(R.string.duplicate_skipped), "long");
                    fragment.vibrateLong();
                }
            } else {
                fragment.showSnackbar(fragment.getString(R.string.Added_to) + " " + addedCount + " "
                        + fragment.getString(R.string.string_list), "short");
                fragment.vibrateLong();
            }
        } else if (addedCount == 0) {
            // When nothing was added the device does not vibrate, unlike in the branches above.
            if (duplicateCount > 0) {
                if (duplicateCount > 1) {
                    fragment.showSnackbar(fragment.getString(R.string.none_added) + " | " + duplicateCount + " "
                            + fragment.getString(R.string.duplicates_skipped), "long");
                } else {
                    fragment.showSnackbar(fragment.getString(R.string.none_added) + " | " + duplicateCount + " "
                            + fragment.getString(R.string.duplicate_skipped), "long");
                }
            } else {
                fragment.showSnackbar(fragment.getString(R.string.none_added), "short");
            }
        }
    }
}
