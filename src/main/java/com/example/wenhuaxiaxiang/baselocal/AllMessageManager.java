/*
 * Stores AllMessageInfo rows in the Message table of the database opened through Dbhelper and
 * reads them back. Insert copies the picture, name, type and URL fields into one new row.
 * GetMessage rebuilds objects from the rows whose type matches a string, in the order the query
 * returns them.
 */
package com.example.wenhuaxiaxiang.baselocal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.wenhuaxiaxiang.modle.AllMessageInfo;

import java.util.ArrayList;
import java.util.List;

public class AllMessageManager {
    /**
     * Each manager builds its own helper, but every helper opens the same AllMessage.db file.
     */
    private Dbhelper m_dbhelper;
    private static final String TABLE_NAME = "Message";//表名
    public AllMessageManager(Context context)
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
        // The column keys come from Dbhelper constants, so they must match the column names in the
        // CREATE TABLE statement for Message.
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
        // The type is bound as a LIKE pattern and compared with the text of the integer column, so
        // "3" matches only rows stored with type 3.
        Cursor cursor = db.query(TABLE_NAME,null,Dbhelper.MESSAGETYPE+" like ?",new String[]{type},null,null,null);
        while(cursor.moveToNext()){
            AllMessageInfo messageInfo = new AllMessageInfo();
            messageInfo.setPicture(cursor.getInt(cursor.getColumnIndex(Dbhelper.PICTURE)));
            messageInfo.setName(cursor.getString(cursor.getColumnIndex(Dbhelper.MESSAGENAME)));
            messageInfo.setType(cursor.getInt(cursor.getColumnIndex(Dbhelper.MESSAGETYPE)));
            messageInfo.setUrl(cursor.getString(cursor.getColumnIndex(Dbhelper.MESSAGEURL)));
            messageInfos.add(messageInfo);
        }
        cursor.close();
        return messageInfos;
    }
}
