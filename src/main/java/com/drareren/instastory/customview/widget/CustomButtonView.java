/*
 * A button whose XML attributes can name up to four drawables, which are set around its text at
 * their intrinsic size. The two attribute-taking constructors pass those attributes to
 * initCompoundDrawables; the context-only constructor skips it, so a button built in code starts
 * with no drawables.
 */
package com.drareren.instastory.customview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;

import com.drareren.instastory.AppResources;

public class CustomButtonView extends AppCompatButton {

    public CustomButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCompoundDrawables(context, attrs);
    }

    public CustomButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCompoundDrawables(context, attrs);
    }

    public CustomButtonView(Context context) {
        super(context);
    }

    /**
     * Reads styleable indexes 0 to 3 as bottom, left, right and top, and does nothing when attrs
     * is null.
     */
    void initCompoundDrawables(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray t = context.obtainStyledAttributes(attrs, AppResources.Styleable.CustomButtonView);
            Drawable drawableLeft;
            Drawable drawableRight;
            Drawable drawableBottom;
            // Preset to null because the pre-21 branch assigns the top drawable only when a
            // resource id is found.
            Drawable drawableTop = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //Use getDrawable on SDK 21 and over
                drawableLeft = t.getDrawable(1);
                drawableRight = t.getDrawable(2);
                drawableBottom = t.getDrawable(0);
                drawableTop = t.getDrawable(3);
            } else {
                //Below SDK 21, load the drawables from their resource ids through AppCompat
                int drawableLeftId = t.getResourceId(1, -1);
                // A default of -1 marks an absent attribute, so with no bottom attribute
                // drawableBottomId stays -1 and drawableBottom becomes null.
                int drawableRightId = t.getResourceId(2, -1);
                int drawableBottomId = t.getResourceId(0, -1);
                int drawableTopId = t.getResourceId(3, -1);

                drawableLeft = (drawableLeftId != -1) ? AppCompatResources.getDrawable(context, drawableLeftId) : null;
                drawableRight = (drawableRightId != -1) ? AppCompatResources.getDrawable(context, drawableRightId) : null;
                drawableBottom = (drawableBottomId != -1) ? AppCompatResources.getDrawable(context, drawableBottomId) : null;
                if (drawableTopId != -1) {
                    drawableTop = AppCompatResources.getDrawable(context, drawableTopId);
                }
            }
            // Arguments go in left, top, right, bottom order, and a null leaves that side empty.
            setCompoundDrawablesWithIntrinsicBounds(drawableLeft,/*Top*/ drawableTop, drawableRight, drawableBottom);
            // Recycled only after every read, since the TypedArray cannot be read once it is
            // returned.
            t.recycle();
        }
    }
}
