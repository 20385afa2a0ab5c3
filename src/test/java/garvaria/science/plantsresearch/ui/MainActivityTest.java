package garvaria.science.plantsresearch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.ui.PlantsFragment;
import garvaria.science.plantsresearch.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstStartThroughItsDialogsEndsOnThePlantsListWithTheBundledPlants() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> titles = agreeToEveryDialog();
        assertEquals("User agreement", titles.get(0));

        RecyclerView plants = waitFor(() -> {
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.frame_fragment_container);
            if (!(shown instanceof PlantsFragment) || shown.getView() == null) return null;
            RecyclerView list = shown.getView().findViewById(R.id.recycler_view_plants);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 3 ? list : null;
        });
        List<String> names = new ArrayList<>();
        for (int i = 0; i < plants.getChildCount(); i++) {
            names.add(((TextView) plants.getChildAt(i).findViewById(R.id.english_name)).getText().toString());
        }
        assertTrue(names.toString(), names.contains("Chamomile") && names.contains("Ginger"));
    }

    /** Presses the positive button of each dialog as it opens, as a first-time user does. */
    static List<String> agreeToEveryDialog() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) break;
            TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
            titles.add(title == null ? "" : title.getText().toString());
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        return titles;
    }

    interface Probe<T> {
        T get();
    }

    /** Runs the main looper while the app's background threads work, until the probe holds. */
    static <T> T waitFor(Probe<T> probe) {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            T value = probe.get();
            if (value != null) return value;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        throw new AssertionError("the screen never showed what was expected");
    }
}
