package app.ui;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerToggleListener implements View.OnClickListener {
    public final DrawerLayout drawer;

    public DrawerToggleListener(DrawerLayout drawerLayout) {
        this.drawer = drawerLayout;
    }

    /**
     * 8388611 is Gravity.START, as the existing comment notes. The first branch runs only when a
     * view exists at that gravity and passes the static check.
     */
    @Override
    public void onClick(View view) {
        DrawerLayout layout = this.drawer;
        // 8388611 is Gravity.START
        View startDrawer = layout.e(8388611);
        if (startDrawer != null && DrawerLayout.m(startDrawer)) {
            layout.c();
        } else {
            // If this second lookup finds no view, IllegalArgumentException is thrown with the
            // gravity in its message.
            View drawerView = layout.e(8388611);
            if (drawerView != null) {
                layout.o(drawerView);
            } else {
                throw new IllegalArgumentException("No drawer view found with gravity " + DrawerLayout.j(8388611));
            }
        }
    }
}
