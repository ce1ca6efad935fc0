// Stand-in for the Banner library (com.youth.banner), which no registry serves: the app only
// looks the view up, so it is a plain FrameLayout.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
