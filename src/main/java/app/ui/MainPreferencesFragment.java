/*
 * Settings screen built on the AndroidX preference library. When the preferences are created, it
 * reads the FirebaseAnalytics flag from the app's default shared-preferences file and hands
 * loading of the preference tree to PreferencesLoadRunnable on a fresh background thread. The
 * analytics instance is taken from MainActivity in onAttach, and each resume logs a screen-view
 * event only when both that instance and the flag are present. showSnackbar uses the root view
 * captured in onViewCreated, so it must only be called after the view exists.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.ref.WeakReference;

import garvaria.science.plantsresearch.ui.MainActivity;

public class MainPreferencesFragment extends androidx.preference.PreferenceFragmentCompat {
    /**
     * Mode 0 for getSharedPreferences is Context.MODE_PRIVATE.
     */
    public static final int DEFAULT_VALUE;
    public String[] preferenceKeys;
    public WeakReference<MainActivity> activity;
    public View rootView;
    public boolean analyticsEnabled = false;
    public SharedPreferences preferences;
    public FirebaseAnalytics analytics;
    public Snackbar snackbar;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Exceptions from building or logging the event are caught and printed, so the screen
        // still resumes.
        if (analytics != null && analyticsEnabled) {
            try {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "MainPreferencesFragment");
                bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, getClass().getSimpleName());
                analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // getListView returns the preference RecyclerView, and its background is set again on each
        // resume.
        View view = this.getListView();
        if (view != null) {
            view.setBackgroundResource(garvaria.science.plantsresearch.R.drawable.main_preferences_background);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override // androidx.preference.PreferenceFragmentCompat, androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The cast assumes an AppCompatActivity host; the title is set only when that host has an
        // action bar.
        androidx.appcompat.app.ActionBar actionBar = ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(garvaria.science.plantsresearch.R.string.app_preferences));
        }

        this.rootView = requireView();
    }

    @Override // androidx.preference.PreferenceFragmentCompat
    public final void onCreatePreferences(Bundle savedInstanceState, String str) {
        setHasOptionsMenu(true);
        // A new thread is created on every call; quitSafely right after posting still lets the
        // already-queued runnable run, and then the thread ends.
        HandlerThread handlerThread = new HandlerThread("BackgroundThread");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        this.activity = new WeakReference<>((MainActivity) getActivity());
        Context context = requireContext();

        // The package name plus "_preferences" is the file PreferenceManager uses by default, so
        // this reads the same values the preference screens write.
        String defaultSharedPreferencesName = context.getPackageName() + "_preferences";
        preferences = context.getSharedPreferences(defaultSharedPreferencesName, DEFAULT_VALUE);
        // Analytics stay off unless the stored flag is true.
        analyticsEnabled = preferences.getBoolean("FirebaseAnalytics", false);

        // str is the root key the library passes in, forwarded unchanged.
        handler.post(new PreferencesLoadRunnable(this, str));
        handlerThread.quitSafely();
    }

    /**
     * A length of "long" gives LENGTH_LONG; any other value, including unknown strings, gives
     * LENGTH_SHORT.
     */
    public final void showSnackbar(String message, String length) {
        Snackbar snackbar;
        if (length.equals("long")) {
            snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_LONG);
        } else {
            length.equals("short");
            snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT);
        }

        snackbar.setAction("Action", null);
        ViewGroup.LayoutParams layoutParams = snackbar.getView().getLayoutParams();
        // The bar spans the full width.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.show();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // Only a MainActivity host supplies analytics; with any other host it stays null and
        // onResume logs nothing.
        if (context instanceof MainActivity) {
            analytics = ((MainActivity) context).firebaseAnalytics;
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Clearing first removes items already in the menu before the preferences menu is
        // inflated.
        menu.clear();
        menuInflater.inflate(garvaria.science.plantsresearch.R.menu.main_preferences_menu, menu);
    }

}
