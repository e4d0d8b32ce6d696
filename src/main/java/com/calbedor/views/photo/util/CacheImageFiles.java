/*
 * Builds timestamped JPEG file paths for camera captures and crops under a wz_cache subdirectory,
 * on external storage when it is mounted and in the app cache directory otherwise. Both public
 * getters delegate to createImageFile with their own subdirectory.
 */
package com.calbedor.views.photo.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CacheImageFiles {
    public final static String IMAGE_SUFFIX = ".JPEG";
    public static final String CACHE_DIR_NAME = "wz_cache";
    public static final String CAMERA_IMAGE_DIR = "/" + CACHE_DIR_NAME + "/CameraImage/";
    public static final String CROP_IMAGE_DIR = "/" + CACHE_DIR_NAME + "/CropImage/";

    /**
     * 获取相机图片的保存路径
     *
     * @param context 上下文
     * @return file
     */
    public static File getCameraImageFile(Context context) {
        return createImageFile(context, CAMERA_IMAGE_DIR);
    }

    /**
     * Only the directory is created, not the file. The name has second resolution, so two calls
     * for the same directory within one second return the same path.
     */
    private static File createImageFile(Context context, String directoryName) {
        File rootDir;
        boolean sdcardExists = Environment.getExternalStorageState().
                equals(Environment.MEDIA_MOUNTED);
        if (sdcardExists) {
            rootDir = Environment.getExternalStorageDirectory();
        } else {
            //SDcard Not exist, use the /data/data.
            rootDir = context.getCacheDir();
        }
        File subDir = new File(rootDir.getAbsolutePath() + directoryName);
        if (!subDir.exists()) {
            subDir.mkdirs();
        }
        String imageFileName = CACHE_DIR_NAME + "_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA)
                .format(new Date());
        return new File(subDir, imageFileName + IMAGE_SUFFIX);
    }

    public static File getCropImageFile(Context context) {
        return createImageFile(context, CROP_IMAGE_DIR);
    }
}
