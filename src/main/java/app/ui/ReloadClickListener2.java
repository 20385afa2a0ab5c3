/*
 * On tap, opens the host's add-references dialog; the tapped view is not used.
 */
package app.ui;

import android.view.View;

public final class ReloadClickListener2 implements View.OnClickListener {
    public final PapersFragment host;

    public ReloadClickListener2(PapersFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        this.host.showAddReferencesDialog();
    }
}
