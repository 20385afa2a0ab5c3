package app.ui;

import android.content.DialogInterface;
import android.view.View;

public final class RefreshDialogListener2 implements DialogInterface.OnClickListener {
    public final OneRecipeFragment fragment;
    public RefreshDialogListener2(OneRecipeFragment oneRecipeFragment) { fragment = oneRecipeFragment; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.loadingBar.setVisibility(View.VISIBLE);
        // Each click registers another BranchNameObserver before task 3 is posted to the
        // background handler.
        fragment.ingredientsViewModel.getIngredients().observe(fragment.getViewLifecycleOwner(),
                new BranchNameObserver(fragment));
        fragment.backgroundHandler.post(new SwitchTaskRunnable2(3, fragment));
    }
}
