package app.util;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * Shows a short hint as a toast over a fragment, from a string resource.
 */
public final class ToastHelper {

    /**
     * Only "long" gives a long toast; any other value gives a short one, as in showSnackbar.
     */
    public static void show(Fragment fragment, int resId, String length) {
        int duration = length.equals("long") ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast.makeText(fragment.requireContext(), fragment.getString(resId), duration).show();
    }
}
