/*
 * Loads one of two font files from the app's assets, picked by the FONT_SELECTED or
 * FONT_UNSELECTED code, and sets it on the given button; a load that throws is logged and reported
 * as false.
 */
package com.astuetz;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.widget.Button;

public class FontUtilites {
    public static final int FONT_SELECTED = 1;
    public static final int FONT_UNSELECTED = 2;

    public static boolean setCustomFont(Context ctx, int font, Button button) {
        Typeface tf = null;
        switch (font) {
            case FONT_SELECTED:
                try {
                    tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/Gotham-Medium.otf");
                } catch (Exception e) {
                    Log.e("PagerSlidingTabStrip", "Could not get typeface: " + e.getMessage());
                    // Returning here skips setTypeface, so the button keeps whatever typeface it
                    // had.
                    return false;
                }
                break;

            case FONT_UNSELECTED:
                try {
                    tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/gotham_book.otf");
                } catch (Exception e) {
                    Log.e("PagerSlidingTabStrip", "Could not get typeface: " + e.getMessage());
                    return false;
                }
                break;
        }
        // Other font codes match neither case, leave tf null, still reach this call and return
        // true.
        button.setTypeface(tf);
        return true;
    }
}
