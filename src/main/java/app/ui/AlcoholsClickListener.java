/*
 * Dialog button handler that loads the alcohol ingredient set into the ingredients fragment and
 * shows its progress bar. After a 600 ms delay on the main thread, it hides the bar and opens the
 * quantity dialog.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

public final class AlcoholsClickListener implements DialogInterface.OnClickListener {
    public final IngredientsFragment fragment;

    public AlcoholsClickListener(IngredientsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.loadIngredientsFor("alcohols");
        fragment.progressBar.setVisibility(View.VISIBLE);
        // new Handler() binds to the looper of the calling thread. Dialog clicks arrive on the
        // main thread, so the delayed runnable runs there too.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The quantity dialog opens only if getView() is still non-null after the delay.
                if (fragment.getView() != null) {
                    fragment.progressBar.setVisibility(View.INVISIBLE);
                    fragment.showAddQuantityDialog();
                }
            }
        }, 600);
    }
}
