/*
 * Stores bookmarked posts in one SQLite table. onCreate builds the table from COLUMNS, insertData
 * writes its twelve arguments to those columns by index, deletePost removes rows by post id and
 * getAllData reads all rows. The helper passes version 1; onUpgrade drops the table and every
 * bookmark with it, then builds it anew.
 */
package dalmefen.videotrailer.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

/**
 * Bookmarked posts. Column 0 is the row key; columns 1 to 12 follow insertData's arguments, which
 * the callers read back by position.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "videotrailer.db";
    public static final String TABLE_NAME = "post";
    /**
     * Order matters: insertData pairs these names with its arguments by index, and readers use
     * column positions.
     */
    private static final String[] COLUMNS = {"ID_POST", "TITLE", "AVATAR", "DESCREPTION", "YOU_ID", "URL",
            "DATE", "DATE_CREATE", "DURATION", "USER_VIEW", "USER_LIKE", "USER_COMMENT"};

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // join puts " TEXT, " between names, and the closing " TEXT" types the last one, giving
        // "ID_POST TEXT, TITLE TEXT, ... USER_COMMENT TEXT".
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + TextUtils.join(" TEXT, ", COLUMNS) + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public boolean insertData(String id, String title, String avatar, String descreption, String you_id, String url,
                              String date, String date_create, String duration, String user_view, String user_like,
                              String user_comment) {
        String[] values = {id, title, avatar, descreption, you_id, url, date, date_create, duration, user_view,
                user_like, user_comment};
        ContentValues contentValues = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++) {
            contentValues.put(COLUMNS[i], values[i]);
        }
        // insert returns -1 when the row is not written, which becomes false. Nothing here stops
        // the same post from being stored twice.
        return getWritableDatabase().insert(TABLE_NAME, null, contentValues) != -1;
    }

    public int deletePost(String id) {
        // Deletes every row with that ID_POST and returns how many were removed: 0 if the post was
        // not stored.
        return getWritableDatabase().delete(TABLE_NAME, "ID_POST = ?", new String[]{id});
    }

    /**
     * Every stored post, oldest first.
     */
    public Cursor getAllData() {
        // The caller owns the returned cursor and must close it.
        return getWritableDatabase().rawQuery("SELECT * FROM " + TABLE_NAME + " ORDER BY ID", null);
    }
}
