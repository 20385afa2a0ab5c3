/*
 * Dialog item handler that turns the chosen index into a scroll position of 10 minus the index.
 */
package app.ui;

import android.content.DialogInterface;

public final class SelectIndexListener implements DialogInterface.OnClickListener {

    public final OneResultFragment fragment;

    public SelectIndexListener(OneResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Example: item 0 gives 10, item 3 gives 7, and items past 10 give negative values.
        fragment.scrollPosition = -which + 10;
    }
}
