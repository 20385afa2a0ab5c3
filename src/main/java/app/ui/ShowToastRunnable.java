package app.ui;

public final class ShowToastRunnable implements Runnable {

    public final PapersFragment fragment;

    public ShowToastRunnable(PapersFragment papersFragment) {

        this.fragment = papersFragment;

    }

    @Override

    public final void run() {
        PapersFragment me = this.fragment;
        /* ONLY WHILE THE VIEW EXISTS AND THERE IS TEXT TO SHOW */
        if (me.getView() != null) {
            if (!me.headerText.isEmpty()) {
                me.showSnackbar(me.headerText, "short");
            }
        }

    }

}
