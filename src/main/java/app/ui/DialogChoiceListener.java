/*
 * Handles a pick from a list dialog on the plant screen by opening a Google image search for the
 * chosen string in whatever activity handles the view intent.
 */
package app.ui;

import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class DialogChoiceListener implements DialogInterface.OnClickListener {

    public final OnePlantFragment fragment;

    public final String[] strArr;

    public DialogChoiceListener(OnePlantFragment fragment, String[] strArr) {
        this.fragment = fragment;
        this.strArr = strArr;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // which indexes strArr, so the dialog items must be in the same order as the array;
        // tbm=isch asks for image results.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.google.com/search?q=" + strArr[which] + "&tbm=isch"));
        intent.putExtra(SearchManager.QUERY, strArr[which]);
        this.fragment.startActivity(intent);
    }
}
