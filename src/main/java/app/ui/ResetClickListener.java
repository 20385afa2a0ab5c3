/*
 * Tap handler whose only effect is asking the recipe screen to show its hold-to-edit hint.
 */
package app.ui;

import android.view.View;

public final class ResetClickListener implements View.OnClickListener {
    public final OneRecipeFragment host;
    public ResetClickListener(OneRecipeFragment oneRecipeFragment) { this.host = oneRecipeFragment; }

    public final void onClick(View view) {
        this.host.showHoldToEditHint();
    }
}
