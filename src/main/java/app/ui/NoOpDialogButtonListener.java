package app.ui;

import android.content.DialogInterface;

// Botão do diálogo sem ação.
public final class NoOpDialogButtonListener implements DialogInterface.OnClickListener {
    /**
     * Does nothing on click. Any closing comes from the dialog itself.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int id) {
    }
}
