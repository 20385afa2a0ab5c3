package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class OpenLinkDialogListener implements DialogInterface.OnClickListener {
    public final OnePaperFragment host;

    public OpenLinkDialogListener(OnePaperFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OnePaperFragment host = this.host;
        // Opens doiUrl in whichever app handles ACTION_VIEW. If no app does, startActivity throws
        // ActivityNotFoundException.
        host.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(host.doiUrl)));
    }
}
