/*
 * Runnable that reopens the ingredients fragment's add-ingredient dialog whenever a handler or
 * view runs it.
 */
package app.ui;

public final class FragmentRunnable implements Runnable {

    public final IngredientsFragment fragment;

    public FragmentRunnable(IngredientsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.showAddIngredientDialog();
    }

}
