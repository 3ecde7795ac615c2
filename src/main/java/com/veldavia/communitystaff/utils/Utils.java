/*
 * Static helpers with no state beyond two constants: a GCJ-02 to BD-09 coordinate shift split into
 * a longitude and a latitude function, a downscale-and-recompress step for photo files, and a
 * circular crop used for avatars in screens and in the Glide transform.
 */
package com.veldavia.communitystaff.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 工具类：坐标转换、图片压缩、圆形图片
 */
public class Utils {

    /**
     * π·3000/180, about 52.36; it scales the coordinates inside the small sine and cosine
     * correction terms.
     */
    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    private static final int MAX_PICTURE_SIDE = 1280;//压缩后图片的最长边

    /**
     * 高德坐标(GCJ-02)转百度坐标(BD-09)的经度
     */
    public static double bd_lon(double lat, double lng) {
        // Shifted radius times the cosine of the shifted angle, plus 0.0065; both halves recompute
        // the same z and theta. Example: GCJ-02 (39.908692, 116.397477) gives about 116.403875
        // here and 39.915168 from bd_lat.
        return bd_z(lat, lng) * Math.cos(bd_theta(lat, lng)) + 0.0065;
    }

    /**
     * 高德坐标(GCJ-02)转百度坐标(BD-09)的纬度
     */
    public static double bd_lat(double lat, double lng) {
        return bd_z(lat, lng) * Math.sin(bd_theta(lat, lng)) + 0.006;
    }

    /**
     * Treats (lng, lat) as a plane point: its distance from the origin plus a tiny term driven by
     * latitude.
     */
    private static double bd_z(double lat, double lng) {
        return Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
    }

    /**
     * Angle of the same point from atan2(lat, lng), plus a tiny term driven by longitude.
     */
    private static double bd_theta(double lat, double lng) {
        return Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
    }

    /**
     * 缩小图片并重新压缩保存到dest，src与dest可以相同
     */
    public static void compressPicture(String src, String dest) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the size into outWidth and outHeight and allocates no
        // pixels.
        options.inJustDecodeBounds = true;
        // When the file cannot be decoded the sizes come back as -1, the loop below never runs,
        // the second decode returns null and the method returns without writing dest.
        BitmapFactory.decodeFile(src, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the longest side fits. Example: 4000×3000 gives 4000 >
        // 1280, so 2; 2000 > 1280, so 4; 1000 ≤ 1280, so the decode yields about 1000×750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_PICTURE_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (bitmap == null) {
            return;
        }
        // dest is opened only after src is fully decoded into memory, which is why src and dest
        // may name the same file; an IOException is printed, not thrown.
        try (FileOutputStream out = new FileOutputStream(dest)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取图片中间的正方形，裁成圆形
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        // Example: a 200×100 bitmap gives size 100 and is drawn at x = -50, y = 0, so only its
        // middle 100×100 square lands on the output.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The opaque circle is drawn first so that SRC_IN keeps the bitmap's pixels only inside it
        // and leaves the corners transparent.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
        return output;
    }
}
