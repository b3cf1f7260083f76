/*
 * Stand-in for PhotoView (com.github.chrisbanes:PhotoView), which the Maven registry here does
 * not serve. The app uses it only as an ImageView, so this is one, without pinch-zoom.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
