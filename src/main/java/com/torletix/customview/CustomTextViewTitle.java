/*
 * A TextView whose three constructors each load one font from the app assets and apply it as the
 * typeface. Views made in code and views inflated from XML therefore show the same font.
 */
package com.torletix.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextViewTitle extends TextView {

    public CustomTextViewTitle(Context context) {
        super(context);
        // The path is relative to the assets folder; if the file is missing, createFromAsset
        // throws and the view is not created.
        Typeface itemFont = Typeface.createFromAsset(context.getAssets(),
                "Font/309.ttf");

        setTypeface(itemFont);
    }

    public CustomTextViewTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface itemFont = Typeface.createFromAsset(context.getAssets(),
                "Font/309.ttf");

        setTypeface(itemFont);
    }

    public CustomTextViewTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Typeface itemFont = Typeface.createFromAsset(context.getAssets(),
                "Font/309.ttf");

        setTypeface(itemFont);
    }
}
