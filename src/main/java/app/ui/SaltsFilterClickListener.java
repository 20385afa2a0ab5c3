package app.ui;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

/**
 * Loads the salts ingredients and shows progress. 600 ms later it opens the add-quantity dialog.
 */
public final class SaltsFilterClickListener implements DialogInterface.OnClickListener {
    public final IngredientsFragment host;
    public SaltsFilterClickListener(IngredientsFragment ingredientsFragment) { this.host = ingredientsFragment; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.host.loadIngredientsFor("salts");
        this.host.progressBar.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                SaltsFilterClickListener saltsFilterClickListener = SaltsFilterClickListener.this;
                // The delayed step acts only if host.getView() is non-null at that moment. Otherwise the
                // progress view stays visible.
                if (saltsFilterClickListener.host.getView() != null) {
                    SaltsFilterClickListener saltsFilterClickListener2 = SaltsFilterClickListener.this;
                    saltsFilterClickListener2.host.progressBar.setVisibility(View.INVISIBLE);
                    SaltsFilterClickListener saltsFilterClickListener3 = SaltsFilterClickListener.this;
                    saltsFilterClickListener3.host.showAddQuantityDialog();
                }
            }
        }, 600);
    }
}
