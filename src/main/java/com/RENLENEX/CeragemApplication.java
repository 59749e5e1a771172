/*
 * An Application subclass that keeps one reference to itself and opens the DbManager on a
 * "JOB.sqlite" DBHelper at startup. Its static lists and arrays last for the whole process and are
 * shared by the AM list screens and their table views. Each screen clears them before it reloads.
 */
package com.RENLENEX;

import android.app.Application;
import android.content.Context;

import com.RENLENEX.AMLogin.Model.AmModel1;
import com.RENLENEX.AMLogin.Model.AmModel2;
import com.RENLENEX.DataBase.DBHelper;
import com.RENLENEX.DataBase.DbManager;

import java.util.ArrayList;
import java.util.List;

public class CeragemApplication extends Application {
    private static CeragemApplication mInstance;
    public static List<AmModel1> amModel1List = new ArrayList<>();
    public static List<AmModel2> amModel2List = new ArrayList<>();
    public static String[] headers, headers_2;
    public static String[] centers, centers_2;

    public static ArrayList<String> dateList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();

        mInstance = this;

        DBHelper db = new DBHelper(getApplicationContext(), "JOB.sqlite");
        DbManager.initializeInstance(db, getApplicationContext());


    }

    /**
     * Returns the instance saved in onCreate; before onCreate runs, the field is still null.
     */
    public static synchronized CeragemApplication getInstance() {
        return mInstance;
    }

    @Override
    public Context getApplicationContext() {
        return super.getApplicationContext();
    }
}
