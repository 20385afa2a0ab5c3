/*
 * List-dialog item handler that starts a web-search activity, using the tapped item's text from
 * the stored array as the query.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

public final class WebSearchItemListener implements DialogInterface.OnClickListener {
    public final OneIngredientFragment owner;
    public final String[] items;

    public WebSearchItemListener(OneIngredientFragment oneIngredientFragment, String[] strArr) {
        this.owner = oneIngredientFragment;
        this.items = strArr;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent("android.intent.action.WEB_SEARCH");
        // i is the tapped item's position, so it must lie within items, and the array must be in
        // the same order as the dialog's list.
        intent.putExtra("query", this.items[i]);
        this.owner.startActivity(intent);
    }
}
