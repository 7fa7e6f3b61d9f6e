/*
 * Static helpers over one shared SQLite connection for the lock list and the password. openDB must
 * run before the other methods so that db is set. The query and write methods catch their own
 * exceptions and report failure as a false return or a log line instead of throwing. Values are
 * passed as ? arguments, and each cursor is closed in a finally block.
 */
package com.vs2.applockfree.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.vs2.applockfree.objects.ApplicationInformation;

public class DatabaseFunctions {
    public static DBHelper dbHelper;
    /**
     * Shared by every caller in the process and reused across calls until closeDB closes it.
     */
    public static SQLiteDatabase db;

    /**
     * A new helper is made on every call, but db is only replaced when it is still null or has
     * been closed, so repeated calls reuse one open connection.
     */
    public static void openDB(Context context) {
        dbHelper = new DBHelper(context);
        if (db != null) {
            if (!db.isOpen()) {
                db = dbHelper.getWritableDatabase();
            }
        } else
            db = dbHelper.getWritableDatabase();
    }

    /**
     * Acts only while db is open, closing the connection and the most recently created helper;
     * later queries need openDB to run again.
     */
    public static void closeDB() {
        if (db.isOpen()) {
            db.close();
            dbHelper.close();
        }
    }

    public static boolean setPassword(String appName, String packageName, String password, int type) {
        boolean IsSaved = true;
        // Only one password row is kept: when any row already exists nothing is inserted, and the
        // method still returns true.
        if (!isPasswordSeted()) {
            try {
                ContentValues cv = new ContentValues();
                cv.put("AppName", appName);
                cv.put("PackageName", packageName);
                cv.put("Password", password);

                db.insert(DBHelper.TABLE_PASSWORDMASTER, null, cv);
                Log.e("TABLE_PASSWORDMASTER INSERT", "Saved : " + packageName);
            } catch (Exception e) {
                IsSaved = false;
                Log.e("TABLE_PASSWORDMASTER INSERT", "error : " + e.toString());
            }
        }
        return IsSaved;
    }

    public static boolean isPasswordSeted() {
        Cursor cur = null;
        boolean IsSeted = false;
        try {
            cur = db.rawQuery("SELECT  Id FROM " + DBHelper.TABLE_PASSWORDMASTER, null);
            // Any row in the password table counts as set; a query error is reported as not set.
            if (cur.getCount() > 0) {
                IsSeted = true;
            }
        } catch (Exception e) {
            IsSeted = false;
        } finally {
            if (cur != null && !cur.isClosed())
                cur.close();
        }
        return IsSeted;
    }

    public static boolean updateAppPassword(String packageName, String password) {
        boolean IsUpdate = true;
        try {
            ContentValues AppRecord = new ContentValues();
            AppRecord.put("Password", password);
            // Every row whose PackageName matches gets the new password; if none match, nothing
            // changes and the result is still true.
            db.update(DBHelper.TABLE_PASSWORDMASTER, AppRecord, "PackageName =?", new String[]{String.valueOf(packageName)});
            Log.e("TABLE_PASSWORDMASTER Update", "Record Updated!");
        } catch (Exception e) {
            IsUpdate = false;
            Log.e("TABLE_PASSWORDMASTER Update", "error : " + e.toString());
        }
        return IsUpdate;
    }

    public static boolean lockApp(String appName, String packageName) {
        boolean IsSaved = true;
        // Locking is idempotent per package: an existing row for packageName means no second row
        // is added, and true is returned.
        if (!isApplicationlock(packageName)) {
            try {
                ContentValues cv = new ContentValues();
                cv.put(ApplicationInformation._applicationName, appName);
                cv.put(ApplicationInformation._packageName, packageName);
                db.insert(DBHelper.TABLE_APPLOCKERMASTER, null, cv);
                Log.e("TABLE_APPLOCKERMASTER INSERT", "Saved : " + packageName);
            } catch (Exception e) {
                IsSaved = false;
                Log.e("TABLE_APPLOCKERMASTER INSERT", "error : " + e.toString());
            }
        }
        return IsSaved;
    }

    public static boolean isApplicationlock(String packageName) {
        Cursor cur = null;
        boolean IsApplicationlock = false;
        try {
            cur = db.rawQuery("SELECT  "
                    + ApplicationInformation._Id
                    + " FROM "
                    + DBHelper.TABLE_APPLOCKERMASTER
                    + " where "
                    + ApplicationInformation._packageName
                    + " = ?", new String[]{String.valueOf(packageName)});
            if (cur.getCount() > 0) {
                IsApplicationlock = true;
            }
        } catch (Exception e) {
            IsApplicationlock = false;
        } finally {
            if (cur != null && !cur.isClosed())
                cur.close();
        }
        return IsApplicationlock;
    }

    public static boolean deletePackageFromApplicationLock(String PackageName) {
        boolean IsDeleted = false;
        try {
            String sql = "delete from " + DBHelper.TABLE_APPLOCKERMASTER + " where "
                    + ApplicationInformation._packageName + " = ?";
            // Removes every row for the package; true means the statement ran, not that a row
            // existed.
            db.execSQL(sql, new Object[]{String.valueOf(PackageName)});
            IsDeleted = true;
        } catch (Exception e) {
            IsDeleted = false;
            Log.e("TABLE_APPLOCKERMASTER deleted", "error : " + e.toString());
        }
        return IsDeleted;
    }

    public static boolean isValidPassword(CharSequence text) {
        Cursor cur = null;
        boolean IsValidPassword = false;
        try {
            // String.valueOf turns a null text into the string "null", which is then bound like
            // any other value.
            cur = db.rawQuery("SELECT  Id FROM " + DBHelper.TABLE_PASSWORDMASTER + " where Password = ?", new String[]{String.valueOf(text)});
            // One matching row is enough, so the loop stops after the first.
            while (cur.moveToNext()) {
                IsValidPassword = true;
                break;
            }
        } catch (Exception e) {
            IsValidPassword = false;
            Log.e("Templates SELECT", "error : " + e.toString());
        } finally {
            if (cur != null && !cur.isClosed())
                cur.close();
        }
        return IsValidPassword;
    }
}
