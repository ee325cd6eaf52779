/*
 * Keeps AllMessageInfo entries in the MessageBook table and looks them up or removes them by name.
 * Insert adds a row, GetMessage lists the rows of one type, GetMessagelength reports whether a
 * name is still absent, and delete removes every row whose name matches. The table has no unique
 * key, so Insert stores a duplicate unless the caller checks GetMessagelength first.
 */
package com.example.wenhuaxiaxiang.baselocal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.wenhuaxiaxiang.modle.AllMessageInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageBookManager {
    private Dbhelper m_dbhelper;
    private static final String TABLE_NAME = "MessageBook";//表名
    public MessageBookManager(Context context)
    {
        m_dbhelper = new Dbhelper(context);
    }

    /**
     * 往数据库内添加内容
     * @param
     */
    public void Insert(AllMessageInfo allMessageInfo){
        SQLiteDatabase db = m_dbhelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(Dbhelper.PICTURE,allMessageInfo.getPicture());
        cv.put(Dbhelper.MESSAGENAME,allMessageInfo.getName());
        cv.put(Dbhelper.MESSAGETYPE,allMessageInfo.getType());
        cv.put(Dbhelper.MESSAGEURL,allMessageInfo.getUrl());
        db.insert(TABLE_NAME,null,cv);
        db.close();
    }

    /**
     * 获取指定类型的信息
     * @param type
     * @return
     */
    public List<AllMessageInfo> GetMessage(String type){

        List<AllMessageInfo> messageInfos = new ArrayList<AllMessageInfo>();
        SQLiteDatabase db = m_dbhelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME,null,Dbhelper.MESSAGETYPE+" like ?",new String[]{type},null,null,null);
        while(cursor.moveToNext()){
            AllMessageInfo messageInfo = new AllMessageInfo();
            messageInfo.setPicture(cursor.getInt(cursor.getColumnIndex(Dbhelper.PICTURE)));
            messageInfo.setName(cursor.getString(cursor.getColumnIndex(Dbhelper.MESSAGENAME)));
            messageInfo.setType(cursor.getInt(cursor.getColumnIndex(Dbhelper.MESSAGETYPE)));
            messageInfo.setUrl(cursor.getString(cursor.getColumnIndex(Dbhelper.MESSAGEURL)));
            // This table has no picture-URL column, so the field is set to an empty string rather
            // than left unset.
            messageInfo.setPictureUrl("");
            messageInfos.add(messageInfo);
        }
        cursor.close();
        return messageInfos;
    }

    /**
     * Returns true when no row matches the name and false as soon as one does; the loop body runs
     * at most once.
     */
    public boolean GetMessagelength(String name){

        SQLiteDatabase db = m_dbhelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME,null,Dbhelper.MESSAGENAME+" like ?",new String[]{name},null,null,null);
        while(cursor.moveToNext()){
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    public void  delete(String name){

        SQLiteDatabase db = m_dbhelper.getReadableDatabase();
        // The name is a LIKE pattern, so % and _ in it act as wildcards and ASCII letters match
        // regardless of case.
        db.delete(TABLE_NAME,Dbhelper.MESSAGENAME+" like ?",new String[]{name});
    }
}
