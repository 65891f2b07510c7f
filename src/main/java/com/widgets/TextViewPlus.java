/*
 * Adds nothing to TextView: both constructors pass their arguments straight to the TextView
 * constructors, and nothing is overridden.
 */
package com.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView of the app's layouts.
 */
public class TextViewPlus extends TextView {

    public TextViewPlus(Context context) {
        super(context);
    }

    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
