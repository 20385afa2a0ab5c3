/*
 * Click handler that posts FragmentTask mode 3 for OneRecipeFragment to the fragment's
 * backgroundHandler, so the work runs on that handler's looper instead of inside onClick.
 */
package app.ui;

import android.view.View;

import app.tasks.FragmentTask;

public final class PostClickListener implements View.OnClickListener {
    public final OneRecipeFragment fragment;

    public PostClickListener(OneRecipeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        OneRecipeFragment fragment = this.fragment;
        fragment.backgroundHandler.post(new FragmentTask(3, fragment));
    }
}
