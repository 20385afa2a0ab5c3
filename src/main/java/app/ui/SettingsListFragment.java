/*
 * Preference screen for list settings, shown inside MainActivity. onCreatePreferences keeps a weak
 * reference to the activity and inflates the preference XML on a short-lived background thread
 * through ListsSettingsLoadTask. onViewCreated posts the action-bar title update, onResume paints
 * the list background, and the options menu is replaced by the lists menu.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import garvaria.science.plantsresearch.ui.MainActivity;

public class SettingsListFragment extends androidx.preference.PreferenceFragmentCompat {

    public static final int INITIAL_STATE = 0;

    /**
     * The reference is weak, so a pending background load does not keep the activity reachable.
     * ListsSettingsLoadTask reads it before posting to the UI thread.
     */
    public WeakReference<MainActivity> activityRef;

    @Override
    public final void onResume() {
        super.onResume();
        if (getListView() != null) {
            getListView().setBackgroundResource(garvaria.science.plantsresearch.R.drawable.main_preferences_background);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity activity = getActivity();
        if (activity != null) {
            androidx.appcompat.app.ActionBar actionBar = ((androidx.appcompat.app.AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                activity.runOnUiThread(new PreferencesTitleTask(this, actionBar));
            }
        }
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String key) {
        setHasOptionsMenu(true);

        HandlerThread handlerThread = new HandlerThread("BackgroundThread");
        handlerThread.start();
        Handler backgroundHandler = new Handler(handlerThread.getLooper());
        // This is set before the task is posted, because the task reads it after inflating.
        activityRef = (new WeakReference<>((MainActivity) getActivity()));
        backgroundHandler.post(new ListsSettingsLoadTask(this, key));
        // The thread ends once the posted load task has run.
        handlerThread.quitSafely();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) context;
        }
    }

    @Override
    public final void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // menu.clear() drops items added by the activity or other fragments, so only the lists
        // menu shows.
        menu.clear();
        inflater.inflate(garvaria.science.plantsresearch.R.menu.lists_preferences_menu, menu);
    }
}
