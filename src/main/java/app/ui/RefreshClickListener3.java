package app.ui;

import android.view.View;

/**
 * Tapping only shows the no-options message.
 */
public final class RefreshClickListener3 implements View.OnClickListener {

    public final GoogleSearchFragment fragment;

    public RefreshClickListener3(GoogleSearchFragment googleSearchFragment) {

        this.fragment = googleSearchFragment;

    }

    @Override

    public final void onClick(View view) {
        GoogleSearchFragment me = this.fragment;

        me.showNoOptionsMessage();

    }

}
