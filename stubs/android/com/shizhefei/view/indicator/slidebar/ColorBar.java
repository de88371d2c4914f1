// Stand-in for the outside tab-indicator library (com.shizhefei.view.indicator), which no registry
// serves to this build. Written from this project's callers: only the members they use.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A solid bar of one colour and a height in pixels, drawn under the chosen tab.
 */
public class ColorBar {
    private final int mHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorBar(Context context, int color, int height) {
        mHeight = height;
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Draws the bar from left to right, ending at bottom.
     */
    public void draw(Canvas canvas, float left, float right, int bottom) {
        canvas.drawRect(left, bottom - mHeight, right, bottom, mPaint);
    }
}
