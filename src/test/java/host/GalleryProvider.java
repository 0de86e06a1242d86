/*
 * Answers content URIs whose last path segment is a one-based index into FILES. query returns a
 * one-column cursor holding the file's absolute path, and openFile opens that file read-only.
 * Host.pickImage appends each new photo to FILES and hands the screen the URI numbered
 * FILES.size(). Writes are not supported: insert returns null and delete and update report zero
 * rows.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's media store for picked images (Robolectric has none): content://media/external/images/media/N
 * answers its file path in the _data column and opens the file.
 */
public class GalleryProvider extends ContentProvider {
    /**
     * Static, so the list outlives each provider instance and keeps growing across the tests run
     * in one class loader.
     */
    static final List<File> FILES = new ArrayList<>();

    private static File file(Uri uri) throws FileNotFoundException {
        // For example, ".../media/3" gives index 2, the third file; "0" or a number past the end
        // gives FileNotFoundException.
        int index = Integer.parseInt(uri.getLastPathSegment()) - 1;
        if (index < 0 || index >= FILES.size()) {
            throw new FileNotFoundException(uri.toString());
        }
        return FILES.get(index);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The column is MediaStore's DATA column, the one the media store uses for file paths.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        try {
            cursor.addRow(new Object[]{file(uri).getAbsolutePath()});
        } catch (FileNotFoundException e) {
            // no such image: an empty answer, as the media store gives
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Opened read-only whatever mode the caller asks for.
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports JPEG, which matches the files Host.photo writes.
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
}
