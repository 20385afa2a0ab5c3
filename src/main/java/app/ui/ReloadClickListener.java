package app.ui;

import android.view.View;

/**
 * Each click shows the owning recipe fragment's hold-to-edit hint.
 */
public class ReloadClickListener implements View.OnClickListener {


    public final OneRecipeFragment owner;


    public ReloadClickListener(OneRecipeFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {
        owner.showHoldToEditHint();
    }


}
