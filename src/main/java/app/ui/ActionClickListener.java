/*
 * Click handler that asks the owning plant fragment to show its articles when the view is tapped.
 */
package app.ui;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final OnePlantFragment owner;

    public ActionClickListener(OnePlantFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.showArticles();
    }

}
