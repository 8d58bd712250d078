/*
 * Stores and looks up tbl_hidden_video rows through the shared DatabaseHelper. A caller opens the
 * DAO, which puts the writable database into db, then calls the add, list, delete or lookup
 * methods. close() closes the helper, which is the same object HiddenImageDao uses. addVideo and
 * buildValues take videoNewPath before name, matching the table's column order.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import my.app.user.mygallery.Classes.VideoItem;

public class HiddenVideoDao {
    private static final String[] columns = {
            "_id",
            "videoNewPath",
            "name",
            "path",
            "frameImage"
    };

    private SQLiteDatabase db;
    private Context context;
    private DatabaseHelper helper;

    public HiddenVideoDao(Context context) {
        this.context = context;
    }

    public void close() {
        helper.close();
    }

    /**
     * Rows are ordered by descending _id, so the most recently inserted video comes first. An
     * empty table yields null, not an empty list.
     */
    public ArrayList<VideoItem> getAllVideos() {
        Cursor cursor = this.db.rawQuery("select * from tbl_hidden_video ORDER BY _id DESC", null);
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        ArrayList<VideoItem> result = new ArrayList<>();
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                String videoNewPath = cursor.getString(cursor.getColumnIndex("videoNewPath"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String path = cursor.getString(cursor.getColumnIndex("path"));
                String frameImage = cursor.getString(cursor.getColumnIndex("frameImage"));
                // Values go into VideoItem in the order id, videoNewPath, name, path, frameImage,
                // the same order they are read above.
                result.add(new VideoItem(id, videoNewPath, name, path, frameImage));
                cursor.moveToNext();
            }
        }

        if (cursor.getCount() != 0 && !cursor.isClosed()) {
            cursor.close();
        }
        return result;
    }

    /**
     * Must run before any other method; until then db and helper are null and every query or
     * close() throws a NullPointerException.
     */
    public HiddenVideoDao open() {
        this.helper = DatabaseHelper.getInstance(this.context);
        this.db = this.helper.getWritableDatabase();
        return this;
    }

    public long addVideo(String videoNewPath, String name, String path, String frameImage) {
        ContentValues values = buildValues(videoNewPath, name, path, frameImage);
        return this.db.insert("tbl_hidden_video", null, values);
    }


    public boolean deleteVideo(int id) {
        // Gives true when the delete removed at least one row and false for an id that has no row.
        return this.db.delete("tbl_hidden_video", "_id=" + id, null) > 0;
    }

    public boolean isVideoHidden(String path) {
        // path is bound as a ? argument, so quotes or other SQL characters in it are matched
        // literally.
        Cursor cursor = this.db.rawQuery("select * from tbl_hidden_video WHERE path=?", new String[]{path});
        boolean found = true;
        if (cursor.getCount() <= 0) {
            found = false;
        }
        cursor.close();
        return found;
    }

    private ContentValues buildValues(String videoNewPath, String name, String path, String frameImage){
        ContentValues values = new ContentValues();
        values.put("videoNewPath", videoNewPath);
        values.put("name", name);
        values.put("path", path);
        values.put("frameImage", frameImage);
        return values;
    }
}
