/*
 * Glide transformation that crops a bitmap to its centred square and draws it as an anti-aliased
 * circle into an ARGB_8888 bitmap, taken from Glide's pool when one is available.
 */
package com.velmerex.mmxiang.ui.help;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

public class CircleTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
    public CircleTransformation(Context context) {
        super(context);
    }

    private static Bitmap circleCrop(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap source) {
        // A null source passes straight through as null.
        if (source == null) return null;

        // Example: a 300x200 source gives size 200, x 50 and y 0, so 50 px are trimmed from each
        // side.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader paints the square's pixels, and only the area inside the drawn circle is
        // filled with them.
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    @Override protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Output size follows the source's shorter side; outWidth and outHeight are not used.
        return circleCrop(pool, toTransform);
    }

    @Override public String getId() {
        // Glide uses this id in its cache key, so every instance counts as the same
        // transformation.
        return getClass().getName();
    }
}
