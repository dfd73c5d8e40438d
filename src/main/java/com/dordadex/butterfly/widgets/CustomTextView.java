/*
 * An AppCompatTextView with only the plain and attribute-set constructors; layout inflation uses
 * the attribute-set one.
 */
package com.dordadex.butterfly.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The app's text view, used for the list's empty and error texts.
 */
public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
