/*
 * Click handler that shows the health-warnings string resource as a short snackbar through the
 * ingredient fragment; the clicked view is not used.
 */
package app.ui;

import android.view.View;

import garvaria.science.plantsresearch.R;

public final class HealthWarningsClickListener implements View.OnClickListener {
    public final OneIngredientFragment fragment;

    public HealthWarningsClickListener(OneIngredientFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.showSnackbar(fragment.getResources().getString(
                R.string.health_warnings), "short");
    }
}
