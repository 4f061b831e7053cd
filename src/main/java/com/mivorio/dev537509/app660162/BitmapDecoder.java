/*
 * Reads the whole stream into a byte array and decodes it twice: a bounds-only pass to get the
 * image size, then a pixel pass with the chosen sample size. The stream is not re-read, so any
 * input stream works.
 */
package com.mivorio.dev537509.app660162;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Decodes images subsampled to fit the largest bitmap the screen can draw (0 = not known). */
public final class BitmapDecoder {

    static int maxWidth;
    static int maxHeight;

    private BitmapDecoder() {
    }

    static Bitmap decode(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        // read returns -1 only at end of stream; each chunk is copied as far as its reported
        // length.
        while ((read = inputStream.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        byte[] data = bytes.toByteArray();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sampleSize = 1;
        // The sample size doubles until both sides fit. A limit of 0 skips its side. For a 4000 by
        // 3000 image with 2048 limits, 4000 is too wide at 1 but 2000 fits at 2, giving 2000 by
        // 1500.
        while ((maxWidth > 0 && options.outWidth / sampleSize > maxWidth)
                || (maxHeight > 0 && options.outHeight / sampleSize > maxHeight)) {
            sampleSize *= 2;
        }
        // Left true, the second decode would again return only the bounds and no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
