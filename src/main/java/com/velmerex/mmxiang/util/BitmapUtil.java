/*
 * Resizes, downloads and square-crops Android bitmaps through static helpers that share no state.
 * scaleBitmapToSize turns a target pixel size into ratios and passes them to scaleBitmap.
 * downloadBitmap decodes an image fetched over HTTP and returns null when anything fails.
 * toSquareJpegBytes crops a bitmap to a square and encodes it as JPEG bytes.
 */
package com.velmerex.mmxiang.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class BitmapUtil {
    /**
     * Scales the whole bitmap through a matrix into a new bitmap, with filtering on. A 200×100
     * source at ratios 0.5 and 2 comes out 100×200. A null source gives null.
     */
    public static Bitmap scaleBitmap(Bitmap origin, float ratio_width, float ratio_height){
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(ratio_width,ratio_height); // 长和宽放大缩小的比例
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }


    /**
     * Each ratio is the target size over the current size, so 400×300 to 200×150 gives 0.5 and
     * 0.5. Unlike scaleBitmap, this method reads the size first, so origin must not be null.
     */
    public static Bitmap scaleBitmapToSize(Bitmap origin,int size_width,int size_height){
        int width = origin.getWidth();
        int height = origin.getHeight();
        float scale_width = (float)size_width/width;
        float scale_height = (float)size_height/height;
        return scaleBitmap(origin,scale_width,scale_height);
    }

    public static Bitmap downloadBitmap(String path) {
        URL url = null;

        try {
            url = new URL(path);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
            // no address, no picture: the same null a failed download gives
            return null;
        }

        Bitmap bitmap = null;

        try {
            HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();// 打开连接
            conn.setDoInput(true);
            conn.connect();// 连接
            InputStream is = conn.getInputStream();// 获得图片的数据流
            // decodeStream returns null when the data is not a decodable image, so the caller gets
            // null for that case as well as for an IOException.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();// 关闭流
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            Log.e("Bitmap----",""+bitmap.getWidth());
        }
        return bitmap;

    }

    public static byte[] toSquareJpegBytes(Bitmap src, final boolean recycleSrc) {
        int candidateD = 0;
        // d is the shorter side. A 300×200 source gives d = 200, and the square keeps its top-left
        // 200×200 pixels in RGB_565, a format with no alpha.
        if (src.getHeight() > src.getWidth()) {
            candidateD = src.getWidth();
        } else {
            candidateD = src.getHeight();
        }

        final int d = candidateD;
        Bitmap squaredBitmap = Bitmap.createBitmap(d, d, Bitmap.Config.RGB_565);

        final Canvas canvas = new Canvas(squaredBitmap);
        do {
            canvas.drawBitmap(
                    src,
                    new Rect(0, 0, d, d),
                    new Rect(0, 0, d, d), null);
            // src is recycled only after the draw, because the draw reads its pixels. When
            // recycleSrc is true, the caller must not use src again.
            if (recycleSrc) {
                src.recycle();
            }

            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            squaredBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            squaredBitmap.recycle();

            final byte[] jpegData = baos.toByteArray();
            try {
                baos.close();
            } catch (Exception e) {
            }
            return jpegData;
        } while (false);
    }
}
