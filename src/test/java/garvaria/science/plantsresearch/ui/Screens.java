package garvaria.science.plantsresearch.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import garvaria.science.plantsresearch.R;

/** What the jobs' tests share: the start as a user goes through it, and reading the screen. */
public final class Screens {
    private Screens() {
    }

    /** A first start, agreeing to each first-run dialog, up to the first screen shown. */
    public static MainActivity start() {
        return startKept().get();
    }

    /** As start(), keeping the controller, so the app can be sent to the background. */
    public static ActivityController<MainActivity> startKept() {
        forgetEarlierApplication();
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        agreeToEveryDialog();
        waitFor(() -> shown(app.get()));
        return app;
    }

    /** The app sent to the background (home key) and brought back; restart() also starts it. */
    public static void backgroundAndBack(ActivityController<MainActivity> app) {
        app.pause().stop();
        ShadowLooper.idleMainLooper();
        app.restart().resume();
        ShadowLooper.idleMainLooper();
    }

    /**
     * lifecycle 2.3.1 keeps its AndroidViewModelFactory in a static field, holding the first
     * Application it saw: a device runs one per process, Robolectric one per test. Without this,
     * view models built by the default factory would read an earlier test's databases.
     */
    static void forgetEarlierApplication() {
        try {
            java.lang.reflect.Field factory = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            factory.setAccessible(true);
            factory.set(null, null);
            // Likewise FileProvider keeps each authority's roots, so a test's share would look
            // for its image under an earlier test's files folder.
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
            // And material's SnackbarManager, whose time-out for an earlier test's message never
            // comes once that test's looper is reset: every later message would wait behind it.
            java.lang.reflect.Field messages = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
            messages.setAccessible(true);
            messages.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The fragment in the main container. */
    public static Fragment shown(MainActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.frame_fragment_container);
        return fragment != null && fragment.getView() != null ? fragment : null;
    }

    /** Presses the positive button of each dialog as it opens, as a first-time user does. */
    public static List<String> agreeToEveryDialog() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            AlertDialog dialog = dialog();
            if (dialog == null) break;
            titles.add(title(dialog));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        return titles;
    }

    /** The dialog on top, or null when none is showing. */
    public static AlertDialog dialog() {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    public static String title(AlertDialog dialog) {
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        return title == null ? "" : title.getText().toString();
    }

    public interface Probe<T> {
        T get();
    }

    /** Runs the main looper while the app's background threads work, until the probe holds. */
    public static <T> T waitFor(Probe<T> probe) {
        // Up to 30 s of real time, for a slow or busy machine.
        for (int i = 0; i < 1200; i++) {
            ShadowLooper.idleMainLooper();
            T value = probe.get();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        throw new AssertionError("the screen never showed what was expected");
    }

    /**
     * Waits for the message that shows this text, then, as a user does before the next step, until
     * it has gone: a message shown while another is on screen waits behind it.
     */
    public static void snackbar(android.app.Activity activity, String part) {
        View screen = activity.getWindow().getDecorView();
        waitFor(() -> text(screen).contains(part));
        noMessage(activity);
    }

    /** Waits, as a user does before the next step, until no message is on screen. */
    public static void noMessage(android.app.Activity activity) {
        waitFor(() -> !hasMessage(activity.getWindow().getDecorView()));
    }

    private static boolean hasMessage(View view) {
        if (view instanceof com.google.android.material.snackbar.SnackbarContentLayout) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasMessage(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }

    /** The visible text of a view tree, one piece a line. */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Waits for the dialog with this title. */
    public static AlertDialog step(String title) {
        return Screens.waitFor(() -> {
            AlertDialog dialog = Screens.dialog();
            return dialog != null && Screens.title(dialog).equals(title) ? dialog : null;
        });
    }

    public static void press(String title, int button) {
        press(step(title), button);
    }

    public static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void fill(String title, String text, int button) {
        AlertDialog dialog = step(title);
        ((EditText) dialog.findViewById(R.id.input)).setText(text);
        press(dialog, button);
    }

    /** Picks an item of the fragment's own options menu. */
    public static void menu(Fragment fragment, int menuRes, int itemId) {
        MenuBuilder menu = new MenuBuilder(fragment.requireContext());
        fragment.requireActivity().getMenuInflater().inflate(menuRes, menu);
        fragment.onOptionsItemSelected(menu.findItem(itemId));
        ShadowLooper.idleMainLooper();
    }

    /** The row of a list that shows the given text, scrolled into view. */
    public static View row(RecyclerView list, String text) {
        return Screens.waitFor(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                ShadowLooper.idleMainLooper();
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder != null && text(holder.itemView).contains(text)) return holder.itemView;
            }
            return null;
        });
    }
}
