/*
 * Replaces ImageView's own drawing without calling super. onDraw converts the current drawable to
 * a bitmap and paints it through a BitmapShader whose matrix scales it to cover a square of the
 * padded area's shorter side and centres it. It then fills a circle of that diameter. drawn and
 * bitmap hold the last conversion between frames, and the paint and matrix are reused on every
 * draw.
 */
package com.priverel.yunyinuoshangjiaban.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView that draws its image centre-cropped into a circle.
 */
public class CircleImageView extends AppCompatImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    /**
     * Drawable last converted, compared by identity, not by content.
     */
    private Drawable drawn;
    private Bitmap bitmap;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = getDrawable();
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Skips drawing when there is no image or the padding leaves no room.
        if (d == null || w <= 0 || h <= 0) {
            return;
        }
        // The bitmap is rebuilt only when the image changes.
        if (d != drawn) {
            drawn = d;
            bitmap = toBitmap(d, w, h);
        }
        float size = Math.min(w, h);
        // Cover scaling: for a 200×100 content area and a 400×300 bitmap, size is 100 and scale is
        // max(0.25, 0.333) = 0.333. The bitmap becomes about 133×100, and its sides fall outside
        // the circle.
        float scale = Math.max(size / bitmap.getWidth(), size / bitmap.getHeight());
        float cx = getPaddingLeft() + w / 2f, cy = getPaddingTop() + h / 2f;
        matrix.setScale(scale, scale);
        matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(cx, cy, size / 2f, paint);
    }

    private static Bitmap toBitmap(Drawable d, int w, int h) {
        if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
            // A BitmapDrawable's own bitmap is used directly instead of being redrawn.
            return ((BitmapDrawable) d).getBitmap();
        }
        // Shapes and colours have no intrinsic size, so they take the view's.
        int bw = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : w;
        int bh = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : h;
        Bitmap bm = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        d.setBounds(0, 0, bw, bh);
        d.draw(canvas);
        return bm;
    }
}
