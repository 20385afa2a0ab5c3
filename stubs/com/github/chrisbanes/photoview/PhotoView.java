// Stand-in for PhotoView (com.github.chrisbanes.photoview.PhotoView), which is not served here:
// a plain ImageView, without zooming.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // The stand-in does not zoom, so the largest zoom is not kept.
    public void setMaximumScale(float maximumScale) {
    }
}
