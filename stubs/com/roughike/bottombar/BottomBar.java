// Stand-in for com.roughike.bottombar.BottomBar (the library is not served): a plain view, since
// FileBrowser and FileChooser only need it to exist in their layouts with this type.
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BottomBar extends LinearLayout {

    public BottomBar(Context context) {
        super(context);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
