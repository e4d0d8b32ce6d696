/*
 * Resolves image URIs to files and handles the EXIF orientation tag. getFileFromUri tries a file
 * path, then a MediaStore path column, and falls back to copyUriToFile, which streams the content
 * into a temp file from createTempImageFile and releases everything through closeQuietly. The two
 * EXIF methods read or transfer the orientation tag so rotated photos keep their rotation after
 * processing.
 */
package com.calbedor.views.photo.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <p/>
 * Image file operation.
 *
 */
public class ImageFileUtils {
    private static final String SCHEME_FILE = "file";
    private static final String SCHEME_CONTENT = "content";

    /**
     * get photo orientation.
     *
     * @param file file
     * @return orientation.
     */
    public static int getExifOrientation(File file) {
        // Stays 0 for a null file, an unreadable file or any orientation other than the three
        // plain rotations, so flipped or transposed tags are treated as upright.
        int degree = 0;
        if (file != null) {
            ExifInterface exif = null;
            try {
                exif = new ExifInterface(file.getAbsolutePath());
                int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED);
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
                    default:
                        break;
                }
            } catch (IOException e) {
            }
        }
        return degree;
    }

    /**
     * Get the image file from a file or content uri.
     *
     * @param contentResolver ContentResolver
     * @param uri             Uri of the image.
     * @return image file, or null.
     */
    public static
    @Nullable
    File getFileFromUri(Context context, ContentResolver contentResolver, Uri uri) {
        // Returns null for a null URI, for schemes other than file and content, when the query
        // yields no row or no usable non-empty column, and on permission denial.
        if (uri == null) {
            return null;
        } else if (SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        } else {
            if (SCHEME_CONTENT.equals(uri.getScheme())) {
                final String[] filePathColumn = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME};
                Cursor cursor = null;
                try {
                    // If the provider rejects the query with IllegalArgumentException, the content
                    // is copied to a temp file and that copy is returned; the finally block still
                    // closes the cursor.
                    cursor = contentResolver.query(uri, filePathColumn, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex;
                        // For URIs from this gallery provider the display name column is read
                        // instead of the data column, so the returned File is built from that
                        // name.
                        if (uri.toString().startsWith("content://com.google.android.gallery3d")) {
                            columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                        } else {
                            columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                        }
                        if (columnIndex != -1) {
                            String picturePath = cursor.getString(columnIndex);
                            if (!TextUtils.isEmpty(picturePath)) {
                                return new File(picturePath);
                            }
                        }
                    }
                } catch (IllegalArgumentException e) {
                    //Copy the data from the uri into a temp file.
                    return copyUriToFile(context, contentResolver, uri);
                } catch (SecurityException e) {
                    //Permission Denial.
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        return null;
    }

    private static String createTempImageFile(Context context) throws IOException {
        File cacheDir = context.getCacheDir();
        // Creates an empty file whose name is "image", a generated number and then "tmp" with no
        // dot, so each call gets a distinct path in the cache directory.
        File image = File.createTempFile("image", "tmp", cacheDir);
        return image.getAbsolutePath();
    }

    /**
     * Catches every Throwable from close, errors included, so cleanup in a finally block never
     * replaces the original outcome.
     */
    public static void closeQuietly(@Nullable Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * copy exif orientation.
     *
     * @param fromFile source file.
     * @param toFile   target file.
     */
    public static boolean copyExifOrientation(File fromFile, File toFile) {
        // Returns false on null input, when either file's EXIF cannot be read, or when the target
        // cannot be rewritten; saveAttributes rewrites the target file in place.
        if (fromFile == null || toFile == null) {
            return false;
        }
        try {
            final ExifInterface sourceExif = new ExifInterface(fromFile.getAbsolutePath());
            final ExifInterface targetExif = new ExifInterface(toFile.getAbsolutePath());
            final String sourceFileOrientation = sourceExif.getAttribute(ExifInterface.TAG_ORIENTATION);
            targetExif.setAttribute(ExifInterface.TAG_ORIENTATION, sourceFileOrientation);
            targetExif.saveAttributes();
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    private static
    @Nullable
    File copyUriToFile(Context context, ContentResolver contentResolver, Uri uri) {
        // Stays null unless the whole stream was copied, since it is assigned only after the loop;
        // an IOException at any step yields null.
        File file = null;
        if (uri != null) {
            FileInputStream fileInputStream = null;
            FileOutputStream fileOutputStream = null;
            ParcelFileDescriptor parcelFileDescriptor = null;
            try {
                parcelFileDescriptor = contentResolver.openFileDescriptor(uri, "r");
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                fileInputStream = new FileInputStream(fileDescriptor);
                String tempImagePath = createTempImageFile(context);
                fileOutputStream = new FileOutputStream(tempImagePath);
                // Read returns -1 at end of stream and each write uses only the bytes actually
                // read, so a final short chunk of 1000 bytes writes 1000, not 4096.
                byte[] buf = new byte[4 * 1024];
                int size;
                while ((size = fileInputStream.read(buf)) != -1) {
                    fileOutputStream.write(buf, 0, size);
                }
                file = new File(tempImagePath);
            } catch (IOException e) {
            } finally {
                // Each resource is closed separately, so one failing close or a still-null
                // reference does not skip the others.
                closeQuietly(fileInputStream);
                closeQuietly(fileOutputStream);
                closeQuietly(parcelFileDescriptor);
            }
        }
        return file;
    }
}
