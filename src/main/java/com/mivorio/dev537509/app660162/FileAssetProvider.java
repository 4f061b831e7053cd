/*
 * Serves files bundled in the app's assets to other apps through a content provider, using the URI
 * path minus its first character as the asset name. onCreate caches the AssetManager, and
 * openAssetFile, openTypedAssetFile and query all read through it, so each of them depends on
 * onCreate having run first. query opens the asset only to measure it and reports a name, a size
 * when one could be read, a MIME type and a data column. getType always answers image/jpeg, while
 * insert, delete, update and openFile change nothing and return null or zero.
 */
package com.mivorio.dev537509.app660162;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * This class allows to share assets to other apps.
 */
public class FileAssetProvider extends ContentProvider {
    /**
     * Assigned in onCreate; the asset-reading methods use it without a null check.
     */
    private AssetManager assetManager;

    /**
     * Formats the URI into the localized unable_to_open_file string, using the application
     * singleton rather than this provider's own context.
     */
    private static String buildErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String fileName = uri.getPath().substring(1);
        if (fileName == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            return assetManager.openFd(fileName);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter,
                                                  Bundle opts) throws FileNotFoundException {
        String fileName = uri.getPath().substring(1);
        if (fileName == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            return assetManager.openFd(fileName);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        String fileName = uri.getPath().substring(1);
        // Zero means "size unknown": it stays zero when the asset cannot be opened, and also when
        // the asset really is empty.
        long fileSize = 0L;
        if (fileName != null) {
            try {
                // The descriptor is opened only to read its length and is closed at once; an
                // IOException is swallowed and leaves the size at zero.
                AssetFileDescriptor assetFileDescriptor = assetManager.openFd(fileName);
                if (assetFileDescriptor != null) {
                    fileSize = assetFileDescriptor.getLength();
                    assetFileDescriptor.close();
                }
            } catch (IOException e) {
            }
        }
        String[] fields;
        // With an unknown size the SIZE column is left out entirely rather than reported as 0, so
        // clients see three columns instead of four.
        if (fileSize == 0L) {
            fields = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA
            };
        } else {
            fields = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA
            };
        }
        MatrixCursor matrixCursor = new MatrixCursor(fields);
        if (fileSize == 0L) {
            matrixCursor.addRow(new Object[] {
                    uri.getLastPathSegment(),
                    "image/jpeg",
                    uri.getLastPathSegment()
            });
        } else {
            matrixCursor.addRow(new Object[]{
                    uri.getLastPathSegment(),
                    fileSize,
                    "image/jpeg",
                    uri.getLastPathSegment()
            });
        }
        return matrixCursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }
}
