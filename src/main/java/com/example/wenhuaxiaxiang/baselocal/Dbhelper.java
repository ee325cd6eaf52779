/*
 * Defines the column-name constants and creates the six tables of AllMessage.db. Four message
 * tables share one layout with an integer picture, one variant stores a picture URL instead, and
 * one table holds reading-state fields.
 */
package com.example.wenhuaxiaxiang.baselocal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Dbhelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "AllMessage.db";//数据库名称
    /**
     * onUpgrade is empty, so raising this value runs no schema change and the tables keep their
     * version-1 layout.
     */
    private static final int DB_VERSION = 1;//版本
    public static final String PICTURE = "PICTURE";//用户图片
    public static final String MESSAGENAME = "MESSAGENAME";//消息name
    public static final String MESSAGETYPE= "MESSAGETYPE";//消息类型
    public static final String MESSAGEURL = "MESSAGEURL";//消息地址
    /**
     * Only the MessageBookUrl table has this column; the other message tables store an integer
     * PICTURE instead.
     */
    public static final String PICTUREURL = "PICTUREURL";//图片地址


    public Dbhelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls onCreate only when the database file does not exist yet, so
        // tables added here later will not appear in databases that were already created.
        String sql = "CREATE TABLE Message(PICTURE INTEGER,MESSAGENAME TXT,MESSAGETYPE INTEGER,MESSAGEURL TXT)";//创建表格sql
        db.execSQL(sql);
        String sql1 = "CREATE TABLE MessageBook(PICTURE INTEGER,MESSAGENAME TXT,MESSAGETYPE INTEGER,MESSAGEURL TXT)";//创建表格sql
        db.execSQL(sql1);
        String sql2 = "CREATE TABLE MessageVideo(PICTURE INTEGER,MESSAGENAME TXT,MESSAGETYPE INTEGER,MESSAGEURL TXT)";//创建表格sql
        db.execSQL(sql2);
        String sql3 = "CREATE TABLE MessageMovie(PICTURE INTEGER,MESSAGENAME TXT,MESSAGETYPE INTEGER,MESSAGEURL TXT)";//创建表格sql
        db.execSQL(sql3);
        String sql4 = "CREATE TABLE ReadBook(currentSpineElementIndex INTEGER,currentLanguage INTEGER,decompressedFolder TXT,fileName TXT,extractAudio INTEGER,viewname TXT,state TXT,page TXT)";//创建表格sql
        db.execSQL(sql4);
        String sql5 = "CREATE TABLE MessageBookUrl(PICTUREURL TXT,MESSAGENAME TXT,MESSAGETYPE INTEGER,MESSAGEURL TXT)";//创建表格sql
        db.execSQL(sql5);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
