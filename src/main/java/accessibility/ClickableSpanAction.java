package accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable span that performs an accessibility action when clicked.
 */
public final class ClickableSpanAction extends ClickableSpan {
    public final int spanId;
    public final AccessibilityHost host;
    public final int actionId;

    public ClickableSpanAction(final int spanId, final AccessibilityHost node, final int actionId) {
        this.spanId = spanId;
        host = node;
        this.actionId = actionId;
    }

    @Override
    public final void onClick(final View widget) {
        final Bundle arguments = new Bundle();
        // Each click builds a new bundle carrying only this span's id, so the host delegate learns
        // which span was clicked along with the fixed action id.
        arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
        host.delegate.performAction(actionId, arguments);
    }
}
