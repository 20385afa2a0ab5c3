/*
 * Dialog choice that loads the "misc" ingredient group and shows the progress bar. About 600 ms
 * later it hides the bar and opens the add-quantity dialog, provided the fragment still has a
 * view.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

public final class MiscFilterClickListener implements DialogInterface.OnClickListener {
    public final IngredientsFragment host;
    public MiscFilterClickListener(IngredientsFragment ingredientsFragment) { this.host = ingredientsFragment; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.host.loadIngredientsFor("misc");
        this.host.progressBar.setVisibility(View.VISIBLE);
        // new Handler() with no argument binds to the calling thread's looper, which here is the
        // dialog click's UI thread, so the delayed step runs there too. The 600 ms is a fixed
        // timer, not a signal from the load.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                MiscFilterClickListener miscFilterClickListener = MiscFilterClickListener.this;
                // The delayed step acts only if host.getView() is non-null at that moment. Otherwise the
                // progress view stays visible.
                if (miscFilterClickListener.host.getView() != null) {
                    MiscFilterClickListener miscFilterClickListener2 = MiscFilterClickListener.this;
                    miscFilterClickListener2.host.progressBar.setVisibility(View.INVISIBLE);
                    MiscFilterClickListener miscFilterClickListener3 = MiscFilterClickListener.this;
                    miscFilterClickListener3.host.showAddQuantityDialog();
                }
            }
        }, 600);
    }
}
