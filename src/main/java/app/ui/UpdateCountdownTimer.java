/*
 * Five-second countdown with a tick every 500 ms that watches the host's firstLoad flag. On a tick
 * where firstLoad is false, it shows progress, posts deferred action 4 and stops itself. While
 * firstLoad stays true, it only sets isLoading. If it runs out, it hides the bar and shows an
 * update-failed dialog when isLoading is set.
 */
package app.ui;

import android.os.CountDownTimer;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import garvaria.science.plantsresearch.R;

public final class UpdateCountdownTimer extends CountDownTimer {
    public final RecipesFragment host;

    public UpdateCountdownTimer(RecipesFragment host) {
        super(5000L, 500L);
        this.host = host;
    }

    @Override
    public final void onFinish() {
        RecipesFragment host = this.host;
        // The bar is hidden on finish even when no dialog follows.
        host.progressBar.setVisibility(View.INVISIBLE);
        // isLoading is set by onTick whenever firstLoad still held on a tick.
        if (host.isLoading) {
            AlertDialog.Builder builder = new AlertDialog.Builder(host.getActivity(), R.style.RoundedAlertDialogTheme);
            String string = host.getResources().getString(R.string.error_failed_to_update);
            builder.setTitle(string);
            builder.setMessage(host.getResources().getString(R.string.error_failed_to_update_message));
            builder.setPositiveButton(host.getResources().getString(R.string.dialog_ok), new DismissListener());
            builder.setCancelable(true);
            builder.show();
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        RecipesFragment host = this.host;
        if (!host.firstLoad) {
            host.progressBar.setVisibility(View.VISIBLE);
            host.backgroundHandler.post(new DeferredAction2(4, host));
            // cancel() stops further ticks, and onFinish is not called, so no error dialog follows
            // this path.
            cancel();
        } else {
            // Each tick repeats this until firstLoad turns false or the five seconds run out.
            host.isLoading = true;
        }
    }
}
