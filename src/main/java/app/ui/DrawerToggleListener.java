package app.ui;

import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerToggleListener implements View.OnClickListener {
    public final DrawerLayout drawer;

    public DrawerToggleListener(DrawerLayout drawerLayout) {
        this.drawer = drawerLayout;
    }

    /**
     * The first branch runs only when a drawer exists at Gravity.START and is open.
     */
    @Override
    public void onClick(View view) {
        DrawerLayout layout = this.drawer;
        if (layout.isDrawerOpen(Gravity.START)) {
            layout.closeDrawers();
        } else {
            // If no drawer view is found at that gravity, IllegalArgumentException is thrown with
            // the gravity in its message.
            layout.openDrawer(Gravity.START);
        }
    }
}
