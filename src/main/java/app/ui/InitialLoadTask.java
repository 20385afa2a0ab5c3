package app.ui;

/**
 * The first background load of the ingredients screen, posted from onViewCreated. Case 0 prepares
 * the fragment manager and a transaction with the slide animations that the papers screens open
 * with.
 */
public final class InitialLoadTask implements Runnable {
    public final int task;
    public final IngredientsFragment fragment;

    public InitialLoadTask(int task, IngredientsFragment fragment) {
        this.task = task;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (task) {
            case 0:
                fragment.fragmentManager = fragment.requireActivity().getSupportFragmentManager();
                fragment.fragmentTransaction = fragment.fragmentManager.beginTransaction();
                fragment.fragmentTransaction.setCustomAnimations(
                        garvaria.science.plantsresearch.R.anim.enter_from_right,
                        garvaria.science.plantsresearch.R.anim.exit_to_left,
                        garvaria.science.plantsresearch.R.anim.enter_from_left,
                        garvaria.science.plantsresearch.R.anim.exit_to_right);
                break;
        }
    }
}
