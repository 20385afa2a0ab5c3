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

public class MainPreferencesFragment extends androidx.preference.b_2 {
    /**
     * 0 is Context.MODE_PRIVATE when passed to getSharedPreferences.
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
    public final void J() {
        this.R = true;

        if (analytics != null && analyticsEnabled) {
            try {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "MainPreferencesFragment");
                bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, getClass().getSimpleName());
                analytics.a(bundle, FirebaseAnalytics.Event.SCREEN_VIEW);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        View view = this.l0;
        // The background is set only if the view exists.
        if (view != null) {
            view.setBackgroundResource(garvaria.science.plantsresearch.R.drawable.main_preferences_background);
        }
    }

    @Override
    public final void M() {
        super.M();
    }

    @Override // androidx.preference.b_2, androidx.fragment.app.e_2
    public final void N(View view, Bundle bundle) {
        super.N(view, bundle);
        g.a_2 actionBar = ((g.b_2) h()).t();
        if (actionBar != null) {
            actionBar.n(o().getString(garvaria.science.plantsresearch.R.string.app_preferences));
        }

        this.rootView = W();
    }

    @Override // androidx.preference.b_2
    public final void e0(String str) {
        Z();
        // Preference loading runs on its own background looper, not the main thread.
        HandlerThread handlerThread = new HandlerThread("BackgroundThread");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        this.activity = new WeakReference<>((MainActivity) h());
        Context context = V();

        String defaultSharedPreferencesName = androidx.preference.e_2.b(context);
        preferences = context.getSharedPreferences(defaultSharedPreferencesName, DEFAULT_VALUE);
        // Analytics defaults to off when the key is missing.
        analyticsEnabled = preferences.getBoolean("FirebaseAnalytics", false);

        handler.post(new PreferencesLoadRunnable(this, str));
    }

    /**
     * Any length other than "long", including "short", gives a short bar.
     */
    public final void showSnackbar(String message, String length) {
        Snackbar snackbar;
        if (length.equals("long")) {
            snackbar = Snackbar.h(rootView, message, Snackbar.LENGTH_LONG);
        } else {
            length.equals("short");
            snackbar = Snackbar.h(rootView, message, Snackbar.LENGTH_SHORT);
        }

        snackbar.i();
        ViewGroup.LayoutParams layoutParams = snackbar.c.getLayoutParams();
        // -1 is MATCH_PARENT, so the bar spans the full width.
        layoutParams.width = -1;
        snackbar.j();
    }

    @Override
    public final void w(Context context) {
        super.w(context);

        // analytics stays null when the host is not a MainActivity, and then no screen event is
        // logged.
        if (context instanceof MainActivity) {
            analytics = ((MainActivity) context).firebaseAnalytics;
        }
    }

    @Override
    public final void z(Menu menu, MenuInflater menuInflater) {
        // The menu is cleared first so only this fragment's items show.
        menu.clear();
        menuInflater.inflate(garvaria.science.plantsresearch.R.menu.main_preferences_menu, menu);
    }

}
