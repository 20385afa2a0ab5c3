/*
 * Dialog button handler that starts loading the "oils" ingredients, shows the progress bar, and
 * 600 ms later replaces it with the add-quantity dialog.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

public final class ProgressDelayListener implements DialogInterface.OnClickListener {

    public final IngredientsFragment fragment;

    public ProgressDelayListener(IngredientsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        IngredientsFragment frag = fragment;
        frag.loadIngredientsFor("oils");
        frag.progressBar.setVisibility(View.VISIBLE);
        // After 600 ms, hides progress and opens the quantity dialog, but only while getView() is
        // non-null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // getView() is null once the fragment's view is destroyed, so a closed screen gets
                // no dialog and its views are not touched.
                if (fragment.getView() != null) {
                    fragment.progressBar.setVisibility(View.INVISIBLE);
                    fragment.showAddQuantityDialog();
                }
            }
        }, 600);
    }
}
