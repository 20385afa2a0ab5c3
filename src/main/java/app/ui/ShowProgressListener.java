/*
 * On any button click, shows the IngredientsFragment's progress bar and posts
 * FragmentActionRunnable2 with code 0 to its background handler, so onClick returns without
 * waiting for that work.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

public final class ShowProgressListener implements DialogInterface.OnClickListener {
    public final IngredientsFragment fragment;
    public ShowProgressListener(IngredientsFragment ingredientsFragment) { fragment = ingredientsFragment; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.backgroundHandler.post(new FragmentActionRunnable2(0, fragment));
    }
}
