package app.ui;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.d_2;

import garvaria.science.plantsresearch.R;

/**
 * Loads the water ingredients and shows the loading indicator. The type-choice dialog is built 600
 * ms later on the calling thread's looper.
 */
public final class WaterTypeClickListener implements DialogInterface.OnClickListener {

    public final IngredientsFragment fragment;

    public WaterTypeClickListener(IngredientsFragment ingredientsFragment) {
        this.fragment = ingredientsFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {

        final IngredientsFragment instance = this.fragment;
        instance.loadIngredientsFor("waters");
        instance.loadingIndicator.setVisibility(View.VISIBLE);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                // If T is null by the time the delay ends, nothing is shown and the indicator
                // stays visible.
                if (instance.T != null) {

                    instance.loadingIndicator.setVisibility(View.INVISIBLE);
                    final String[] arrays = instance.o().getStringArray(R.array.water_types);

                    // Category and type are both set to 1 to match the preselected first choice,
                    // index 0.
                    instance.ingredientCategory = 1;
                    instance.selectedType = 1;
                    d_2.a_2 builder = new d_2.a_2(instance.h(), R.style.RoundedAlertDialogTheme);
                    builder.j(R.string.select_ingredient_type);
                    builder.i(arrays, 0, new ChoiceDialogListener(instance));
                    builder.g(R.string.save_and_next, new SaveAndNextListener(instance));
                    builder.e(R.string.skip, new SkipListener(instance));
                    builder.f(R.string.skip_all, new SkipAllListener(instance));
                    builder.a.m = false;
                    (instance.ingredientDialog = builder.a()).show();
                }
            }
        }, 600);
    }
}
