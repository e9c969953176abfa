/*
 * Keeps a set of news ids in the SQLite table news, opened through NewsSqliteOpenHelper, so
 * callers can add, remove, test for and count ids. Each method opens its own database handle and
 * closes it before returning, so no connection is held between calls.
 */
package com.lorvivan.busi.client.ui.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class NewsDao {
    private NewsSqliteOpenHelper helper;
    public NewsDao(Context context){
        helper = new NewsSqliteOpenHelper(context);
    }

    public void add(String newsId){
        SQLiteDatabase db = helper.getWritableDatabase();
        // The id is bound as a parameter rather than pasted into the SQL. Nothing here checks for
        // an existing row first, so calling add twice with one id sends two inserts.
        db.execSQL("insert into news (newsId) values (?)",new Object[]{newsId});
        db.close();
    }

    public void delete(String newsId){
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from news where newsId=?", new String[]{newsId});
        db.close();
    }

    public void deleteAll(){
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from news");
        db.close();
    }

    public boolean find(String newsId){
        boolean result = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from news where newsId =?", new String[]{newsId});
        // Only whether some row matches matters, so the loop returns true on the first row and
        // stops.
        while(cursor.moveToNext()){
            result = true;
            break;
        }
        cursor.close();
        db.close();
        return result;
    }

    public int num(){
        int num = 0;
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select count(*) from news", null);
        // count(*) always yields exactly one row, so this loop runs once and num ends up as the
        // table size.
        while(cursor.moveToNext()){
            num = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return num;
    }
}
