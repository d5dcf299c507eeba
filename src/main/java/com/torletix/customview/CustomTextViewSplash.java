/*
 * A TextView that sets its typeface to a font file from the app assets in each of its three
 * constructors. The font therefore applies whether the view is created in code or inflated from
 * XML, with or without a default style.
 */
package com.torletix.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextViewSplash extends TextView {

    public CustomTextViewSplash(Context context) {
        super(context);
        // The path is relative to the assets folder; if the file is missing, createFromAsset
        // throws and construction fails.
        Typeface itemFont = Typeface.createFromAsset(context.getAssets(),
                "Font/Bahiana-Regular_0.otf");

        setTypeface(itemFont);
    }

    public CustomTextViewSplash(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface itemFont = Typeface.createFromAsset(context.getAssets(),
                "Font/Bahiana-Regular_0.otf");

        setTypeface(itemFont);
    }

    public CustomTextViewSplash(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Typeface itemFont = Typeface.createFromAsset(context.getAssets(),
                "Font/Bahiana-Regular_0.otf");

        setTypeface(itemFont);
    }
}
