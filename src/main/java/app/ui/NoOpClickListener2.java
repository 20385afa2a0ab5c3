/*
 * Click handler that holds a recipe fragment reference. A tap on the bound view has no effect.
 */
package app.ui;

import android.view.View;

public final class NoOpClickListener2 implements View.OnClickListener {
    public final OneRecipeFragment owner;

    public NoOpClickListener2(OneRecipeFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        // Clicks are deliberately ignored
    }
}
