/*
 * Defines the SQLite schema for one notification table and opens it through SQLiteOpenHelper,
 * which calls onCreate on first open and onUpgrade when DATABASE_VERSION rises. openDataBase keeps
 * its own handle in mDb, and close releases that handle before the helper's own.
 */
package com.RENLENEX.DataBase;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Raising this value runs onUpgrade, which drops the table and so discards every stored
     * notification.
     */
    private static final int DATABASE_VERSION = 1;

    public static final String Tbl_Notification = "Tbl_Notification";

    private SQLiteDatabase mDb;
    private final Context mContext;
    public static final String Notification_id = "notification_id";
    public static final String Notification_title = "notification_title";
    public static final String Notification_message = "notification_message";
    public static final String Notification_date = "notification_date";
    public static final String Notification_status = "notification_status";

    /**
     * An INTEGER PRIMARY KEY column aliases the SQLite rowid, so an insert with a null id is given
     * the next id automatically.
     */
    private final String TABLE_NOTIFICATION_CREATE = "CREATE TABLE "+Tbl_Notification
            + " ("
            +Notification_id+" INTEGER PRIMARY KEY , "
            +Notification_title+" TEXT,"
            +Notification_message+" TEXT,"
            +Notification_date+" TEXT,"
            +Notification_status+" varchar(10)"
            +");";

    private final String DROP_NOTIFICATION_TABLE="DROP TABLE IF EXISTS "+Tbl_Notification;

    public DBHelper(Context context, String name){
        super(context,name,null,DATABASE_VERSION);
        this.mContext=context;
    }

    public boolean openDataBase() throws SQLException{
        mDb = this.getWritableDatabase();
        return mDb.isOpen();
    }

    @Override
    public synchronized void close(){
        // mDb stays null until openDataBase has run, hence the check.
        if(mDb!=null)mDb.close();
        SQLiteDatabase.releaseMemory();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_NOTIFICATION_CREATE);
        Log.d("Table created","Table created");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(DROP_NOTIFICATION_TABLE);
        onCreate(db);
    }
}
