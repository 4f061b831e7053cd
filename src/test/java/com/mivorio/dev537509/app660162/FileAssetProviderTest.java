/*
 * Drives the app's content provider through the application's ContentResolver; an asset is
 * addressed by appending its path to the provider's base URI. One test compares a real asset's
 * query row, MIME type and typed descriptor with the length AssetManager reports. The other checks
 * that a missing asset still gets a display name but no size column. It also checks that both ways
 * of opening that asset throw FileNotFoundException.
 */
package com.mivorio.dev537509.app660162;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    private static final String BASE = "content://com.mivorio.dev537509.app660162.provider.FileAssetProvider/";
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void anAssetIsDescribedAndServedForAnyType() throws IOException {
        String asset = "Gallery100947/gallery_660162_537509_100947/photo3.jpg";
        long length;
        // The expected length comes from the asset manager, so the provider must report the same
        // byte count.
        try (AssetFileDescriptor fd = RuntimeEnvironment.getApplication().getAssets().openFd(asset)) {
            length = fd.getLength();
        }
        Uri uri = Uri.parse(BASE + asset);
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            // The display name is the last path segment.
            assertEquals("photo3.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", row.getString(row.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        try (AssetFileDescriptor fd = resolver.openTypedAssetFileDescriptor(uri, "image/*", null)) {
            assertEquals(length, fd.getLength());
        }
    }

    @Test
    public void aMissingAssetHasNoSizeAndCannotBeOpened() {
        Uri missing = Uri.parse(BASE + "Gallery100924/none.jpg");
        try (Cursor row = resolver.query(missing, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("none.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // getColumnIndex returns -1 when the column is absent, so a missing file's row omits
            // SIZE; it does not hold zero.
            assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
        }
        try {
            resolver.openInputStream(missing);
            fail("a missing asset was opened");
        } catch (FileNotFoundException e) {
            // The message must equal the app's unable_to_open_file string formatted with the URI,
            // and therefore contain the URI.
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unable_to_open_file, missing),
                    e.getMessage());
            assertTrue(e.getMessage().contains(missing.toString()));
        }
        try {
            resolver.openTypedAssetFileDescriptor(missing, "image/*", null);
            fail("a missing asset was opened");
        } catch (FileNotFoundException e) {
            // On the typed-descriptor path, only a non-empty message is required.
            assertFalse(e.getMessage().isEmpty());
        }
    }
}
