/*
 * A TextView whose three constructors each load a font file from the app assets and set it as the
 * typeface. The font therefore applies whether the view is built in code or inflated from XML.
 * Each instance loads the font again.
 */
package com.torletix.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextViewHome extends TextView {

    public CustomTextViewHome(Context context) {
        super(context);
        // The path is relative to the assets folder; if the file is missing, createFromAsset
        // throws and the constructor fails.
        Typeface itemFont = Typeface.createFromAsset(context.getAssets(),
                "Font/atruerblue.ttf");

        setTypeface(itemFont);
    }

    public CustomTextViewHome(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface itemFont = Typeface.createFromAsset(context.getAssets(),
                "Font/atruerblue.ttf");

        setTypeface(itemFont);
    }

    public CustomTextViewHome(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Typeface itemFont = Typeface.createFromAsset(context.getAssets(),
                "Font/atruerblue.ttf");

        setTypeface(itemFont);
    }
}
