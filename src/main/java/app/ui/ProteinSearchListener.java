/*
 * Dialog button handler that starts loading protein ingredients and shows the progress bar. After
 * 600 milliseconds it hides the bar and opens the add-quantity dialog.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

public final class ProteinSearchListener implements
        DialogInterface.OnClickListener {
    public final IngredientsFragment owner;

    public ProteinSearchListener(IngredientsFragment ingredientsFragment) {
        this.owner = ingredientsFragment;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        owner.loadIngredientsFor("proteins");
        // Handler() binds to the current thread's Looper, so the delayed step runs on the same
        // thread that handled the button press.
        owner.progressBar.setVisibility(View.VISIBLE);
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only touch the views while the fragment still has its view
                if (owner.getView() != null) {
                    owner.
                            progressBar.setVisibility(View.INVISIBLE);
                    owner.
                            showAddQuantityDialog();
                }
            }
        }, 600);
    }

}
