/*
 * Reads and writes rows of tbl_hidden_image through the shared DatabaseHelper. open() must run
 * first: it fetches the helper and a writable database into db, and every query method uses that
 * db. close() closes the shared helper itself. Rows are keyed by _id, and the hidden check matches
 * on the original path column.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import my.app.user.mygallery.Classes.ImageItem;

public class HiddenImageDao {
    private static final String[] columns = {
            "_id",
            "name",
            "path",
            "newPath"
    };

    private SQLiteDatabase db;
    private Context context;
    private DatabaseHelper helper;

    public HiddenImageDao(Context context) {
        this.context = context;
    }

    public void close() {
        helper.close();
    }

    /**
     * Rows come back newest first, highest _id first. An empty table gives null rather than an
     * empty list, so callers must check for null.
     */
    public ArrayList<ImageItem> getAllImages() {
        Cursor cursor = this.db.rawQuery("select * from tbl_hidden_image ORDER BY _id DESC", null);
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        ArrayList<ImageItem> result = new ArrayList<>();
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String path = cursor.getString(cursor.getColumnIndex("path"));
                String newPath = cursor.getString(cursor.getColumnIndex("newPath"));
                result.add(new ImageItem(id, name, path, newPath));
                cursor.moveToNext();
            }
        }

        if (cursor.getCount() != 0 && !cursor.isClosed()) {
            cursor.close();
        }
        return result;
    }

    /**
     * Returns this so calls can be chained, e.g. new HiddenImageDao(ctx).open().getAllImages().
     */
    public HiddenImageDao open() {
        this.helper = DatabaseHelper.getInstance(this.context);
        this.db = this.helper.getWritableDatabase();
        return this;
    }

    public long addImage(String name, String path, String newPath) {
        ContentValues values = buildValues(name, path, newPath);
        // SQLiteDatabase.insert returns the new row's _id, or -1 when the row could not be
        // inserted.
        return this.db.insert("tbl_hidden_image", null, values);
    }


    public boolean deleteImage(int id) {
        // The int id is concatenated straight into the where clause, e.g. 7 gives "_id=7". The
        // result is true only when at least one row was removed.
        return this.db.delete("tbl_hidden_image", "_id=" + id, null) > 0;
    }

    public boolean isImageHidden(String path) {
        Cursor cursor = this.db.rawQuery("select * from tbl_hidden_image WHERE path=?", new String[]{path});
        boolean found = true;
        // Any matching row counts, so two rows with the same path still give true.
        if (cursor.getCount() <= 0) {
            found = false;
        }
        cursor.close();
        return found;
    }

    private ContentValues buildValues(String name, String path, String newPath){
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("path", path);
        values.put("newPath", newPath);
        return values;
    }
}
