// Stand-in for hongyang's AutoLayout AutoUtils: sizes are left alone, the layouts give them in dp.
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {

    /**
     * AutoLayout scales sizes written in design px (720x1280) to the screen. The layouts of this
     * build are written in dp, which Android already scales, so there is nothing left to do.
     */
    public static void autoSize(View view) {
    }
}
