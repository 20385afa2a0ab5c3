package app.ui;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

public final class HoneysClickListener implements DialogInterface.OnClickListener {
    public final IngredientsFragment fragment;
    public HoneysClickListener(IngredientsFragment ingredientsFragment) { fragment = ingredientsFragment; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.loadIngredientsFor("honeys");
        fragment.progressBar.setVisibility(View.VISIBLE);
        // Waits 600 ms for the load, then hides the bar and shows the quantity dialog. Nothing
        // happens if fragment.getView() is null by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (fragment.getView() != null) {
                    // The bar keeps its layout space.
                    fragment.progressBar.setVisibility(View.INVISIBLE);
                    fragment.showAddQuantityDialog();
                }
            }
        }, 600L);
    }
}
