package app.ui;

import android.view.View;

// Ao clicar, posta a tarefa 1 do fragmento no handler de segundo plano.
public final class PostRunnableClickListener implements View.OnClickListener {
    public final OneRecipeFragment fragment;

    public PostRunnableClickListener(OneRecipeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        OneRecipeFragment frg = fragment;
        // Only queues the work on backgroundHandler, so the click returns at once.
        frg.backgroundHandler.post(new UiUpdateRunnable(1, frg));
    }
}
