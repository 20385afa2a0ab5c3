/*
 * Consumes every long press without acting on it; kind is stored but both branches return true, so
 * the result never depends on it and a view using this listener never passes the long press on.
 */
package app.ui;

import android.view.View;

/**
 * A View.OnLongClickListener that performs no action and consumes the long click.
 */
public final class NoOpLongClickListener implements View.OnLongClickListener {
    public final int kind;

    public NoOpLongClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View v) {
        switch (kind) {
            case 0: {
                String[] sharedStrings = OnePaperFragment.speciesTypes;
                return true;
            }
            default: {
                String[] sharedStrings = OnePaperFragment.speciesTypes;
                return true;
            }
        }
    }
}
