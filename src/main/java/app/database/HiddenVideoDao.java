package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import my.app.user.mygallery.Classes.VideoItem;

/**
 * Reads and writes tbl_hidden_video. open() must run before any other call, because db and helper
 * stay null until then.
 */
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

    /**
     * Closes the shared DatabaseHelper from getInstance, which also affects every other DAO
     * holding the same instance.
     */
    public void close() {
        helper.close();
    }

    /**
     * Returns rows newest first (highest _id first). It returns null, not an empty list, when the
     * table has no rows.
     */
    public ArrayList<VideoItem> getAllVideos() {
        Cursor rawQuery = this.db.rawQuery("select * from tbl_hidden_video ORDER BY _id DESC", null);
        if (rawQuery.getCount() == 0) {
            rawQuery.close();
            return null;
        }
        ArrayList<VideoItem> result = new ArrayList<>();
        if (rawQuery.moveToFirst()) {
            while (!rawQuery.isAfterLast()) {
                int id = rawQuery.getInt(rawQuery.getColumnIndex("_id"));
                String videoNewPath = rawQuery.getString(rawQuery.getColumnIndex("videoNewPath"));
                String name = rawQuery.getString(rawQuery.getColumnIndex("name"));
                String path = rawQuery.getString(rawQuery.getColumnIndex("path"));
                String frameImage = rawQuery.getString(rawQuery.getColumnIndex("frameImage"));
                // The argument order is id, videoNewPath, name, path, frameImage, the same order
                // as the table's columns.
                result.add(new VideoItem(id, videoNewPath, name, path, frameImage));
                rawQuery.moveToNext();
            }
        }

        if (rawQuery.getCount() != 0 && !rawQuery.isClosed()) {
            rawQuery.close();
        }
        return result;
    }

    public HiddenVideoDao open() {
        this.helper = DatabaseHelper.getInstance(this.context);
        this.db = this.helper.getWritableDatabase();
        return this;
    }

    /**
     * The parameter order differs from HiddenImageDao.addImage, because the new path comes first
     * here.
     */
    public long addVideo(String videoNewPath, String name, String path, String frameImage) {
        ContentValues values = buildValues(videoNewPath, name, path, frameImage);
        return this.db.insert("tbl_hidden_video", null, values);
    }


    /**
     * Deletes by row _id and returns true only if a row was removed.
     */
    public boolean deleteVideo(int i) {
        return this.db.delete("tbl_hidden_video", "_id=" + i, null) > 0;
    }

    /**
     * True when any row has exactly this original path.
     */
    public boolean isVideoHidden(String path) {
        Cursor rawQuery = this.db.rawQuery("select * from tbl_hidden_video WHERE path=?", new String[]{path});
        boolean flag = true;
        if (rawQuery.getCount() <= 0) {
            flag = false;
        }
        rawQuery.close();
        return flag;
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
