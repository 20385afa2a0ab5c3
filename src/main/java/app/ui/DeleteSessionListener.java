/*
 * Starts the delete session for ingredients. It shows a non-cancelable warning whose OK just
 * closes it and whose neutral button exits the session. It then sets delete mode, redraws the list
 * highlighted and vibrates if enabled.
 */
package app.ui;

import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;

import app.adapters.IngredientAdapter;
import garvaria.science.plantsresearch.R;

public final class DeleteSessionListener implements DialogInterface.OnClickListener {
    public final IngredientsFragment host;

    public DeleteSessionListener(IngredientsFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        IngredientsFragment host = this.host;
        AlertDialog.Builder builder = new AlertDialog.Builder(host.getActivity(), R.style.RoundedAlertDialogTheme);
        builder.setTitle(R.string.warning);
        builder.setMessage(R.string.session_message_ingredients);
        builder.setPositiveButton(R.string.dialog_ok, new DismissDialogListener52());
        builder.setNeutralButton(R.string.exit_session, new ResetClickListener2(host));
        // Non-cancelable, so back and outside taps are ignored and one of the two buttons must be
        // used.
        builder.setCancelable(false);
        // The host keeps a reference to the open warning in currentDialog.
        host.currentDialog = builder.create();
        host.currentDialog.show();
        host.deleteModeStarted = true;
        IngredientAdapter adapter = host.ingredientAdapter;
        adapter.highlighted = true;
        // notifyDataSetChanged rebinds every row, so the highlight set just above shows at once.
        adapter.notifyDataSetChanged();
        host.vibrateIfEnabled();
    }
}
