/*
 * Encodes a 4000 by 3000 JPEG once and decodes it under three limit settings, checking the
 * power-of-two subsampling that BitmapDecoder chooses.
 */
package com.mivorio.dev537509.app660162;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Native graphics so that the JPEG is really encoded and decoded at its true size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapDecoderTest {

    /**
     * The limits are static, so they are reset to 0 after each test; otherwise they would leak
     * into other decodes.
     */
    @After
    public void forgetLimits() {
        BitmapDecoder.maxWidth = 0;
        BitmapDecoder.maxHeight = 0;
    }

    @Test
    public void aLargeImageIsSubsampledToFitTheKnownLimitsOnly() throws IOException {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(4000, 3000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, jpeg);

        Bitmap full = BitmapDecoder.decode(new ByteArrayInputStream(jpeg.toByteArray()));
        assertEquals(4000, full.getWidth());
        assertEquals(3000, full.getHeight());

        BitmapDecoder.maxWidth = 2048;
        BitmapDecoder.maxHeight = 2048;
        Bitmap fitted = BitmapDecoder.decode(new ByteArrayInputStream(jpeg.toByteArray()));
        // 4000 exceeds 2048 at sample 1 but fits at 2, giving 2000 by 1500.
        assertEquals(2000, fitted.getWidth());
        assertEquals(1500, fitted.getHeight());

        BitmapDecoder.maxWidth = 4000;
        BitmapDecoder.maxHeight = 1000;
        // The width fits at sample 1, but the height needs 3000/2 = 1500 > 1000, then 3000/4 =
        // 750, so the sample size is 4.
        assertEquals(750, BitmapDecoder.decode(new ByteArrayInputStream(jpeg.toByteArray())).getHeight());
    }
}
