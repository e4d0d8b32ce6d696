/*
 * Tests ImageUtils in three ways. compressTo only replaces a bitmap when it must shrink it.
 * decodeFile and decodeSampled scale down within limits. rotateByExif turns a photo only when its
 * EXIF orientation asks for it. The helpers write a plain JPEG into the app cache and build a
 * random-pixel bitmap that compresses poorly.
 */
package com.calbedor.insurance.module.img;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {

    @Test
    public void compressLowersQualityUntilSmallEnough() {
        Bitmap noisy = noisy();
        // The random pixels keep the encoded size large, so a new bitmap of the same width comes
        // back and the input is recycled.
        Bitmap compressed = ImageUtils.compressTo(noisy, 30);
        assertNotSame(noisy, compressed);
        assertTrue(noisy.isRecycled());
        assertEquals(200, compressed.getWidth());
        Bitmap small = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // A blank 10x10 bitmap is already small enough and is returned as the same object.
        assertSame(small, ImageUtils.compressTo(small, 30));
        // Even a limit of 0 ends with a 200-wide bitmap rather than looping forever.
        assertEquals(200, ImageUtils.compressTo(noisy(), 0).getWidth());
    }

    @Test
    public void decodingSamplesDownToTheLimits() throws Exception {
        File file = jpeg(400, 200);
        // A 400x200 file with 100x100 limits keeps its aspect: 100x50.
        Bitmap sampled = ImageUtils.decodeFile(file.getPath(), 100, 100);
        assertEquals(100, sampled.getWidth());
        assertEquals(50, sampled.getHeight());
        Bitmap fromBitmap = ImageUtils.decodeSampled(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888), 150, 150);
        // The tolerance of 34 accepts widths from 100 to 168.
        assertEquals(134, fromBitmap.getWidth(), 34);
    }

    @Test
    public void rotateByExifTurnsOnlyRotatedPhotos() throws Exception {
        File file = jpeg(40, 20);
        Bitmap plain = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // Without an orientation tag, the very same bitmap comes back.
        assertSame(plain, ImageUtils.rotateByExif(file.getPath(), plain));
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // ROTATE_90 swaps the sides: 40x20 becomes 20x40.
        Bitmap turned = ImageUtils.rotateByExif(file.getPath(), plain);
        assertEquals(20, turned.getWidth());
        assertEquals(40, turned.getHeight());
    }

    private File jpeg(int width, int height) throws Exception {
        File file = File.createTempFile("img", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private Bitmap noisy() {
        Bitmap noisy = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Seed 1 makes the noise repeatable; the 0xff000000 bits keep each pixel opaque.
        Random random = new Random(1);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                noisy.setPixel(x, y, 0xff000000 | random.nextInt(0xffffff));
            }
        }
        return noisy;
    }
}
