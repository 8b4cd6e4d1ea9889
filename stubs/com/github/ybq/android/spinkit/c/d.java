/*
 * Stand-in for a spinner drawable of a loading-indicator library, seen under its shortened name
 * com.github.ybq.android.spinkit.c.d: a plain solid circle of a fixed size.
 */
package com.github.ybq.android.spinkit.c;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public class d extends ShapeDrawable {
    private static final int SIZE = 48;

    public d() {
        super(new OvalShape());
        getPaint().setColor(Color.rgb(0x3F, 0x51, 0xB5));
        setIntrinsicWidth(SIZE);
        setIntrinsicHeight(SIZE);
    }
}
