package app.ui;

/**
 * Background step of the ingredient wizard. Case 0 stores the description typed for the new
 * ingredient, then shows the "ingredient updated" message on the UI thread.
 */
public final class DescriptionUpdateTask implements Runnable {
    public final int task;
    public final IngredientsFragment fragment;

    public DescriptionUpdateTask(int task, IngredientsFragment fragment) {
        this.task = task;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (task) {
            case 0:
                fragment.loader.setIngredientDescription(fragment.selectedItemId, fragment.descriptionInput, fragment.currentDate());
                if (fragment.activityRef.get() != null) {
                    fragment.activityRef.get().runOnUiThread(new DeferredActionTask(0, fragment));
                }
                break;
        }
    }
}
