// Stand-in for the phone's media provider (MediaStore.Downloads), which Robolectric lacks. Register
// it under the authority "media" (Robolectric.setupContentProvider(DownloadsProvider.class, "media")).
// insert() takes a row for MediaStore.Downloads.EXTERNAL_CONTENT_URI and gives content://media/
// external/downloads/<id>; openFile() opens the row's file, <external storage>/<RELATIVE_PATH>/
// <DISPLAY_NAME>, so ContentResolver.openOutputStream writes the real file there.
package stubs.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DownloadsProvider extends ContentProvider {

    private static final String[] DEFAULT_PROJECTION = {
            MediaStore.Downloads._ID, MediaStore.Downloads.DISPLAY_NAME, MediaStore.Downloads.RELATIVE_PATH,
            MediaStore.Downloads.MIME_TYPE, MediaStore.Downloads.DATA};

    private static final class Row {
        final long id;
        final String displayName;
        final String relativePath;
        final String mimeType;
        final File file;

        Row(long id, String displayName, String relativePath, String mimeType, File file) {
            this.id = id;
            this.displayName = displayName;
            this.relativePath = relativePath;
            this.mimeType = mimeType;
            this.file = file;
        }
    }

    private final Map<Long, Row> rows = new LinkedHashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        if (!isDownloads(uri)) throw new UnsupportedOperationException("Unknown URI: " + uri);
        String name = values == null ? null : values.getAsString(MediaStore.Downloads.DISPLAY_NAME);
        if (name == null || name.isEmpty()) throw new IllegalArgumentException("No display name: " + values);
        name = name.replace('/', '_');
        String downloads = Environment.DIRECTORY_DOWNLOADS;
        String relativePath = values.getAsString(MediaStore.Downloads.RELATIVE_PATH);
        if (relativePath == null) relativePath = downloads;
        if (!relativePath.endsWith("/")) relativePath += "/";
        // As on a phone, the Downloads collection only holds files under Download/.
        if (!relativePath.startsWith(downloads + "/")) {
            throw new IllegalArgumentException("Primary directory not allowed for " + uri + ": " + relativePath);
        }
        File root = Environment.getExternalStoragePublicDirectory(downloads).getParentFile();
        File dir = new File(root, relativePath);
        File file = uniqueFile(dir, name);
        // The file exists from the insert on, as MediaProvider creates it, so names stay unique.
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
            file.createNewFile();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot create " + file, e);
        }
        long id = nextId++;
        rows.put(id, new Row(id, file.getName(), relativePath,
                values.getAsString(MediaStore.Downloads.MIME_TYPE), file));
        return ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = getFile(uri);
        if (file == null) throw new FileNotFoundException("No row for " + uri);
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    /**
     * This stub ignores selection, selectionArgs and sortOrder: it gives the one row of an item
     * Uri, or every row of the collection Uri in insert order. The platform's media provider
     * filters and sorts by them.
     */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        String[] columns = projection != null ? projection : DEFAULT_PROJECTION;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Row row : rowsFor(uri)) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = column(row, columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized String getType(Uri uri) {
        Row row = row(uri);
        return row == null ? null : row.mimeType;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        // This stub also ignores selection here, so the collection Uri removes every row together
        // with its file. The platform provider deletes only the rows that match.
        List<Row> gone = rowsFor(uri);
        for (Row row : gone) {
            rows.remove(row.id);
            row.file.delete();
        }
        return gone.size();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // This stub changes nothing and always reports 0 rows. The platform provider applies the
        // new values, such as a new display name, to the matching rows.
        return 0;
    }

    /** The file behind a Uri that insert returned, or null; for tests. */
    public synchronized File getFile(Uri uri) {
        Row row = row(uri);
        return row == null ? null : row.file;
    }

    private static boolean isDownloads(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return "media".equals(uri.getAuthority()) && segments.size() == 2 && "downloads".equals(segments.get(1))
                && segments.get(0).startsWith(MediaStore.VOLUME_EXTERNAL);
    }

    private Row row(Uri uri) {
        try {
            return rows.get(ContentUris.parseId(uri));
        } catch (NumberFormatException | UnsupportedOperationException e) {
            return null;
        }
    }

    /** The one row of an item Uri, or every row for the collection Uri. */
    private List<Row> rowsFor(Uri uri) {
        if (isDownloads(uri)) return new ArrayList<>(rows.values());
        List<Row> result = new ArrayList<>();
        Row row = row(uri);
        if (row != null) result.add(row);
        return result;
    }

    private static Object column(Row row, String column) {
        switch (column) {
            case MediaStore.Downloads._ID: return row.id;
            case MediaStore.Downloads.DISPLAY_NAME: return row.displayName;
            case MediaStore.Downloads.RELATIVE_PATH: return row.relativePath;
            case MediaStore.Downloads.MIME_TYPE: return row.mimeType;
            case MediaStore.Downloads.DATA: return row.file.getAbsolutePath();
            case MediaStore.Downloads.SIZE: return row.file.length();
            default: return null;
        }
    }

    /** "name.ext", else "name (1).ext", "name (2).ext"... as MediaProvider names duplicates. */
    private static File uniqueFile(File dir, String name) {
        File file = new File(dir, name);
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int n = 1; file.exists(); n++) {
            file = new File(dir, base + " (" + n + ")" + ext);
        }
        return file;
    }
}
