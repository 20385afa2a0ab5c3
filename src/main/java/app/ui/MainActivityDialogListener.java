/*
 * Dialog button listener that shows MainActivity's progress bar and, when a billing client exists,
 * queries subscriptions with a SubscriptionQueryListener bound to the activity.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

import garvaria.science.plantsresearch.ui.MainActivity;

public final class MainActivityDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity owner;

    public MainActivityDialogListener(MainActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.progressBar.setVisibility(View.VISIBLE);
        // Without a billing client no query starts and the progress bar stays visible.
        if(this.owner.billingClient != null) {
            this.owner.billingClient.querySubscriptions(new SubscriptionQueryListener(this.owner));
        }
    }
}
