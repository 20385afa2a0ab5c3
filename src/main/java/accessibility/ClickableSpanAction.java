package accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * Clickable span that performs an accessibility action when clicked.
 */
public final class ClickableSpanAction extends ClickableSpan {
    public final int spanId;
    public final AccessibilityNodeInfoCompat host;
    public final int actionId;

    public ClickableSpanAction(final int spanId, final AccessibilityNodeInfoCompat node, final int actionId) {
        this.spanId = spanId;
        host = node;
        this.actionId = actionId;
    }

    @Override
    public final void onClick(final View widget) {
        final Bundle arguments = new Bundle();
        // Each click builds a new bundle carrying only this span's id, so the host node learns
        // which span was clicked along with the fixed action id.
        arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
        host.performAction(actionId, arguments);
    }
}
