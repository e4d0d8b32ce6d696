/*
 * Bitmap helpers for shrinking images through JPEG quality or decode sampling, turning them by
 * their EXIF orientation, recycling them, and launching ImageConfirmActivity from File objects.
 * compressTo and rotateByExif take ownership of their input: when they produce a new bitmap they
 * recycle the one passed in, so callers must use only the returned value.
 */
package com.calbedor.insurance.module.img;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.support.v4.app.Fragment;

import com.calbedor.insurance.business.keys.ParamKeys;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

    // lowers the JPEG quality in steps of 10 until the data is at most maxSize KB
    public static Bitmap compressTo(Bitmap t, int maxSize) {
        // Returned unchanged when the first encode is already small enough.
        Bitmap result = t;
        boolean compressed = false;
        int quality = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        t.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        System.out.println("图片压缩前大小：" + baos.toByteArray().length + "byte");
        // stops at quality 0, the lowest that compress takes
        while (baos.toByteArray().length / 1024 > maxSize && quality > 0) {
            quality -= 10;
            baos.reset();
            t.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            System.out.println("质量压缩到原来的" + quality + "%时大小为："
                    + baos.toByteArray().length + "byte");
            compressed = true;
        }
        System.out.println("图片压缩后大小：" + baos.toByteArray().length + "byte");
        // The new bitmap is decoded from the final JPEG bytes, so it carries the compression
        // artifacts; the input is then recycled and must not be used again.
        if (compressed) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0,
                    baos.toByteArray().length);
            recycle(result);
            result = bitmap;
        }
        return result;
    }

    /**
     * Re-encodes t as quality-100 JPEG and decodes those bytes with a sample size, so the result
     * roughly fits maxWidth by maxHeight; t itself is neither changed nor recycled.
     */
    public static Bitmap decodeSampled(Bitmap t, int maxWidth, int maxHeight) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        t.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and temp is null,
        // which recycle accepts.
        Bitmap temp = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length, options);
        //原始大小
        int originalWidth = options.outWidth;
        int originalHeight = options.outHeight;
        //宽高缩小的比例
        int scaleX = (int) Math.ceil((float) originalWidth / maxWidth);
        int scaleY = (int) Math.ceil((float) originalHeight / maxHeight);
        if (scaleX > 1 || scaleY > 1) {
            if (scaleX > scaleY) {
                options.inSampleSize = scaleX;
            } else {
                options.inSampleSize = scaleY;
            }
        }
        options.inJustDecodeBounds = false;
        Bitmap result = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length, options);
        recycle(temp);
        return result;
    }

    public static Bitmap decodeStream(InputStream inputStream, int maxWidth, int maxHeight) throws IOException {
        // Reads the whole stream into memory in 1 KB chunks so the bytes can be decoded twice,
        // once for bounds and once for pixels. The stream is left open for the caller to close,
        // and read errors propagate as IOException.
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        byte[] temp = new byte[1024];
        int count;
        while ((count = inputStream.read(temp)) != -1) {
            bytestream.write(temp, 0, count);
        }
        byte[] bytes = bytestream.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        //原始大小
        int originalWidth = options.outWidth;
        int originalHeight = options.outHeight;
        //宽高缩小的比例
        int scaleX = (int) Math.ceil((float) originalWidth / maxWidth);
        int scaleY = (int) Math.ceil((float) originalHeight / maxHeight);
        if (scaleX > 1 || scaleY > 1) {
            if (scaleX > scaleY) {
                options.inSampleSize = scaleX;
            } else {
                options.inSampleSize = scaleY;
            }
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    public static Bitmap decodeFile(String filePath, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only pass over the file; the file is read again below for the pixels.
        BitmapFactory.decodeFile(filePath, options);
        //原始大小
        int originalWidth = options.outWidth;
        int originalHeight = options.outHeight;
        //宽高缩小的比例
        int scaleX = (int) Math.ceil((float) originalWidth / maxWidth);
        int scaleY = (int) Math.ceil((float) originalHeight / maxHeight);
        if (scaleX > 1 || scaleY > 1) {
            if (scaleX > scaleY) {
                options.inSampleSize = scaleX;
            } else {
                options.inSampleSize = scaleY;
            }
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Ignores null and already recycled bitmaps, so calling it twice on one bitmap does no harm;
     * System.gc is only a request to collect.
     */
    public static void recycle(Bitmap t) {
        if (t != null && !t.isRecycled()) {
            t.recycle();
            System.gc();
        }
    }

    /**
     * Returns t unchanged when the EXIF orientation is normal, missing, a mirrored variant, or
     * unreadable. Otherwise it returns a new bitmap turned 90, 180 or 270 degrees and recycles t.
     */
    public static Bitmap rotateByExif(String filePath, Bitmap t) {
        Bitmap result = t;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            if (exif != null) {
                // 读取图片中相机方向信息
                int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                int degree = 0;
                switch (ori) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }
                if (degree != 0) {
                    Matrix m = new Matrix();
                    m.postRotate(degree);
                    Bitmap bitmap = Bitmap.createBitmap(t, 0, 0, t.getWidth(), t.getHeight(),
                            m, true);
                    recycle(t);
                    result = bitmap;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * File overloads of ImageConfirmActivity.startForResult: they pass absolute paths under the
     * same extras, so the confirm screen behaves the same whichever form is used.
     */
    public static void startForResult(Activity activity, File src, File output, int code) {
        Intent intent = new Intent(activity, ImageConfirmActivity.class);
        intent.putExtra(ParamKeys.SOURCE_FILE_PARAM, src.getAbsolutePath());
        intent.putExtra(ParamKeys.OUTPUT_FILE_PARAM, output.getAbsolutePath());
        activity.startActivityForResult(intent, code);
    }

    public static void startForResult(Fragment fragment, File src, File output, int code) {
        Intent intent = new Intent(fragment.getActivity(), ImageConfirmActivity.class);
        intent.putExtra(ParamKeys.SOURCE_FILE_PARAM, src.getAbsolutePath());
        intent.putExtra(ParamKeys.OUTPUT_FILE_PARAM, output.getAbsolutePath());
        fragment.startActivityForResult(intent, code);
    }

}
