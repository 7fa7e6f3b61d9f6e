/*
 * Creates and versions the SQLite database with two tables. The lock table takes its column names
 * from ApplicationInformation constants. The password table's columns Id, AppName, PackageName and
 * Password are written out literally and must match the strings DatabaseFunctions uses in its
 * queries.
 */
package com.vs2.applockfree.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.vs2.applockfree.objects.ApplicationInformation;

public class DBHelper extends SQLiteOpenHelper {

    public static final String TAG = DBHelper.class.getSimpleName();

    public static final String DB_NAME = "AppLockerDB";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which drops both tables, so every lock
     * and the stored password are lost.
     */
    public static final int DB_VERSION = 1;

    public static final String TABLE_APPLOCKERMASTER = "AppLockerMaster";

    public static final String TABLE_PASSWORDMASTER = "PasswordMaster";

    // Context of the application using the database.
    private Context mContext;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
    }

    /**
     * Called by SQLiteOpenHelper when the database file is first created, and again from onUpgrade
     * after both tables are dropped.
     */
    public void onCreate(SQLiteDatabase db) {
        String createTable = "CREATE TABLE IF NOT EXISTS " + TABLE_APPLOCKERMASTER + "("
                + ApplicationInformation._Id + " integer primary key autoincrement, "
                + ApplicationInformation._applicationName + " VARCHAR,"
                + ApplicationInformation._packageName + " VARCHAR" + ");";
        db.execSQL(createTable);

        createTable = "CREATE TABLE IF NOT EXISTS " + TABLE_PASSWORDMASTER + "(" + "Id integer primary key autoincrement, AppName VARCHAR,PackageName VARCHAR,Password VARCHAR);";
        db.execSQL(createTable);

        Log.e(TAG, "Database created successfully!");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_APPLOCKERMASTER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PASSWORDMASTER);
        onCreate(db);
        Log.e(TAG, "Database updated successfully!");
    }
}
