package app.ui;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

/**
 * Listener for DialogInterface.OnClickListener.
 * Loads the "sugars" ingredients and, after a short delay, opens the add description dialog.
 */
public final class SugarsSelectListener implements DialogInterface.OnClickListener {
    public final IngredientsFragment fragment;

    /**
     * Creates a new SugarsSelectListener.
     * @param fragment The parent IngredientsFragment.
     */
    public SugarsSelectListener(IngredientsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Loads the "sugars" ingredients and shows the loading indicator until the delayed task runs.
     * @param dialog The dialog that was clicked.
     * @param which The button that was selected. This is not used.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        IngredientsFragment frg = fragment;
        frg.loadIngredientsFor("sugars");
        // The indicator is hidden only by the delayed task below, after a fixed 600 ms.
        frg.progressBar.setVisibility(View.VISIBLE);

        // Handler() binds to the calling thread's looper. From a click this is the main thread, so
        // the task may touch views.
        Handler handler = new Handler();
        Runnable delayedTask = new Runnable() {
            @Override
            public void run() {
                // Nothing is hidden or shown if T is null when the delay ends.
                if (frg.getView() == null) return;
                frg.progressBar.setVisibility(View.INVISIBLE);
                frg.showAddDescriptionDialog();
            }
        };
        long delayMilliseconds = 600;
        handler.postDelayed(delayedTask, delayMilliseconds);
    }
}
