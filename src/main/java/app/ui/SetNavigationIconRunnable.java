/*
 * Runnable that loads the white menu drawable from the main activity's resources and sets it as
 * the given toolbar's navigation icon.
 */
package app.ui;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.Toolbar;

import garvaria.science.plantsresearch.R;
import garvaria.science.plantsresearch.ui.MainActivity;

public final class SetNavigationIconRunnable implements Runnable {
    public final MainActivity activity;
    public final Toolbar toolbar;

    public SetNavigationIconRunnable(MainActivity mainActivity, Toolbar toolbar) {
        this.activity = mainActivity;
        this.toolbar = toolbar;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Resources resources = this.activity.getResources();
        // Passing a null theme loads the drawable without applying any theme attributes.
        Drawable drawable = androidx.core.content.res.ResourcesCompat.getDrawable(resources, R.drawable.baseline_menu_white_36dp, null);
        this.toolbar.setNavigationIcon(drawable);
    }
}
