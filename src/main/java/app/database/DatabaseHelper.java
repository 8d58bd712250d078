/*
 * Defines the local SQLite database with three tables, tbl_packages, tbl_hidden_image and
 * tbl_hidden_video, each keyed by an autoincrementing _id. The DAOs obtain the helper through
 * getInstance, so they share one helper object. Any change of DATABASE_VERSION drops all three
 * tables and rebuilds them empty.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "AppLocker_db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Set lazily by getInstance and kept for the life of the process; the Context passed on the
     * first call is the one the helper keeps.
     */
    public static DatabaseHelper instance;

    private static final String[] createStatements = new String[]{
            "CREATE TABLE tbl_packages ( _id integer PRIMARY KEY AUTOINCREMENT, package text NOT NULL );",
            "CREATE TABLE tbl_hidden_image ( " +
                    "_id integer PRIMARY KEY AUTOINCREMENT, " +
                    "name text NOT NULL," +
                    "path text NOT NULL ," +
                    "newPath text NOT NULL );",

            "CREATE TABLE tbl_hidden_video ( " +
                    "_id integer PRIMARY KEY AUTOINCREMENT, " +
                    "videoNewPath text NOT NULL," +
                    "name text NOT NULL," +
                    "path text NOT NULL," +
                    "frameImage text NOT NULL);"
    };

    private static final String[] dropStatements = {
            "DROP TABLE IF EXISTS tbl_packages",
            "DROP TABLE IF EXISTS tbl_hidden_image",
            "DROP TABLE IF EXISTS tbl_hidden_video"
    };

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Creates the helper only on the first call and returns that same object on every later call,
     * whatever Context is passed then.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (instance == null)
            instance = new DatabaseHelper(context);
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each table stands alone with no foreign keys, so the order of the array only sets the
        // order of creation.
        for (String statement : createStatements) {
            db.execSQL(statement);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // DROP TABLE IF EXISTS lets this run even when a table was never created; every stored row
        // is lost before onCreate rebuilds the schema.
        for (String statement : dropStatements) {
            db.execSQL(statement);
        }
        onCreate(db);
    }
}
