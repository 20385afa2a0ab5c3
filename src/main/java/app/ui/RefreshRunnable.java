/*
 * Runnable that, when run, asks the papers fragment to show its no-references dialog.
 */
package app.ui;

public final class RefreshRunnable implements Runnable {
    public final PapersFragment task;

    public RefreshRunnable(PapersFragment task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.showNoReferencesDialog();
    }
}
