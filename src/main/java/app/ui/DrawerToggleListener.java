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
     * drawer exists at that gravity and is open.
     */
    @Override
    public void onClick(View view) {
        DrawerLayout layout = this.drawer;
        // 8388611 is Gravity.START
        if (layout.isDrawerOpen(8388611)) {
            layout.closeDrawers();
        } else {
            // If no drawer view is found at that gravity, IllegalArgumentException is thrown with
            // the gravity in its message.
            layout.openDrawer(8388611);
        }
    }
}
