/*
 * On tap, shows the health-warnings text as a short snackbar; HealthWarningLongClickListener shows
 * a fuller explanation in a dialog.
 */
package app.ui;

import android.view.View;

import garvaria.science.plantsresearch.R;

public final class HealthWarningClickListener implements View.OnClickListener {
    public final OneRecipeFragment host;

    public HealthWarningClickListener(OneRecipeFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        OneRecipeFragment host = this.host;
        host.showSnackbar(host.getString(R.string.health_warnings), "short");
    }
}
