package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Initiates the slide-up animation for each child view in the recipesList.
 */
public final class ChildAnimationPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final RecipesFragment fragment;

    /**
     * Creates a new ChildAnimationPreDrawListener.
     * @param fragment The parent RecipesFragment.
     */
    public ChildAnimationPreDrawListener(RecipesFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Stops listening to the view tree and starts the animation process.
     * @return True so that drawing goes on.
     */
    @Override
    public boolean onPreDraw() {
        RecipesFragment frg = fragment;
        // Removed first, so the animation is set up once, on the first pre-draw pass, not on every
        // frame.
        frg.recipeList.getViewTreeObserver().removeOnPreDrawListener(this);
        for (int i = 0; i < frg.recipeList.getChildCount(); i++) {
            View v = frg.recipeList.getChildAt(i);
            // Each child starts one full list height below its place.
            v.setTranslationY(frg.recipeList.getHeight());
            // Staggered start, e.g. child 3 starts 150 ms after child 0, and each slides for 400
            // ms.
            v.animate().translationY(0)
                    .setDuration(400)
                    .setStartDelay(i * 50)
                    .start();
        }
        return true;
    }
}
