/*
 * Each onDraw derives a centred square from the view size, masks the four bands around it and
 * strokes its border. It then draws a 3-px laser bar whose offset moves 8 px per frame. Finally it
 * schedules a redraw of the square 40 ms later, so the bar keeps sweeping.
 */
package com.teldeza.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.teldeza.zxing.R;

/**
 * Darkens the preview around a centred square frame and sweeps a laser line through it.
 */
public class ViewfinderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int maskColor;
    private final int laserColor;
    private final int frameColor;
    private int laserOffset;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskColor = getResources().getColor(R.color.viewfinder_mask);
        laserColor = getResources().getColor(R.color.viewfinder_laser);
        frameColor = getResources().getColor(R.color.possible_result_points);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Example: 1080×1920 gives side 675 and a frame from (202, 622) to (877, 1297).
        int side = Math.min(width, height) * 5 / 8;
        Rect frame = new Rect((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
        paint.setColor(maskColor);
        // The top and bottom bands span the full width while the side bands cover only the frame's
        // height, so the four don't overlap.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
        paint.setColor(frameColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        canvas.drawRect(frame, paint);
        paint.setStyle(Paint.Style.FILL);
        // Guards the modulo below, which would divide by zero before the view has a size.
        if (side > 0) {
            paint.setColor(laserColor);
            // Wraps back to the top: with side 675, offset 672 is followed by 5.
            laserOffset = (laserOffset + 8) % side;
            canvas.drawRect(frame.left, frame.top + laserOffset, frame.right, frame.top + laserOffset + 3, paint);
            // Only the frame area is invalidated, about 25 redraws a second.
            postInvalidateDelayed(40, frame.left, frame.top, frame.right, frame.bottom);
        }
    }
}
