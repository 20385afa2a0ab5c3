package app.ui;

import android.view.View;

/**
 * Each click reloads the owning recipe fragment.
 */
public class ReloadClickListener implements View.OnClickListener {


    public final OneRecipeFragment owner;


    public ReloadClickListener(OneRecipeFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {
        owner.reload();
    }


}
