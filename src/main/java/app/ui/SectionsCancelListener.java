/*
 * Dialog button listener that cancels its dialog, which also notifies any cancel listener.
 */
package app.ui;

public final class SectionsCancelListener implements android.content.DialogInterface.OnClickListener {
    public void onClick(android.content.DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }
}
