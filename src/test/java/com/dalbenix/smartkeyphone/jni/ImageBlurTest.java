/*
 * Checks that ImageBlur blurs pixels in place, both on a raw ARGB int array and on a Bitmap. A
 * single white pixel on black must spread to its neighbours while distant pixels stay black and
 * alpha stays opaque. A uniform image must come back unchanged.
 */
package com.dalbenix.smartkeyphone.jni;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.dalbenix.smartkeyphone.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

@RunWith(AppTestRunner.class)
public class ImageBlurTest {
    @Test
    public void blurSpreadsABrightPixelAndKeepsAFlatImage() {
        // A 9x9 black canvas with one white pixel at row 4, column 4; its index is row * width +
        // column = 4 * 9 + 4 = 40.
        int[] pixels = new int[9 * 9];
        Arrays.fill(pixels, 0xFF000000);
        pixels[4 * 9 + 4] = 0xFFFFFFFF;
        ImageBlur.blurIntArray(pixels, 9, 9, 1);
        // Masking with 0xFF keeps only the blue byte; for grey pixels all three colour bytes are
        // equal, so one channel is enough.
        int centre = pixels[4 * 9 + 4] & 0xFF;
        int neighbour = pixels[4 * 9 + 5] & 0xFF;
        assertTrue(centre < 255 && centre > 0);
        // Equal centre and right-neighbour values mean the radius-1 window weights the white pixel
        // the same for both positions.
        assertEquals(centre, neighbour);
        assertEquals(0, pixels[0] & 0xFF);
        // Index 40 is the centre pixel; the unsigned shift >>> 24 yields the alpha byte as 0xFF
        // rather than a negative number.
        assertEquals(0xFF, pixels[40] >>> 24);

        int[] flat = new int[16];
        Arrays.fill(flat, 0xFF336699);
        // The clone keeps the original for comparison, because blurIntArray overwrites its
        // argument.
        int[] blurred = flat.clone();
        // Averaging identical values gives the same value, so even a radius of 3 on a 4x4 image
        // must change nothing.
        ImageBlur.blurIntArray(blurred, 4, 4, 3);
        assertArrayEquals(flat, blurred);
    }

    @Test
    public void bitmapIsBlurredInPlace() {
        Bitmap bitmap = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF000000);
        bitmap.setPixel(4, 4, 0xFFFFFFFF);
        ImageBlur.blurBitMap(bitmap, 1);
        int centre = bitmap.getPixel(4, 4) & 0xFF;
        assertTrue(centre > 0 && centre < 255);
        assertEquals(centre, bitmap.getPixel(3, 4) & 0xFF);
        assertEquals(0, bitmap.getPixel(0, 0) & 0xFF);
    }
}
