/*
 * Shares one writable database among callers through a process-wide singleton that counts opens,
 * and runs notification statements on that shared handle. initializeInstance must run before
 * getInstance. Each caller then brackets its work with openDatabase and closeDatabase, and the
 * statement methods use mDb directly, so they need an open call first.
 */
package com.RENLENEX.DataBase;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

public class DbManager {

    private static DbManager instance;
    private static SQLiteOpenHelper mDatabaseHelper;
    public SQLiteDatabase mDb;
    private AtomicInteger mOpenCounter = new AtomicInteger();

    /**
     * Only the first call stores the helper; later calls, even with another helper, leave the
     * existing instance and helper unchanged.
     */
    public static synchronized void initializeInstance(SQLiteOpenHelper helper, Context applicationContext) {
        if (instance == null) {
            instance = new DbManager();
            mDatabaseHelper = helper;
        }
    }

    public static synchronized DbManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DbManager.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        // Only the first of nested opens fetches the database, and later ones reuse mDb. Example:
        // open, open, close leaves the count at 1 and the database open; the next close drops it
        // to 0 and closes it.
        if(mOpenCounter.incrementAndGet() == 1) {
            // Opening new database
            mDb = mDatabaseHelper.getWritableDatabase();
        }
        return mDb;
    }

    public synchronized void closeDatabase() {
        if(mOpenCounter.decrementAndGet() == 0) {
            // Closing database
            mDb.close();

        }
    }


    public void deleteNotification() {
        try{
            // If execSQL throws, setTransactionSuccessful is skipped, so endTransaction rolls the
            // change back.
            mDb.beginTransaction();
            String sql="delete from "+DBHelper.Tbl_Notification;
            mDb.execSQL(sql);
            mDb.setTransactionSuccessful();
        }catch (SQLiteException e){

        }finally {
            mDb.endTransaction();
        }
    }

    /**
     * The caller owns the returned Cursor and must close it, and the database must stay open while
     * it is read.
     */
    public Cursor getDetails(String sql) {
        Cursor cs=mDb.rawQuery(sql,null);
        return cs;
    }

    public void clearNotification() {
        try{
            mDb.beginTransaction();
            String sql="update "+DBHelper.Tbl_Notification+" set "+DBHelper.Notification_status+"="+"'read'";
            mDb.execSQL(sql);
            mDb.setTransactionSuccessful();
        }catch (SQLiteException e){

        }finally {
            mDb.endTransaction();
        }
    }

    public void insertNotification(String id,String title,String message,String status,String tablename) {

        try{
            mDb.beginTransaction();
            // The stored date is day-month-year without padding, with Calendar's zero-based month
            // moved up by one, so the fifth of March gives "5-3-" followed by the year.
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            month=month+1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            String date_now = day + "-" + month + "-" + year;

            // Values are bound as arguments; only the table name is concatenated
            String sql="insert into "+tablename+" values(?,?,?,?,?)";
            // The five arguments fill the columns in table order: id, title, message, date,
            // status. A null id lets SQLite assign one.
            mDb.execSQL(sql, new Object[]{id, title, message, date_now, status});
            mDb.setTransactionSuccessful();
        }catch (SQLiteException e){

        }finally {
            mDb.endTransaction();
        }
    }
}
