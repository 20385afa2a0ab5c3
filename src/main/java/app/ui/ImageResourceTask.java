/*
 * Runnable that puts a drawable resource into the plant screen's zoomable image, fitted and
 * centred with bounds adjusted, and caps zoom at five times; it touches a view, so it belongs on
 * the main thread.
 */
package app.ui;

import android.widget.ImageView;

/**
 * SHOWS THE GIVEN IMAGE RESOURCE IN THE PLANT IMAGE VIEW
 */
public final class ImageResourceTask implements Runnable {
    public final OnePlantFragment fragment;
    public final int resourceId;

    public ImageResourceTask(OnePlantFragment fragment, int resourceId) {
        this.fragment = fragment;
        this.resourceId = resourceId;
    }

    @Override
    public void run() {
        fragment.plantImage.setImageResource(resourceId);
        fragment.plantImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        fragment.plantImage.setAdjustViewBounds(true);
        fragment.plantImage.setMaximumScale(5f);
    }
}
