/*
 * Persists reading-progress records in the ReadBook table, keyed by file name. insert adds a row,
 * update overwrites every row whose fileName matches a name, GetMessagelength tells whether a name
 * has no row yet, and GetMessage loads the stored fields back. The table has no unique key, so
 * insert adds a second row for a name that already exists, and GetMessagelength's result lets a
 * caller choose between insert and update.
 */
package com.example.wenhuaxiaxiang.baselocal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.wenhuaxiaxiang.modle.ReadBookInfo;

public class ReadBookManager {
    private Dbhelper m_dbhelper;
    private static final String TABLE_NAME = "ReadBook";//表名
    public ReadBookManager(Context context)
    {
        m_dbhelper = new Dbhelper(context);
    }

    /**
     * 往数据库内添加内容
     * @param
     */
    public void insert(ReadBookInfo readBookInfo){
        SQLiteDatabase db = m_dbhelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // The column names are literal strings here and must match the ReadBook CREATE TABLE
        // statement in Dbhelper exactly.
        cv.put("currentSpineElementIndex",readBookInfo.getCurrentSpineElementIndex());
        cv.put("currentLanguage",readBookInfo.getCurrentLanguage());
        cv.put("decompressedFolder",readBookInfo.getDecompressedFolder());
        cv.put("fileName",readBookInfo.getFileName());
        cv.put("extractAudio",readBookInfo.getExtractAudio());
        cv.put("viewname",readBookInfo.getViewname());
        cv.put("state",readBookInfo.getState());
        cv.put("page",readBookInfo.getPage());
        db.insert(TABLE_NAME,null,cv);
        db.close();
    }

    public void update(ReadBookInfo readBookInfo,String name){
        SQLiteDatabase db = m_dbhelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("currentSpineElementIndex",readBookInfo.getCurrentSpineElementIndex());
        cv.put("currentLanguage",readBookInfo.getCurrentLanguage());
        cv.put("decompressedFolder",readBookInfo.getDecompressedFolder());
        cv.put("fileName",readBookInfo.getFileName());
        cv.put("extractAudio",readBookInfo.getExtractAudio());
        cv.put("viewname",readBookInfo.getViewname());
        cv.put("state",readBookInfo.getState());
        cv.put("page",readBookInfo.getPage());
        // Every field, including fileName, is replaced, so passing a readBookInfo with a different
        // file name renames the matching rows.
        db.update(TABLE_NAME,cv,"fileName like?",new String[]{name});
        db.close();
    }

    public boolean GetMessagelength(String name){

        SQLiteDatabase db = m_dbhelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME,null,"fileName like ?",new String[]{name},null,null,null);
        // true means no row has this file name yet; the method returns false on the first match.
        while(cursor.moveToNext()){
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    public ReadBookInfo GetMessage(String name){


        // This object is returned as-is when nothing matches, so the caller gets a
        // default-constructed object rather than null.
        ReadBookInfo readBookInfo = new ReadBookInfo();
        SQLiteDatabase db = m_dbhelper.getReadableDatabase();
        // The name is a LIKE pattern, so % or _ in a file name widen the match.
        Cursor cursor = db.query(TABLE_NAME,null,"fileName like ?",new String[]{name},null,null,null);
        while(cursor.moveToNext()){
            ReadBookInfo info = new ReadBookInfo();
            info.setCurrentLanguage(cursor.getInt(cursor.getColumnIndex("currentLanguage")));
            info.setCurrentSpineElementIndex(cursor.getInt(cursor.getColumnIndex("currentSpineElementIndex")));
            info.setDecompressedFolder(cursor.getString(cursor.getColumnIndex("decompressedFolder")));
            info.setExtractAudio(cursor.getInt(cursor.getColumnIndex("extractAudio")));
            info.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
            info.setViewname(cursor.getString(cursor.getColumnIndex("viewname")));
            info.setState(cursor.getString(cursor.getColumnIndex("state")));
            info.setPage(cursor.getString(cursor.getColumnIndex("page")));
            // When several rows match, each pass overwrites the result, so the last row the cursor
            // returns wins.
            readBookInfo = info;
        }
        cursor.close();
        return readBookInfo;
    }

}
