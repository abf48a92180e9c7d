package com.lordaro.clearlib;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The TextView that shows the number part of the cleaned size.
 */
public class CounterView extends AppCompatTextView {
    /**
     * The three standard TextView constructors let it be inflated from XML like any TextView.
     */
    public CounterView(Context context) {
        super(context);
    }

    public CounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CounterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
