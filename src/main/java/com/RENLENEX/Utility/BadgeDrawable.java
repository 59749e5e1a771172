/*
 * setCount stores the count as text, records whether it is positive and invalidates the drawable.
 * draw then reads those two fields to paint a filled circle with the centered count inside the
 * current bounds. Both paints are built once in the constructor, and calls to set alpha or a color
 * filter change nothing.
 */
package com.RENLENEX.Utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The unread count on the notification bell: a red circle in the top right corner with the count in
 * it. Nothing is drawn while the count is 0.
 */
public class BadgeDrawable extends Drawable {
    private Paint badgePaint;
    private Paint textPaint;
    private Rect textRect = new Rect();
    private String count = "";
    private boolean willDraw;

    public BadgeDrawable(Context context) {
        // Ten scaled pixels, so the text size follows the user's font size setting as well as
        // screen density.
        float textSize = 10 * context.getResources().getDisplayMetrics().scaledDensity;

        badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        badgePaint.setColor(Color.RED);
        badgePaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.setFakeBoldText(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCount(int count) {
        this.count = Integer.toString(count);
        // A negative count hides the badge the same way 0 does.
        willDraw = count > 0;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!willDraw) {
            return;
        }
        Rect bounds = getBounds();
        float width = bounds.right - bounds.left;
        float height = bounds.bottom - bounds.top;

        // The radius is a quarter of the larger side: 48x48 bounds give a radius of 12, so the
        // circle spans half the width.
        float radius = ((Math.max(width, height) / 2)) / 2;
        // The center sits one pixel in from the right and top edges; for 48x48 bounds that is (35,
        // 13).
        float centerX = width - radius - 1;
        float centerY = radius + 1;
        canvas.drawCircle(centerX, centerY, radius, badgePaint);

        textPaint.getTextBounds(count, 0, count.length(), textRect);
        float textHeight = textRect.bottom - textRect.top;
        // drawText's y is the text baseline, so adding half the measured text height lowers the
        // glyphs until their middle sits at centerY.
        float textY = centerY + (textHeight / 2f);
        canvas.drawText(count, centerX, textY, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
