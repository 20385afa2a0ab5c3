/*
 * On long press, opens a rounded dialog titled with the health-warnings string. Its message is the
 * longer explanation, and its OK button closes it.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import garvaria.science.plantsresearch.R;

public final class HealthWarningLongClickListener implements View.OnLongClickListener {
    public final OneRecipeFragment host;

    public HealthWarningLongClickListener(OneRecipeFragment host) {
        this.host = host;
    }

    @Override
    public final boolean onLongClick(View view) {
        OneRecipeFragment host = this.host;
        AlertDialog.Builder builder = new AlertDialog.Builder(host.getActivity(), R.style.RoundedAlertDialogTheme);
        String string = host.getResources().getString(R.string.health_warnings);
        builder.setTitle(string);
        builder.setMessage(host.getResources().getString(R.string.health_warnings_explanation));
        builder.setPositiveButton(host.getResources().getString(R.string.dialog_ok), new DismissDialogListener32());
        builder.create();
        builder.show();
        // Returning true consumes the long press, so no tap handler runs after it.
        return true;
    }
}
