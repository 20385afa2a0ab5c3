package app.ui;

import android.view.View;

// Ao clicar, posta a tarefa 1 do fragmento no handler de segundo plano.
public final class PostRunnableClickListener implements View.OnClickListener {
    public final RecipeFragment fragment;

    public PostRunnableClickListener(RecipeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        RecipeFragment frg = fragment;
        // Only queues the work on backgroundHandler, so the click returns at once.
        frg.backgroundHandler.post(new UiUpdateRunnable(1, frg));
    }
}
