/*
 * A text view whose typeface is loaded from the app's assets, using the file name given in its XML
 * attribute.
 */
package com.drareren.instastory.customview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.drareren.instastory.AppResources;

public class TextDynamicTypeface extends AppCompatTextView {

    public TextDynamicTypeface(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.Styleable.TextDynamicTypeface, 0, 0);
        String typefaceName = typedArray.getString(0);

        // The attribute value is a file name under assets/fonts, so "a.ttf" loads fonts/a.ttf.
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + typefaceName));
        // Recycled after the name is read, since a recycled TypedArray cannot be read again.
        typedArray.recycle();
    }
}
